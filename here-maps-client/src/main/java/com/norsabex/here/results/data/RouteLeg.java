/*
 * Describes one leg of a route between a start and an end waypoint, with its length, its travel
 * time and its maneuvers.
 */
package com.norsabex.here.results.data;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RouteLeg implements Serializable {
    private static final long serialVersionUID = 1L;

    private RouteWaypoint start;
    private RouteWaypoint end;
    private double length;
    private double travelTime;
    private List<Maneuver> maneuvers;
}
