/*
 * Holds one route waypoint: its link, the position it was mapped to, the position originally
 * given, and its labels. The type field is a plain string, and STOP_OVER and PASS_THROUGH are the
 * two values named here.
 */
package com.norsabex.here.results.data;

import lombok.Data;

import java.io.Serializable;

@Data
public class RouteWaypoint implements Serializable {
    public static final long serialVersionUID = 2L;
    public static final String STOP_OVER="stopOver";
	public static final String PASS_THROUGH="passThrough";
    private String linkId;
    private Geocoordinate mappedPosition;
    private Geocoordinate originalPosition;
    private String type;
    private Double spot;
    private String sideOfStreet;
    private String mappedRoadName;
    private String label;
    private String userLabel;
    private Integer shapeIndex;
    
}
