/*
 * Immutable value that pairs a unit name with a string value and can be built through Lombok's
 * builder.
 */
package com.lw.viot.mobile.entity.data;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class MeasurementUnit {

	String UnitOfMeasure;
	String value;

}
