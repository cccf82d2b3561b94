/*
 * Route features such as toll roads, ferries and tunnels, each paired with the name HERE uses for
 * it.
 */
package com.norsabex.here.results.data;

public enum RouteFeatureType {
    TOLLROAD("tollroad"),
    MOTORWAY("motorway"),
    BOAT_FERRY("boatFerry"),
    RAIL_FERRY("railFerry"),
    TUNNEL("tunnel"),
    DIRT_ROAD("dirtRoad"),
    PARK("park");

    private String routeFeatureTypeName;

    private RouteFeatureType(String routeFeatureTypeName) {
        this.routeFeatureTypeName = routeFeatureTypeName;
    }

    public String getRouteFeatureTypeName() {
        return this.routeFeatureTypeName;
    }

    /**
     * Matches on the HERE name, ignoring case, not the constant name: "BOATFERRY" gives
     * BOAT_FERRY, but "BOAT_FERRY" gives null. Null or unknown text also gives null instead of an
     * exception.
     */
    public static RouteFeatureType fromString(String text) {
        if (text != null) {
            for (RouteFeatureType routeFeatureType : RouteFeatureType.values()) {
                if (text.equalsIgnoreCase(routeFeatureType.routeFeatureTypeName)) {
                    return routeFeatureType;
                }
            }
        }
        return null;
    }
}
