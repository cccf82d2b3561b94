/*
 * Serializable latitude and longitude pair built with the Lombok builder; both values are boxed,
 * so either may be null.
 */
package com.norsabex.here.results.data;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Geocoordinate implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double latitude;
    private Double longitude;
}
