/*
 * Immutable wrapper that returns a list of bike feature DTOs as one response body.
 */
package com.lw.viot.mobile.entity.data;

import com.lw.viot.mobile.dto.BikeFeaturesDTO;

import java.util.List;

import lombok.Value;

@Value
public class GetBikeFeaturesResponse {
    List<BikeFeaturesDTO> bikeFeatures;
}
