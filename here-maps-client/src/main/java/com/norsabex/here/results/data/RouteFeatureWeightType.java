/*
 * Weights that a route can give a feature. Each weight has an integer code, running from 0 for
 * NORMAL down to -3 for STRICT_EXCLUDE, and a lookup turns a code back into its constant.
 */
package com.norsabex.here.results.data;

public enum RouteFeatureWeightType {
    NORMAL(0),
    AVOID(-1),
    SOFT_EXCLUDE(-2),
    STRICT_EXCLUDE(-3);

    private Integer routeFeatureWeightTypeCode;

    private RouteFeatureWeightType(Integer routeFeatureWeightTypeCode) {
        this.routeFeatureWeightTypeCode = routeFeatureWeightTypeCode;
    }

    public Integer getRouteFeatureWeightTypeCode() {
        return this.routeFeatureWeightTypeCode;
    }

    /**
     * Walks the constants in order and returns the first whose code matches the argument, or null
     * when none does.
     */
    public static RouteFeatureWeightType fromCode(Integer number) {
        for (RouteFeatureWeightType routeFeatureWeightType : RouteFeatureWeightType.values()) {
            if (number == routeFeatureWeightType.routeFeatureWeightTypeCode) {
                return routeFeatureWeightType;
            }
        }
        return null;
    }
}
