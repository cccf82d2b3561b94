/*
 * Unchecked exception raised when an event could not be logged; every constructor tags it with
 * EVENT_LOGGING, numeric code 2006, and the constructors differ only in message and cause.
 */
package com.lw.viot.mobile.exception;

/**
 * The event was not logged.
 */
public class LoggedEventException extends ExceptionWithCode {

    private ExceptionCode exceptionCode = ExceptionCode.EVENT_LOGGING;

    public LoggedEventException() {
        super.setCode(exceptionCode);
    }

    /**
     * Wraps the cause; with no explicit message, Throwable takes its message from
     * cause.toString().
     */
    public LoggedEventException(Exception e) {
        super(e);
        super.setCode(exceptionCode);
    }

    public LoggedEventException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }

    public LoggedEventException(String message, Exception e) {
        super(message, e);
        super.setCode(exceptionCode);
    }
}
