/*
 * Ride-summary payload with total process time and location and waypoint counts; Lombok supplies
 * accessors, both constructors and a builder.
 */
package com.lw.viot.mobile.eventlog;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RecordedRideSummary {

	private Integer totalProcessTime;
	private Integer totalLocations;
	private Integer totalWaypoints;
	
}
