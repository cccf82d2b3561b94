/*
 * Shared base for services: holds the fixed set of supported brand names and static helpers that
 * match a caller's brand string against that set. isValidBrand delegates to getCanonicalBrand,
 * which tries an exact match first and then a case-insensitive scan, returning the set's own
 * spelling.
 */
package com.lw.viot.mobile.service;

import com.lw.viot.mobile.config.AppEnvironment;
import com.lw.viot.mobile.eventlog.LoggedEventHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public abstract class BaseService {
  private final Logger logger = LoggerFactory.getLogger(getClass());

  @Autowired
  private ApplicationContext applicationContext;

  protected LoggedEventHandler loggedEventHandler;
  protected AppEnvironment appEnvironment;
   
  public static final String speed_BRAND = "speed";
  public static final String LIVEWIRE_BRAND = "LiveWire";
  
  /**
   * TreeSet orders names by String.compareTo, so "LiveWire" (capital L) comes before "speed" and
   * is checked first in the scan; the wrapper makes the set read-only.
   */
  public static final Set<String> SUPPORTED_BRANDS 
    = Collections.unmodifiableSet(new TreeSet<>(Arrays.asList(speed_BRAND, LIVEWIRE_BRAND))); 
  
  protected BaseService() {
    assert SUPPORTED_BRANDS.contains(LIVEWIRE_BRAND);
  }
  
  /**
   * Returns true if and only if the provided string is an exact match with, or is 
   * an alternate case of, one of the canonical {@code SUPPORTED_BRANDS} strings.
   *  
   * @throws NullPointerException if {@code brand} is null
   */
  public static boolean isValidBrand(String brand) {
    if (brand == null) throw new NullPointerException();
    
    if (SUPPORTED_BRANDS.contains(brand)) return true;
    
    return getCanonicalBrand(brand) != null;
  }
  
  /**
   * Returns the canonical form of the provided brand string, or {@code null} if not a valid brand.
   * 
   * @param brand a string that is an alternate case-form of the canonical brand entry
   */
  public static String getCanonicalBrand(String brand) {
    // A null brand maps to LIVEWIRE_BRAND, so getCanonicalBrand(null) returns "LiveWire" and not
    // null.
    if (brand == null) return LIVEWIRE_BRAND;
    
    if (SUPPORTED_BRANDS.contains(brand)) return brand;
    
    // Example: "SPEED" misses the exact lookup and matches "speed" here; "Other" matches nothing
    // and falls through to null.
    for (String canonical : SUPPORTED_BRANDS) {
      if (canonical.equalsIgnoreCase(brand)) {
        return canonical;
      }
    }
    
    return null;
  }
}
