/*
 * JPA repository for VinModelMap entities keyed by string, using only inherited methods.
 */
package com.lw.viot.mobile.repository;

import com.lw.viot.mobile.entity.VinModelMap;

import org.springframework.data.jpa.repository.JpaRepository;

public interface VinModelRepository extends JpaRepository<VinModelMap, String> {

}
