/*
 * Immutable wrapper that carries a single bike DTO as a response body.
 */
package com.lw.viot.mobile.entity.data;

import com.lw.viot.mobile.dto.BikeDTO;

import lombok.Value;

@Value
public class GetOneBikeResponse {
    BikeDTO bike;
}
