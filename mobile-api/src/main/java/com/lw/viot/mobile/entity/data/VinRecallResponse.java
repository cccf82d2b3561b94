/*
 * Mutable response that pairs a Vin entity with its recall information list; Lombok makes the
 * setters public.
 */
package com.lw.viot.mobile.entity.data;

import com.lw.viot.mobile.entity.Vin;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
@Setter(AccessLevel.PUBLIC)
public class VinRecallResponse {
	 private Vin vin;
	 /**
	  * Starts empty so a no-arg instance returns an empty list rather than null; the two-argument
	  * constructor replaces it, even with null.
	  */
	 private List<RecallInformation> recallInformation = new ArrayList<>();
	
	public VinRecallResponse(Vin vin, List<RecallInformation> recallInformation) {
		this.vin = vin;
		// Stores the caller's list reference without copying it.
		this.recallInformation = recallInformation;
	}
	
	public VinRecallResponse() {
	}

	public Vin getVin() {
		return vin;
	}
	public List<RecallInformation> getRecallInformation() {
		return recallInformation;
	}
}
