/*
 * JPA repository for BikeFeatures with string IDs; derived queries filter by make, or by make and
 * model year.
 */
package com.lw.viot.mobile.repository;

import com.lw.viot.mobile.entity.BikeFeatures;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BikeFeaturesRepository extends JpaRepository<BikeFeatures, String>{
    List<BikeFeatures> findByMake(String make);
    List<BikeFeatures> findAllByMakeAndModelYear(String make, int modelYear);
}
