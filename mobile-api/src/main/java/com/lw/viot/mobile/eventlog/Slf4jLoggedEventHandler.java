/*
 * The program's LoggedEventHandler: writes each event to the application log.
 */
package com.lw.viot.mobile.eventlog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class Slf4jLoggedEventHandler implements LoggedEventHandler {
	private static final Logger logger = LoggerFactory.getLogger(Slf4jLoggedEventHandler.class);

	/**
	 * Logs at error level whatever logLevel is set. It fills in the environment, collection,
	 * exception name, code and the eventData map's toString, and does not pass the Throwable, so
	 * no stack trace is printed.
	 */
	@Override
	public void logEvent(LoggedEvent loggedEvent) {
		logger.error("[{}] {} {} ({}): {}", loggedEvent.getEnvironment(), loggedEvent.getCollection(),
				loggedEvent.getExceptionName(), loggedEvent.getExceptionCode(), loggedEvent.getEventData());
	}
}
