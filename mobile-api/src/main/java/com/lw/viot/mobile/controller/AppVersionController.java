/*
 * REST endpoints under /api for reading and writing minimum app versions through
 * AppVersionRepository. Each handler builds a fresh response and fills its data with a map from
 * platform to version number. The map is a TreeMap, so it is sorted by platform. Reads return
 * every record for one brand; writes return only the record that was saved.
 */
package com.lw.viot.mobile.controller;

import com.lw.viot.mobile.entity.AppVersion;
import com.lw.viot.mobile.entity.data.APIResponseWithAppVersions;
import com.lw.viot.mobile.exception.InvalidParameterException;
import com.lw.viot.mobile.repository.AppVersionRepository;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class AppVersionController extends BaseController {

	private final AppVersionRepository appVersionRepository;
	
	@Autowired
	public AppVersionController(AppVersionRepository repo)
	{
		this.appVersionRepository = repo;
	}
	
	/**
	 * Example: records (ios, 5) and (android, 3) for the brand produce {android=3, ios=5}. No
	 * records give an empty map, and when two records share a platform, whichever the repository
	 * returns last wins.
	 */
	@ApiOperation(value = "Get All App Versions")
	@GetMapping("/versions")
	public ResponseEntity<APIResponseWithAppVersions> getVersions(
            @ApiParam(value="The brand of the calling app (default LiveWire)",
                    example="LiveWire",
                    required = false)
            @RequestParam(value = "brand", required = false, defaultValue = "LiveWire")
                    String brand) {
		APIResponseWithAppVersions response = new APIResponseWithAppVersions();
		Map<String, Integer> versionMap = new TreeMap<String, Integer>();
		for(AppVersion version: appVersionRepository.findByBrand(brand)) {
			versionMap.put(version.getPlatform(), version.getVersion());
		}
		response.getData().setMinimumVersion(versionMap);
		return ResponseEntity.ok(response);
	}
	/**
	 * The request body is saved as received, and the map is built from the entity the repository
	 * returns, not from the request.
	 */
	@ApiOperation(value = "Insert All App Versions")
	@PostMapping("/version/save")
	public ResponseEntity<APIResponseWithAppVersions> saveVersions(@RequestBody AppVersion app) {
		APIResponseWithAppVersions response = new APIResponseWithAppVersions();
		Map<String, Integer> versionMap = new TreeMap<String, Integer>();
		AppVersion version = new AppVersion();
        version = appVersionRepository.save(app);	
        versionMap.put(version.getPlatform(), version.getVersion());
		response.getData().setMinimumVersion(versionMap);
		return ResponseEntity.ok(response);
	}
	@ApiOperation(value = "Update All App Versions")
	@PutMapping("/version/update")
	public ResponseEntity<APIResponseWithAppVersions> updateVersions(@RequestBody AppVersion app) {
		APIResponseWithAppVersions response = new APIResponseWithAppVersions();
		Map<String, Integer> versionMap = new TreeMap<String, Integer>();
		AppVersion version = null;
    	// A missing id is rejected with InvalidParameterException before any repository call; the
    	// id is the only field checked here.
    	if(app.getId()!=null) {
    		 version = appVersionRepository.save(app);
    	} else {
    		throw new InvalidParameterException("An id is needed to update an app version");
    	}
		// The result holds one entry, the updated record's platform and version.
		versionMap.put(version.getPlatform(), version.getVersion());
        response.getData().setMinimumVersion(versionMap);
		return ResponseEntity.ok(response);
	}
}
