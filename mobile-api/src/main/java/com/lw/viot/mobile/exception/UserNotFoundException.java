/*
 * Unchecked exception for a user search that could not be carried out; it sets INVALID_USER,
 * numeric code 2000, for the HTTP error body.
 */
package com.lw.viot.mobile.exception;

public class UserNotFoundException extends ExceptionWithCode {

    private ExceptionCode exceptionCode = ExceptionCode.INVALID_USER;

    public UserNotFoundException(Exception e) {
        super(e);
        super.setCode(exceptionCode);
    }
}
