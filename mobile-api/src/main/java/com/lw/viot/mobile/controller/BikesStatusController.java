/*
 * Serves read-only status endpoints for a single bike under /api: overall status, battery, tire
 * pressure and location. Every endpoint follows the same order: resolve the calling user, call
 * bikeService.getBike with that user and the path id, then build the response DTO from the bike id
 * string alone. The class does not extend BaseController, so the exception handlers declared there
 * do not cover these endpoints. Exceptions from the user lookup or the bike lookup propagate out
 * of the methods as declared.
 */
package com.lw.viot.mobile.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lw.viot.mobile.dto.BatteryStatusDTO;
import com.lw.viot.mobile.dto.BikeStatusDTO;
import com.lw.viot.mobile.dto.LocationDTO;
import com.lw.viot.mobile.dto.TPMSStatusDTO;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.UnauthorizedException;
import com.lw.viot.mobile.gigya.GigyaException;
import com.lw.viot.mobile.interceptor.RateLimited;
import com.lw.viot.mobile.service.BikeService;
import com.lw.viot.mobile.service.BikeStatusService;
import com.lw.viot.mobile.service.UserService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.text.ParseException;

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
public class BikesStatusController {

    /**
     * The logger is static and bound to this class. BaseController's logger, by contrast, is per
     * instance and named after the runtime subclass.
     */
    private static final Logger logger = LoggerFactory.getLogger(BikesStatusController.class);

    private final UserService userService;
    private final BikeService bikeService;
    private final BikeStatusService bikeStatusService;

    /**
     * Constructor injection fills the three final fields once, so they are never null after
     * construction.
     */
    @Autowired
    public BikesStatusController(UserService userService, BikeService bikeService, BikeStatusService bikeStatusService) {
        this.userService = userService;
        this.bikeService = bikeService;
        this.bikeStatusService = bikeStatusService;
    }

