/*
 * Mutable numeric value with its unit, mapped to the capitalized JSON keys "Value" and
 * "UnitOfMeasure" with nulls omitted, and cloneable into a separate copy.
 */
package com.lw.viot.mobile.entity.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@AllArgsConstructor
@NoArgsConstructor
@Data
@Setter(AccessLevel.PUBLIC)
@Builder
@Getter
public class UnitOfMeasure implements Cloneable {
	
	@JsonProperty("Value")
	private Double value;
	@JsonProperty("UnitOfMeasure")
	private String unitOfMeasure;

	@Override
	public UnitOfMeasure clone()
	{
		try
		{
			// Object.clone copies each field; Double and String are immutable, so the copy's
			// fields can change without touching the original.
			return (UnitOfMeasure)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot occur because the class implements Cloneable; wrapping the exception keeps
			// clone free of a checked exception.
			throw new RuntimeException(e);
		}
	}
	
	public Double getValue() {
		return value;
	}
	
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

}
