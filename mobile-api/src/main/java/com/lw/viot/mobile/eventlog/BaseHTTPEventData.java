/*
 * Event payload describing the HTTP request an event happened in.
 */
package com.lw.viot.mobile.eventlog;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class BaseHTTPEventData {

	private String requestURI;
	private String serverName;
	private int serverPort;
	private String authorization;
	private String userAgent;
	private String method;
	private String user;
	private String remoteAddress;
	private String remoteHost;
	private int remotePort;

}