    @ApiOperation(value = "Get Bike Status",
                  notes = "Get the most recent status details of a bike.")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "successful operation"),
        @ApiResponse(code = 204, message = "telemetry data is not yet available for the specified vehicle") })
    @RateLimited(allowConcurrent = true, maxRequests = 10)
    @GetMapping(value = "/bikes/{id}/status", produces = "application/json")
    public ResponseEntity<BikeStatusDTO> getBikeStatus(
            @ApiParam("Bike ID") @PathVariable("id") String bikeId,
            @RequestParam(value = "fields", required = false) String fields,
            @ApiParam(value = "Measurement system, excluding temperature. If not present, defaults to metric.",
                      allowableValues = "metric,imperial", required = false)
            @RequestParam(value = "measurementSystem", required = false) String measurementSystem,
            @ApiParam(value = "Temperature measurement system.  Defaults to metric.",
                      allowableValues = "c,f", required = false)
            @RequestParam(value = "temperaturePreference", required = false) String temperaturePreference,
            @ApiParam("The locale of the user. This is used for Globalization use cases") @RequestParam(value = "locale", required = false) String locale)
            throws GigyaException, JsonProcessingException, UnauthorizedException {

        // get current user
        Users user = userService.getCurrentUser();
        // The returned bike is discarded, so this call matters only for what it does or throws. It
        // needs the user resolved on the previous line, so the two calls cannot be reordered.
        bikeService.getBike(user, bikeId);
        // The DTO is built from the path id string, not from the bike entity fetched above.
        BikeStatusDTO bikeResponse = BikeStatusDTO.from(bikeId);

        return ResponseEntity.ok(bikeResponse);
    }

    /**
     * Follows the same user-then-bike check as getBikeStatus, then returns
     * BatteryStatusDTO.from(bikeId) with status 200.
     */
    @ApiOperation(value = "Get Bike Battery Status",
                  notes = "Get the most recent battery status of a bike.")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "successful operation"),
        @ApiResponse(code = 204, message = "telemetry data is not yet available for the specified vehicle") })
    @GetMapping(value = "/bikes/{id}/status/battery", produces = "application/json")
    public ResponseEntity<BatteryStatusDTO> getBikeBatteryStatus(
            @ApiParam("Bike ID") @PathVariable("id") String bikeId,
            @ApiParam("Profile ID of the primary bike owner, if not the current user")
            @RequestParam(value = "sharingProfileId", required = false) String profileId,
            @ApiParam(value = "Comma-separated list of fields to return. If not present, all fields will be returned",
                    required = false) @RequestParam(value = "fields", required = false) String fields,
            @ApiParam(value = "Measurement system, excluding temperature. If not present, defaults to metric.",
                      allowableValues = "metric,imperial", required = false)
            @RequestParam(value = "measurementSystem", required = false) String measurementSystem,
            @ApiParam(value = "Temperature measurement system.  Defaults to metric.",
                      allowableValues = "c,f", required = false)
            @RequestParam(value = "temperaturePreference", required = false) String temperaturePreference,
            @ApiParam("The locale of the user. This is used for Globalization use cases") @RequestParam(value = "locale", required = false) String locale)
        throws GigyaException, JsonProcessingException, UnauthorizedException {

        Users principal = userService.getCurrentUser();
        // The result is discarded, as in getBikeStatus. Any exception ends the request before a
        // DTO is built.
        bikeService.getBike(principal, bikeId);
        BatteryStatusDTO batteryResponse = BatteryStatusDTO.from(bikeId);

        return ResponseEntity.ok(batteryResponse);
    }

    /**
     * Tire-pressure status follows the same user-then-bike check, then returns
     * TPMSStatusDTO.from(bikeId).
     */
    @ApiOperation(value = "Get TPMS Status",
                  notes = "Get the most recent tire pressure status of a bike.")
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "successful operation"),
        @ApiResponse(code = 204, message = "telemetry data is not yet available for the specified vehicle") })
    @GetMapping(value = "/bikes/{id}/status/tpms", produces = "application/json")
    public ResponseEntity<TPMSStatusDTO> getBikeTPMSStatus(
            @ApiParam("Bike ID") @PathVariable("id") String bikeId,
            @ApiParam("Profile ID of the primary bike owner, if not the current user")
            @RequestParam(value = "sharingProfileId", required = false) String profileId,
            @ApiParam(value = "Comma-separated list of fields to return. If not present, all fields will be returned",
                      required = false) @RequestParam(value = "fields", required = false) String fields,
            @ApiParam(value = "Measurement system, excluding temperature. If not present, defaults to metric.",
                      allowableValues = "metric,imperial", required = false)
            @RequestParam(value = "measurementSystem", required = false) String measurementSystem,
            @ApiParam(value = "Temperature measurement system.  Defaults to metric.",
                      allowableValues = "c,f", required = false)
            @RequestParam(value = "temperaturePreference", required = false) String temperaturePreference,
            @ApiParam("The locale of the user. This is used for Globalization use cases") @RequestParam(value = "locale", required = false) String locale)
        throws GigyaException, JsonProcessingException, UnauthorizedException {

        Users principal = userService.getCurrentUser();
        // Must follow the user lookup, because getBike takes the resolved principal. Its return
        // value is discarded.
        bikeService.getBike(principal, bikeId);
        TPMSStatusDTO tpmsResponse = TPMSStatusDTO.from(bikeId);

        return ResponseEntity.ok(tpmsResponse);
    }

    /**
     * Location is produced the same way. The method also declares ParseException, which the other
     * endpoints here do not.
     */
    @ApiOperation("Get Location History")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation") })
    @GetMapping(value = "/bikes/{id}/status/location", produces = "application/json")
    public ResponseEntity<LocationDTO> getLocationHistory(
            @ApiParam("Bike ID") @PathVariable("id") String bikeId,
            @ApiParam("Profile ID of the primary bike owner, if not the current user")
            @RequestParam(value = "sharingProfileId", required = false) String profileId)
            throws GigyaException, JsonProcessingException, ParseException, UnauthorizedException {

        Users principal = userService.getCurrentUser();
        bikeService.getBike(principal, bikeId);
        // Built from the id string only, like the other DTOs in this class, and always returned
        // with status 200 when no exception occurs.
        LocationDTO locations = LocationDTO.from(bikeId);
        return ResponseEntity.ok(locations);
    }
}
