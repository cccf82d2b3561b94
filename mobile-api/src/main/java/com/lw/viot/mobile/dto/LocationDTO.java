/*
 * A bike's location history: the positions its status reports, oldest first.
 */
package com.lw.viot.mobile.dto;

import com.lw.viot.mobile.entity.data.GPSLocations;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LocationDTO {
  private List<GPSLocations> locations;

  // Built from the bike status, like the other status DTOs: where the engine was last started,
  // then the latest position.
  public static LocationDTO from(String id) {
    BikeStatusDTO status = BikeStatusDTO.from(id);
    return new LocationDTO(Arrays.asList(status.getGPSLocationAtEngineOn(), status.getGPSLocation()));
  }
}
