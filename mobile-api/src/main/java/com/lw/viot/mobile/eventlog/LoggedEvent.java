/*
 * One event to be logged: who and where it came from, its level, the collection it belongs to,
 * the exception behind it, if any, and its data under named keys.
 */
package com.lw.viot.mobile.eventlog;

import com.lw.viot.mobile.entity.Users;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class LoggedEvent {

	public enum LogLevel { ERROR }

	private Users user;
	private String userAgent;
	private String brand;
	private String clientIP;
	private String environment;
	private LogLevel logLevel;
	private String collection;
	private Throwable exception;
	private String exceptionName;
	private int exceptionCode;
	private Map<String, Object> eventData = new HashMap<>();

}
