/*
 * Error-event payload holding the user identifier, signature, timestamp, device UUID, auth type,
 * data center, call id and exception message; equality also compares inherited fields.
 */
package com.lw.viot.mobile.eventlog;

import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class GigyaError extends BaseHTTPEventData {

	private String UID;
	private String UIDSignature;
	private String signatureTimestamp;
	private UUID deviceUUID;
	private String authType;
	private String exceptionMessage;
	private String dataCenter;
	private String callId;

}
