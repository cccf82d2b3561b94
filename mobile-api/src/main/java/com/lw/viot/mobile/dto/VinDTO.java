/*
 * Copies vehicle identification data between the Vin entity and a transfer object whose null
 * fields are left out of JSON output. from and toVin map the same six fields one to one through
 * Lombok-generated builders. The all-args constructor is package-private, so code outside this
 * package creates instances through the builder.
 */
package com.lw.viot.mobile.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lw.viot.mobile.entity.Vin;

import io.swagger.annotations.ApiModelProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data Transfer Object
 */

@lombok.Data
@lombok.AllArgsConstructor( access = lombok.AccessLevel.PACKAGE )
@lombok.Builder

@JsonInclude( JsonInclude.Include.NON_NULL )
public class VinDTO {

  private static Logger logger = LoggerFactory.getLogger( VinDTO.class );

  @ApiModelProperty(required = true, example = "5HD1FC4A8AB649629")
  private String vin;
  /**
   * The year is a boxed Integer, so an unknown year stays null and is omitted from the JSON rather
   * than written as zero.
   */
  @ApiModelProperty(example = "2010")
  private Integer year;
  @ApiModelProperty(example = "Harley-Davidson")
  private String make;
  @ApiModelProperty(
    example = "Electra Glide Ultra",
    value = "The (internal) name of the model"
  )
  private String model;
  @ApiModelProperty(
    example = "1FC4A",
    value = "The part of the VIN from which the model is derived"
  )
  private String modelNumber;
  @ApiModelProperty(
    example = "FLHTCU",
    value = "Harley-Davidson’s code for the bike model"
  )
  private String modelCode;

  /**
   * Creates a Data Transfer Object for a Vin Entity.
   * @param pVin
   * @return an instance of a Vin DTO
   */
  public static VinDTO from( Vin pVin ) {

    logger.debug( "VinDTO.from vin = " + pVin );

    VinDTO returnedVin = VinDTO.builder()
      .make( pVin.getMake() )
      .model( pVin.getModel() )
      .modelNumber( pVin.getModelNumber() )
      .modelCode( pVin.getModelCode() )
      .year( pVin.getYear() )
      .vin( pVin.getVin() )
      .build();

    return returnedVin;
  }

  /**
   * Creates a Vin Entity from a Data Transfer Object.
   * @param pVin
   * @return
   */
  public static Vin toVin( VinDTO pVin ) {

    logger.debug( "VinDTO.toVin vin = " + pVin );

    Vin returnedVin = Vin.builder()
      .make( pVin.getMake() )
      .model( pVin.getModel() )
      .modelNumber( pVin.getModelNumber() )
      .modelCode( pVin.getModelCode() )
      .year( pVin.getYear() )
      .vin( pVin.getVin() )
      .build();

    return returnedVin;
  }
}
