/*
 * Converts temperatures among Celsius, Fahrenheit and Kelvin by giving each unit its degree size
 * in Kelvin degrees and the Kelvin reading of its own zero. Parsing accepts the short code or the
 * full name in any case. The helpers read, copy or set the unit text on a UnitOfMeasure, writing
 * the short code whenever they store a unit.
 */
package com.lw.viot.mobile.util;

import com.lw.viot.mobile.entity.data.UnitOfMeasure;

import org.apache.commons.lang3.StringUtils;

/**
 * Units of measure for temperatures in Celsius, Fahrenheit or Kelvin.
 */


public enum TemperatureUnit {
    CELSIUS("c", "Celsius", 1D, 273.15D),
    /**
     * One Fahrenheit degree is five ninths of a Kelvin degree, and 0 F lies at about 255.37 K.
     */
    FAHRENHEIT("f", "Fahrenheit", (5D/9D), 255.37222222222223D),
    KELVIN("k", "Kelvin", 1D, 0D);

    private final String unitCode;
    private final String unitName;
    private final double scaleInCentigrade;
    private final double zeroPointInKelvin;

    TemperatureUnit(String unit, String name, double cents, double zeroPoint) {
        this.unitCode = unit;
        this.unitName = name;
        this.scaleInCentigrade = cents;
        this.zeroPointInKelvin = zeroPoint;
    }

    /**
     * Default string representation is just short unit
     */
    @Override
    public String toString() {
        return unitCode;

    }

    /**
     * Retrieves TemperatureUnit from string, or throws exception if
     * no such type. Allows either short name or long name of the
     * unit, case-independent.
     *
     * @param code
     */
    public static TemperatureUnit fromString(String code) {
        for (TemperatureUnit tu : TemperatureUnit.values()) {
            if (tu.unitCode.equalsIgnoreCase(code)) {
                return tu;
            }
            if (tu.unitName.equalsIgnoreCase(code)) {
                return tu;
            }
        }
        // Reached when no code or name matched, so only an exact constant name such as KELVIN
        // still parses and anything else throws.
        return TemperatureUnit.valueOf(code);
    }

    protected double centigrades() {
        return scaleInCentigrade;
    }

    protected double zero() {
        return zeroPointInKelvin;
    }

    /**
     * Converts the value between unit of measure, such as for example Fahrenheit degrees or Celsius. Conversion is a default scale conversion.
     *
     * @param value Value to be converted.
     * @param from Source unit of measure.
     * @param to Target unit of measure.
     * @return Value converted to the target unit.
     */
    public static double convert (double value, TemperatureUnit from, TemperatureUnit to) {
        if (from == to) {
            return value;
        }
        else {
            // Scales to Kelvin degrees, adds the source zero, subtracts the target zero and
            // divides by the target degree size; 212 F to Celsius gives 212*5/9+255.3722-273.15 =
            // 100.
            return (value*from.centigrades()+from.zero()-to.zero())/to.centigrades();
        }
    }

    protected static UnitOfMeasure copy(UnitOfMeasure m) {
        if (m==null) {
            return null;
        }
        String unit = null;
        // Blank text stays null; other text becomes the short code, and unknown text throws.
        if (StringUtils.isNotBlank(m.getUnitOfMeasure())) {
            unit = TemperatureUnit.fromString(m.getUnitOfMeasure()).toString();     // normalize unit to official form
        }

        return new UnitOfMeasure(m.getValue(), unit);
    }

    protected static TemperatureUnit getUnit(UnitOfMeasure m) {
        if (m==null || StringUtils.isBlank(m.getUnitOfMeasure())) {
            return null;
        }
        return TemperatureUnit.fromString(m.getUnitOfMeasure());
    }

    /**
     * A null unit clears the text without creating an object, so the result is null only when both
     * arguments are null.
     */
    protected static UnitOfMeasure setUnit(UnitOfMeasure m, TemperatureUnit unit) {
        if (unit==null) {
            if (m!=null) {
                m.setUnitOfMeasure(null);
            }
        }
        else {
            if (m==null) {
                m = new UnitOfMeasure();
            }
            m.setUnitOfMeasure(unit.toString());    // puts short name of the unit into object
        }
        return m;
    }

}
