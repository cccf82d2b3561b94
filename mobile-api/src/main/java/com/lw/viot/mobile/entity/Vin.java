/*
 * A bike's identity as the VIN lookup service reports it.
 */
package com.lw.viot.mobile.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Vin {
    private String make;
    private String model;
    private String modelNumber;
    private String modelCode;
    private Integer year;
    private String vin;
}
