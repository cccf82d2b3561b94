/*
 * Event payload for an exception answered by the API: the error body sent and the start of the
 * stack trace; equality also compares inherited fields.
 */
package com.lw.viot.mobile.eventlog;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class APIExceptionData extends BaseHTTPEventData {

	private Map<String, Map<String, String>> errorMessage;
	private String stackTrace;

}
