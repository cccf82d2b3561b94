/*
 * Turns a RecallInformation entity into a flat, all-String record for JSON responses and Swagger
 * docs. The static from method reads each entity getter once and runs the four date values through
 * DateTimeUtils with one shared pattern. It copies every other value unchanged and assembles the
 * result with the Lombok builder.
 */
package com.lw.viot.mobile.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lw.viot.mobile.entity.data.RecallInformation;
import com.lw.viot.mobile.util.DateTimeUtils;

import io.swagger.annotations.ApiModelProperty;

import lombok.Builder;
import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates accessors, equals, hashCode and toString for the instance fields and a builder
 * over them, leaving the two static fields out. NON_NULL makes Jackson drop null fields from the
 * JSON, so a missing value means an absent key rather than an explicit null.
 */
@Data
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RecallInformationDTO {
  /**
   * Used only for the debug trace in from.
   */
  private static Logger logger = LoggerFactory.getLogger(RecallInformationDTO.class);
  /**
   * Shared by all four date fields so they get one text layout. Read as standard Java date pattern
   * letters, it gives a four-digit year, two-digit month and two-digit day joined by hyphens,
   * matching the documented example values.
   */
  private static String DATE_FORMAT = "yyyy-MM-dd";

  /**
   * Every property is marked optional, and the example strings only feed the generated API
   * documentation; they are not defaults, so a field the builder skips stays null.
   */
  @ApiModelProperty(required = false, example = "04V-573")
  private String recallNumberNHTSA;
  @ApiModelProperty(required = false, example = "0117")
  private String recallNumberManufacturer;
  /**
   * Filled from the entity's recall date formatted with DATE_FORMAT rather than copied directly
   * like the neighbouring text fields.
   */
  @ApiModelProperty(required = false, example = "2019-06-04")
  private String recallDate;
  @ApiModelProperty(required = false, example = "A condition affecting safety exists on certain 2005 FLHTPI model police motorcycles")
  private String recallDescription;
  @ApiModelProperty(required = false, example = "If this fuse blows, a rider would have no functioning gauges, which may present an unreasonable risk of a crash.")
  private String safetyRiskDescription;
  @ApiModelProperty(required = false, example = "The remedy of this issue is to replace the wiring harness on the affected vehicles.")
  private String remedyDescription;
  @ApiModelProperty(required = false, example = "11")
  private String manufacturerRecallStatus;
  @ApiModelProperty(required = false, example = "NA")
  private String manufacturerNotes;
  /**
   * Formatted from the entity's refresh date with DATE_FORMAT.
   */
  @ApiModelProperty(required = false, example = "2019-06-04")
  private String refreshDate;
  @ApiModelProperty(required = false, example = "5Y706359")
  private String chassisNumber;
  @ApiModelProperty(required = false, example = "0117")
  private String campaignNumber;
  @ApiModelProperty(required = false, example = "RCL:05 FLHTPI ABS WARN LIGHT")
  private String description;
  @ApiModelProperty(required = false, example = "0")
  private String status;
  @ApiModelProperty(required = false, example = "746")
  private String originalDealer;
  @ApiModelProperty(required = false, example = "746")
  private String servicingDealer;
  @ApiModelProperty(required = false, example = "000000")
  private String claimNumber;
  @ApiModelProperty(required = false, example = "M-1164")
  private String serviceBulletin;
  @ApiModelProperty(required = false, example = "S")
  private String type;
  @ApiModelProperty(required = false, example = "null")
  private String internalBulletin;
  /**
   * Formatted from the entity's launch date with DATE_FORMAT.
   */
  @ApiModelProperty(required = false, example = "2019-06-04")
  private String launchDate;
  @ApiModelProperty(required = false, example = "20")
  private String modelHY;
  @ApiModelProperty(required = false, example = "5")
  private String modelYear;
  @ApiModelProperty(required = false, example = "1FMW1")
  private String modelNumber;
  @ApiModelProperty(required = false, example = "3562147")
  private String systemControlNumber;
  @ApiModelProperty(required = false, example = "1")
  private String eventNumber;
  @ApiModelProperty(required = false, example = "Complete")
  private String statusDescription;
  /**
   * Formatted from the entity's completion date with DATE_FORMAT.
   */
  @ApiModelProperty(required = false, example = "2019-06-04")
  private String completionDate;

  /**
   * Maps one entity to a new DTO. A null argument is logged as null and then raises
   * NullPointerException at the first getter call. Non-date fields take the entity value as is, so
   * those getters must already yield String; changing an entity field's type needs a conversion
   * here.
   */
  public static RecallInformationDTO from(RecallInformation recallInformation) {
    // Records the entity's string form at debug level for each conversion.
    logger.debug("RecallInformationDTO.from recallInformation = " + recallInformation);
    // The builder calls follow the field declaration order. The four date fields depend on how
    // DateTimeUtils.getStringFromDate treats a missing date. A new DTO field needs its own builder
    // call here; otherwise it stays null and NON_NULL hides it from the JSON.
    RecallInformationDTO returnedVin = RecallInformationDTO.builder()
                                                  .recallNumberNHTSA(recallInformation.getRecallNumberNHTSA())
                                                  .recallNumberManufacturer(recallInformation.getRecallNumberManufacturer())
                                                  .recallDate(DateTimeUtils.getStringFromDate(recallInformation.getRecallDate(), DATE_FORMAT))
                                                  .recallDescription(recallInformation.getRecallDescription())
                                                  .safetyRiskDescription(recallInformation.getSafetyRiskDescription())
                                                  .remedyDescription(recallInformation.getRemedyDescription())
                                                  .manufacturerRecallStatus(recallInformation.getManufacturerRecallStatus())
                                                  .manufacturerNotes(recallInformation.getManufacturerNotes())
                                                  .refreshDate(DateTimeUtils.getStringFromDate(recallInformation.getRefreshDate(), DATE_FORMAT))
                                                  .chassisNumber(recallInformation.getChassisNumber())
                                                  .campaignNumber(recallInformation.getCampaignNumber())
                                                  .description(recallInformation.getDescription())
                                                  .status(recallInformation.getStatus())
                                                  .originalDealer(recallInformation.getOriginalDealer())
                                                  .servicingDealer(recallInformation.getServicingDealer())
                                                  .claimNumber(recallInformation.getClaimNumber())
                                                  .serviceBulletin(recallInformation.getServiceBulletin())
                                                  .type(recallInformation.getType())
                                                  .internalBulletin(recallInformation.getInternalBulletin())
                                                  .launchDate(DateTimeUtils.getStringFromDate(recallInformation.getLaunchDate(), DATE_FORMAT))
                                                  .modelHY(recallInformation.getModelHY())
                                                  .modelYear(recallInformation.getModelYear())
                                                  .modelNumber(recallInformation.getModelNumber())
                                                  .systemControlNumber(recallInformation.getSystemControlNumber())
                                                  .eventNumber(recallInformation.getEventNumber())
                                                  .statusDescription(recallInformation.getStatusDescription())
                                                  .completionDate(DateTimeUtils.getStringFromDate(recallInformation.getCompletionDate(), DATE_FORMAT))
                                                  .build();

    // No field is changed after build, so the caller gets the DTO exactly as assembled.
    return returnedVin;
  }
}
