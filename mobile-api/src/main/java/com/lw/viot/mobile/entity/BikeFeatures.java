/*
 * Maps one row of the bike_features table, pairing a model year, make and model code with one
 * features text value.
 */
package com.lw.viot.mobile.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 车型内置的的features 数据模型
 */
@Entity
@Table(name = "bike_features")
@IdClass(BikeFeatures.class)
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class BikeFeatures implements Cloneable, Serializable{
  /**
   * Model year, make and model code together identify a row; the year, a primitive int, reads 0
   * until set.
   */
  @Id
  @NotNull
  @Column(name = "model_year")
  private int modelYear;
  @Id
  @NotNull
  @Column(name = "make")
  private String make;
  @Id
  @NotNull
  @Column(name = "model_code")
  private String modelCode;
  @Column(name = "features")
  private String features;
}
