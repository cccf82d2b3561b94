/*
 * Holds tire pressure status for three tire positions (front, left rear, rear or right rear), each
 * with a pressure reading, an out-of-range status, a sensor battery status and a pressure status,
 * plus a GPS location. Lombok generates the accessors, both constructors and the builder that from
 * uses.
 */
package com.lw.viot.mobile.dto;

import com.lw.viot.mobile.entity.data.GPSLocations;
import com.lw.viot.mobile.entity.data.MeasurementUnit;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, so reordering them changes its
 * parameter order.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class TPMSStatusDTO {
  private GPSLocations GPSLocation;
  /**
   * An int status left unset through the builder or the no-args constructor stays 0.
   */
  private int StatusPressureOutofRangeFront;
  private int StatusPressureOutofRangeLeftRear;
  private int StatusPressureOutofRangeRearOrRightRear;
  private int StatusTPSBatteryFront;
  private int StatusTPSBatteryLeftRear;
  private int StatusTPSBatteryRearOrRightRear;
  private int StatusTirePressureFront;
  private int StatusTirePressureLeftRear;
  private int StatusTirePressureRearOrRightRear;
  /**
   * Readings are strings with a unit, so a missing value appears as text rather than as a Java
   * null.
   */
  private MeasurementUnit TirePressureFront;
  private MeasurementUnit TirePressureLeftRear;
  private MeasurementUnit TirePressureRearOrRightRear;

  // Returns fixed sample data; the id is not used.
  public static TPMSStatusDTO from(String id) {
    // Every field is set, each status to 0; the front and rear-or-right-rear readings carry the
    // text "null", while the left rear carries "0".
    TPMSStatusDTO returnedBike =
        TPMSStatusDTO.builder()
            .GPSLocation(
                new GPSLocations(
                    240, "2021-12-06T09:36:56Z", "2.1", "-1", "42.940118", "-88.032891", 6))
            .StatusPressureOutofRangeFront(0)
            .StatusPressureOutofRangeLeftRear(0)
            .StatusPressureOutofRangeRearOrRightRear(0)
            .StatusTPSBatteryFront(0)
            .StatusTPSBatteryLeftRear(0)
            .StatusTPSBatteryRearOrRightRear(0)
            .StatusTirePressureFront(0)
            .StatusTirePressureLeftRear(0)
            .StatusTirePressureRearOrRightRear(0)
            .TirePressureFront(new MeasurementUnit("psi", "null"))
            .TirePressureLeftRear(new MeasurementUnit("psi", "0"))
            .TirePressureRearOrRightRear(new MeasurementUnit("psi", "null"))
            .build();
    return returnedBike;
  }
}
