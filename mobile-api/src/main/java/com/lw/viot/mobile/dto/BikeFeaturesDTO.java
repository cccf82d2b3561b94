/*
 * The features of one bike model of one model year, as returned to mobile clients.
 */
package com.lw.viot.mobile.dto;

import com.lw.viot.mobile.entity.BikeFeatures;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BikeFeaturesDTO {
  private int modelYear;
  private String make;
  private String modelCode;
  private String features;

  public static BikeFeaturesDTO from(BikeFeatures bikeFeatures) {
    return BikeFeaturesDTO.builder()
            .modelYear(bikeFeatures.getModelYear())
            .make(bikeFeatures.getMake())
            .modelCode(bikeFeatures.getModelCode())
            .features(bikeFeatures.getFeatures())
            .build();
  }
}
