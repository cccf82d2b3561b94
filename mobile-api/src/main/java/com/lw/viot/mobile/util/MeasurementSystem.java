/*
 * Maps the names "imperial" and "metric" to two constants, printing each by that name and parsing
 * text by it, ignoring case.
 */
package com.lw.viot.mobile.util;

public enum MeasurementSystem {
    IMPERIAL("imperial"),
    METRIC("metric");

    private final String name;

    MeasurementSystem(String publicName) {
        this.name = publicName;
    }

    @Override
    public String toString() {
        return name;
    }

    public static MeasurementSystem fromString(String s) {
        for (MeasurementSystem m : MeasurementSystem.values()) {
            if (m.name.equalsIgnoreCase(s)) {
                return m;
            }
        }
        // Reached only when no name matches, so valueOf accepts just the exact constant name and
        // otherwise throws.
        return MeasurementSystem.valueOf(s);
    }
}
