/*
 * Holds one geocoding result as a serializable Lombok bean, pairing an address with a coordinate.
 */
package com.norsabex.here.results;

import com.norsabex.here.results.data.Address;
import com.norsabex.here.results.data.Geocoordinate;

import lombok.Data;

import java.io.Serializable;

/**
 * The type Geocode response.
 *
 */
@Data
public class GeocodeResponse implements Serializable {
	
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both fields start as empty objects, so their getters return non-null values until a setter
     * replaces them.
     */
    private Address address=new Address();
    private Geocoordinate geocoordinate=new Geocoordinate(); 
}
