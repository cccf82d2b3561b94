/*
 * Carries a computed route as a serializable Lombok bean: its waypoints, the mode it was planned
 * with, its shape as a list of coordinates, and its legs.
 */
package com.norsabex.here.results;

import com.norsabex.here.results.data.Geocoordinate;
import com.norsabex.here.results.data.RouteLeg;
import com.norsabex.here.results.data.RouteMode;
import com.norsabex.here.results.data.RouteWaypoint;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RouteResponse implements Serializable {
    private static final long serialVersionUID = 2L;

    /**
     * No list field has a default, so each stays null until set.
     */
    private List<RouteWaypoint> routeWaypoints;
    private RouteMode mode;
    private List<Geocoordinate> routeShape;
    private List<RouteLeg> routeLegs;
}
