/*
 * Spring Data JPA repository for AppVersion rows keyed by integer ID, whose read methods all share
 * the "appVersions" cache. findAll stores its full list under the literal key '*', while the
 * others are keyed by their arguments through the default key generator.
 */
package com.lw.viot.mobile.repository;

import com.lw.viot.mobile.entity.AppVersion;

import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AppVersionRepository extends JpaRepository<AppVersion, Integer> {
  
  @Override
  @Cacheable(cacheNames = "appVersions", key = "'*'")
  List<AppVersion> findAll();
  
  @Cacheable(cacheNames = "appVersions")
  List<AppVersion> findByBrand(String brand);

  @Override
  @Cacheable(cacheNames = "appVersions")
  Optional<AppVersion> findById(Integer id);
  
  @Cacheable(cacheNames = "appVersions")
  AppVersion findByBrandAndPlatform(String brand, String platform);
}
