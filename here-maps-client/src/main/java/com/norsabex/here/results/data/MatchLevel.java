/*
 * Lists geocoder match levels. Each level holds the name that text is matched against, and some
 * also hold the name of a detail field. fromString maps text back to a constant, ignoring case.
 */
package com.norsabex.here.results.data;

public enum MatchLevel {
    ADMINISTRATIVE_AREA("administrativeArea", "administrativeAreaType"),
    COUNTRY("country"),
    STATE("state"),
    COUNTY("county"),
    CITY("city"),
    DISTRICT("district"),
    SUBDISTRICT("subdistrict"),
    LOCALITY("locality", "localityType"),
    STREET("street"),
    INTERSECTION("intersection"),
    ADDRESS_BLOCK("addressBlock", "addressBlockType"),
    BLOCK("block"),
    SUB_BLOCK("subblock"),
    HOUSE_NUMBER("houseNumber", "houseNumberType"),
    INTERPOLATED("interpolated"),
    PA("PA"),
    POSTAL_CODE("postalCode"),
    POSTAL_CODE_POINT("postalCodePoint"),
    LANDMARK("landmark"),
    PLACE("place");

    private String matchLevelName;
    /**
     * Null for every constant built with the one-argument constructor; hasDetailField reports
     * exactly that case.
     */
    private String detailFieldName;

    private MatchLevel(String matchLevelName, String detailFieldName) {
        this.matchLevelName = matchLevelName;
        this.detailFieldName = detailFieldName;
    }

    private MatchLevel(String matchLevelName) {
        this(matchLevelName, null);
    }

    public String getMatchLevelName() {
        return this.matchLevelName;
    }

    public boolean hasDetailField() {
        return this.detailFieldName != null;
    }

    public String getDetailField() {
        return this.detailFieldName;
    }

    /**
     * Scans the constants in declaration order and compares names ignoring case. For example,
     * "POSTALCODE" yields POSTAL_CODE, while "postal_code" and null text both yield null.
     */
    public static MatchLevel fromString(String text) {
        if (text != null) {
            for (MatchLevel matchLevel : MatchLevel.values()) {
                if (text.equalsIgnoreCase(matchLevel.matchLevelName)) {
                    return matchLevel;
                }
            }
        }
        return null;
    }
}
