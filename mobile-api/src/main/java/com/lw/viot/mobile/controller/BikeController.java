/*
 * Exposes a bike lookup and a bike-feature catalogue under /api and inherits BaseController's
 * exception handlers, which turn any thrown exception into the shared error body. Each endpoint
 * resolves the calling user through UserService before reading data, so an authentication failure
 * ends the request first. Feature queries are routed by canonical brand to BikeFeaturesService,
 * and entities are converted to DTOs before they are wrapped in response objects.
 */
package com.lw.viot.mobile.controller;

import com.lw.viot.mobile.dto.BikeDTO;
import com.lw.viot.mobile.dto.BikeFeaturesDTO;
import com.lw.viot.mobile.entity.Bike;
import com.lw.viot.mobile.entity.BikeFeatures;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.entity.data.GetBikeFeaturesResponse;
import com.lw.viot.mobile.entity.data.GetOneBikeResponse;
import com.lw.viot.mobile.exception.BikeNotFoundException;
import com.lw.viot.mobile.exception.InvalidUserException;
import com.lw.viot.mobile.exception.UnauthorizedException;
import com.lw.viot.mobile.gigya.GigyaException;
import com.lw.viot.mobile.service.BaseService;
import com.lw.viot.mobile.service.BikeFeaturesService;
import com.lw.viot.mobile.service.BikeService;
import com.lw.viot.mobile.service.UserService;
import com.lw.viot.mobile.service.VinLookupService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class BikeController extends BaseController {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * This is a separate field from BaseController's private userService. This one is set by the
     * constructor, and the parent's is field-injected.
     */
    private final UserService userService;
    private final BikeService bikeService;
    private final BikeFeaturesService featuresService;

    @Autowired
    public BikeController(UserService userService, BikeService bikeService, BikeFeaturesService bikeFeaturesService) {
        this.userService = userService;
        this.bikeService = bikeService;
        this.featuresService = bikeFeaturesService;
    }

    /**
     * The user is resolved first and passed to bikeService.getBike together with the id. The
     * resulting entity is converted by BikeDTO.from and returned with status 200 inside
     * GetOneBikeResponse.
     */
    @ApiOperation("Get a Bike")
    @GetMapping("/bikes/{id}")
    public ResponseEntity<GetOneBikeResponse> getBike(@ApiParam("Bike ID") @PathVariable("id") String id,
                                                      @ApiParam(value = "The brand of the calling app (default LiveWire)", example = "LiveWire", required = false)
                                                          @RequestParam(value = "brand", required = false, defaultValue = BaseController.DEFAULT_BRAND) String brand)
        throws BikeNotFoundException, GigyaException, InvalidUserException, UnauthorizedException {

        // get current user
        Users user = userService.getCurrentUser();

        String bikeId = id;

        Bike bike = bikeService.getBike(user, bikeId);
        BikeDTO bikeResponse = BikeDTO.from(bike);

        return ResponseEntity.ok(new GetOneBikeResponse(bikeResponse));
    }

    /**
     * Returns the feature list for LiveWire-make bikes. Omitting year returns every model year,
     * and a given year narrows the query to that year.
     */
    @ApiOperation(value = "Get Bike Features", notes = "Get a list of bike models (by year) and the features supported for each model")
    @GetMapping("/bike-features")
    public ResponseEntity<GetBikeFeaturesResponse> getBikeFeatures(@RequestParam(required = false) Integer year,
                     @ApiParam(value = "The brand of the calling app (default LiveWire)", example = "LiveWire", required = false)
                         @RequestParam(value = "brand", required = false, defaultValue = BaseController.DEFAULT_BRAND) String brand)
        throws InvalidUserException, UnauthorizedException {

        // The returned id is discarded. The call matters only for the InvalidUserException or
        // UnauthorizedException it may throw, which stops unauthenticated callers before any data
        // is read.
        userService.getCurrentUserID();

        final String canonicalBrand = BaseService.getCanonicalBrand(brand);
        // An unrecognised brand yields an IllegalArgumentException. Because it is a
        // RuntimeException with no more specific handler here,
        // BaseController.handleRuntimeException answers it with an UNKNOWN-coded error body.
        if (canonicalBrand == null) {
            throw new IllegalArgumentException("Unknown brand: " + brand);
        }

        // Only the LiveWire brand has a branch. Any other canonical brand raises
        // UnsupportedOperationException, which also goes to the generic handler.
        switch (canonicalBrand) {
            case BaseService.LIVEWIRE_BRAND:
                final String make = VinLookupService.LIVEWIRE_MAKE;
                List<BikeFeatures> featureList = (year == null) ? featuresService.getAllFeaturesForMake(make) :
                        featuresService.getFeaturesByYear(make, year);
                // Each BikeFeatures entity is mapped one-to-one through BikeFeaturesDTO.from,
                // keeping the service's order.
                List<BikeFeaturesDTO> featureDTOList = featureList.stream().map(BikeFeaturesDTO::from).collect(Collectors.toList());
                return ResponseEntity.ok(new GetBikeFeaturesResponse(featureDTOList));

            default:
                throw new UnsupportedOperationException("Unhandled brand: " + canonicalBrand);
        }
    }
}
