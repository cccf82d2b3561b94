/*
 * JPA entity for the vin_model_map table, where each row ties a VIN regular expression to a make,
 * model year and model code. Lombok generates accessors, builder, constructors and equality; the
 * Swagger annotations only document the fields for API descriptions.
 */
package com.lw.viot.mobile.entity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "vin_model_map")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class VinModelMap implements Cloneable, Serializable {

    /**
     * The regex text itself is the primary key, so two different patterns that match the same VINs
     * are still separate rows.
     */
    @ApiModelProperty(value = "A regular expression to match against the VIN", example = "1HD2XAEB.LB.*")
    @Id
    @Column(name = "vehicle_descriptor")
    private String vehicleDescriptor;

    @ApiModelProperty(value = "The make of the bike", example = "Harley")
    @Column(name = "make")
    private String make;

    @ApiModelProperty(value = "The model year", example = "2021")
    @Column(name = "model_year")
    private Integer modelYear;

    @ApiModelProperty(value = "H-D model code", example = "ELW")
    @Column(name = "model_code")
    private String modelCode;
}
