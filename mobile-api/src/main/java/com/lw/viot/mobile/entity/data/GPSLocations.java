/*
 * Immutable GPS reading; Lombok generates the constructor and getters, and most fields are
 * strings.
 */
package com.lw.viot.mobile.entity.data;

import lombok.Value;

@Value
public class GPSLocations {
    int Altitude;
    String GPSTimeStamp;
    String Hdop;
    String Heading;
    String Latitude;
    String Longitude;
    int Nstats;
}
