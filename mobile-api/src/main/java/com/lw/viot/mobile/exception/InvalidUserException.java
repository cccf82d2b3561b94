/*
 * Unchecked exception for a user problem, such as an unknown user or missing expected data; every
 * constructor sets INVALID_USER, numeric code 2000, for the HTTP error body.
 */
package com.lw.viot.mobile.exception;

/**
 * Invalid user information to do. Generic user examples would be unknown user,
 * unsupported operation for the users or missing data that is expected.
 */
public class InvalidUserException extends ExceptionWithCode {

    /**
     * Initialized right after super(...) returns, before setCode reads it.
     */
    private ExceptionCode exceptionCode = ExceptionCode.INVALID_USER;

    public InvalidUserException() {
        super.setCode(exceptionCode);
    }

    public InvalidUserException(Exception e) {
        super(e);
        super.setCode(exceptionCode);
    }

    public InvalidUserException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }

    public InvalidUserException(String message, Exception e) {
        super(message, e);
        super.setCode(exceptionCode);
    }
}
