/*
 * Unchecked exception for a failed VIN-level motorcycle lookup; every constructor sets
 * DATA_REQUEST, numeric code 2005, for the HTTP error body.
 */
package com.lw.viot.mobile.exception;

/**
 * Motorcycle specific information at a VIN level generated an error. This error
 * is service related or something specific to the motor cycle that has failed.
 */
public class VinLookupException extends ExceptionWithCode {

    /**
     * Initialized right after super(...) returns, so it is set before each constructor body calls
     * setCode.
     */
    private ExceptionCode exceptionCode = ExceptionCode.DATA_REQUEST;

    public VinLookupException() {
        super.setCode(exceptionCode);
    }

    public VinLookupException(Exception e) {
        super(e);
        super.setCode(exceptionCode);
    }

    public VinLookupException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }

    public VinLookupException(String message, Exception e) {
        super(message, e);
        super.setCode(exceptionCode);
    }
}
