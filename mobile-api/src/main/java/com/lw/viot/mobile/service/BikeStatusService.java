/*
 * Spring service, extending BaseService, that exposes a bike-status lookup taking a user, bike,
 * requested fields, measurement and temperature units, and a locale.
 */
package com.lw.viot.mobile.service;

import com.lw.viot.mobile.entity.Bike;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.util.MeasurementSystem;
import com.lw.viot.mobile.util.TemperatureUnit;

import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class BikeStatusService extends BaseService {
  
  public String getBikeStatus(Users user, Bike bike, Set<String> fieldSet, MeasurementSystem units, TemperatureUnit tu, String locale) {
    // Not implemented; always returns null.
    return null;
  }

}
