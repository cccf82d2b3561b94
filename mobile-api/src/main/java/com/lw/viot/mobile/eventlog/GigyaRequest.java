/*
 * Request-event payload holding the user identifier, signature, timestamp, API key and secret,
 * device UUID, profile map, auth type, verification flag and data center; equality also compares
 * inherited fields.
 */
package com.lw.viot.mobile.eventlog;

import java.util.HashMap;
import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class GigyaRequest extends BaseHTTPEventData {

	private String UID;
	private String UIDSignature;
	private String signatureTimestamp;
	private String apiKey;
	private String secret;

	private UUID deviceUUID;
	private HashMap<Object, Object> profileInfo;
	private String authType;
	private Boolean verified;
	private String dataCenter;

}
