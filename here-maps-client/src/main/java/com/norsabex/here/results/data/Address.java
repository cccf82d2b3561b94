/*
 * Serializable address record whose accessors, equals, hashCode and toString Lombok generates;
 * matchLevel can come back null, as the Tiergarten geocode in the client test shows.
 */
package com.norsabex.here.results.data;

import java.io.Serializable;

import lombok.Data;

@Data
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    private MatchLevel matchLevel;
    private String label;
    private String street;
    private String houseNumber;
    private String postalCode;
    private String city;
    private String state;
    private String stateName;
    private String country;
    private String countryName;
    private String county;
    private String district;
}
