/*
 * Holds one bike's record; Lombok generates accessors, equals, hashCode, toString, a builder and
 * no-argument and all-argument constructors, so fields are set through the builder or setters.
 */
package com.lw.viot.mobile.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description bike table data model
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class Bike {
  /**
   * The string identifier's value comes from the persistence provider, so callers leave it unset
   * before saving.
   */
  @Id
  @GeneratedValue
  private String id;
  private String ownerProfileId;
  private Date modifiedTime;
  private Date createdTime;
  private UUID userId;
  private String vin;
  private Integer year;
  private String make;
  private String model;
  private String name;
  private String displayId;
  private String type;
  private String description;
  private Integer currentMiles;
  private Boolean primaryBike;
  private Boolean sharedBike;
  private Boolean appHomeScreen;
  private Boolean connectOptIn;
  private Date connectOptInModifyDate;
  private String shareId;
  private Boolean visible;
  private Boolean upgradedToGTS;
  /**
   * Images are excluded from the persisted columns and must be filled separately.
   */
  @Transient
  private List<String> images;

}
