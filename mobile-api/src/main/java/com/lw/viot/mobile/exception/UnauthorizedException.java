/*
 * Unchecked exception for a call made without an authenticated user; every constructor sets
 * ACCESS_RESTRICTED, numeric code 2003, for the HTTP error body.
 */
package com.lw.viot.mobile.exception;

public class UnauthorizedException extends ExceptionWithCode {

    private ExceptionCode exceptionCode = ExceptionCode.ACCESS_RESTRICTED;

    public UnauthorizedException() {
        super.setCode(exceptionCode);
    }

    public UnauthorizedException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }
}
