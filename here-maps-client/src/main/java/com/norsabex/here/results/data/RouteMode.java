/*
 * Routing options: an optimization type that defaults to FASTEST, an optional traffic flag, and a
 * weight for each route feature.
 */
package com.norsabex.here.results.data;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class RouteMode implements Serializable {
    private static final long serialVersionUID = 3L;

    public static enum Type {
        FASTEST, SHORTEST;

        /**
         * Lower-cases the constant name, so FASTEST prints as "fastest".
         */
        public String toString() {
            return this.name().toLowerCase();
        }

        /**
         * @param str
         *            routing type
         * @return parsed type
         */
        public static Type fromString(String str) {
            // Ignores case when comparing names, so "Shortest" gives SHORTEST; unknown text or
            // null gives null.
            for (Type t : Type.values()) {
                if (t.name().equalsIgnoreCase(str)) {
                    return t;
                }
            }
            return null;
        }
    }

    private Type type = Type.FASTEST;
    private Boolean trafficMode;
    private Map<RouteFeatureType, RouteFeatureWeightType> feature;

    /**
     * This hand-written setter takes the place of Lombok's, so a null type fails at once instead
     * of being stored.
     */
    public void setType(Type type) {
        if (type == null) {
            throw new NullPointerException("The routing type is required");
        }
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
