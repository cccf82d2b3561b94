package com.lw.viot.mobile.eventlog;

import com.lw.viot.mobile.exception.LoggedEventException;

/**
 * Defines an interface for handling log events of type "LoggedEvent".</br>
 */
public interface LoggedEventHandler {
	/**
	 * Handles a LoggedEvent.
	 * @param loggedEvent An event to capture and log.
	 * @throws LoggedEventException Throws LoggedEventException when an error occurs in logging an event.
	 */
	public void logEvent(LoggedEvent loggedEvent) throws LoggedEventException;
}
