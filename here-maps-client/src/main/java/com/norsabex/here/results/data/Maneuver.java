/*
 * One route maneuver: where it starts, its instruction text, travel time, length and shape points;
 * travelTime and length default to 0.
 */
package com.norsabex.here.results.data;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Maneuver implements Serializable {
    private static final long serialVersionUID = 1L;

    private Geocoordinate position;
    private String instruction;
    private double travelTime;
    private double length;
    private String id;
    private String roadName;
    private String action;
    private String direction;
    private String ferryType;
    private List<Geocoordinate> shape;
}
