/*
 * Maps each logged event kind to a short name and its payload class; fromString turns a stored
 * name back into a type, and DataClass gives the class its data uses.
 */
package com.lw.viot.mobile.eventlog;

import lombok.Getter;

public enum LoggedEventTypes {

	API_REQUEST("APIRequest", APIRequestData.class),
	API_EXCEPTION("APIException", APIExceptionData.class),
	SYNC_JOB_LOG("SyncJobLog", SyncJobLog.class),
	GIGYA_REQUEST("GigyaRequest", GigyaRequest.class),
	GIGYA_ERROR("GigyaError", GigyaError.class),
	/**
	 * The short name is plural while the class name is singular, so lookups must pass
	 * RecordedRidesSummary.
	 */
	RECORDED_RIDE_SUMMARY("RecordedRidesSummary", RecordedRideSummary.class);

	@Getter
	private String shortName;
	private Class<?> dataClass;

	LoggedEventTypes(final String shortName, final Class<?> dataClass) {
		this.shortName = shortName;
		this.dataClass = dataClass;
	}

	public Class<?> DataClass() {
		return dataClass;
	}

	/**
	 * Gets the LoggedEventTypes enum value corresponding to the specified string.
	 *
	 * @param text The short name of the LoggedEventTypes, compared ignoring case.
	 * @return The corresponding LoggedEventTypes, or null if none matches.
	 */
	public static LoggedEventTypes fromString(final String text) {
		if (text != null) {
			for (LoggedEventTypes p : LoggedEventTypes.values()) {
				if (text.equalsIgnoreCase(p.shortName)) {
					return p;
				}
			}
		}
		// Null or unknown names fall through to null rather than an exception, so callers must
		// check the result.
		return null;
	}
	
}
