/*
 * A Lombok value object with a builder, carrying the fields of an authentication call; Jackson
 * writes UID and UIDSignature under those exact names.
 */
package com.lw.viot.mobile.gigya;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AuthenticationRequest {

	public enum AuthType implements Serializable {
		MOBILE, WEB
	}

	@JsonProperty("UID")
	private String UID;

	@JsonProperty("UIDSignature")
	private String UIDSignature;

	private String signatureTimestamp;

	private String apiKey;

	private String secret;

	private UUID deviceUUID;

	private AuthType authType;

	private String dataCenter;

}
