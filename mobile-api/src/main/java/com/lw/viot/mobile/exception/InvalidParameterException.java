/*
 * Unchecked exception for invalid arguments; it extends IllegalArgumentException, so it carries no
 * ExceptionCode. java.security.InvalidParameterException shares its simple name, so imports must
 * pick this package.
 */
package com.lw.viot.mobile.exception;

/**
 * Exception thrown when there is an invalid parameter. Generic parameter like
 * Java bean validations and low level validations would need this.
 */
public class InvalidParameterException extends IllegalArgumentException {

    private static final long serialVersionUID = 2769434987680850335L;

    public InvalidParameterException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public InvalidParameterException(String msg) {
        super(msg);
    }
}
