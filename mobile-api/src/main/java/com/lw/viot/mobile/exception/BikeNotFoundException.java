/*
 * Unchecked exception for a missing bike; every constructor sets ExceptionCode.NO_SUCH_BIKE,
 * numeric code 3003.
 */
package com.lw.viot.mobile.exception;

/**
 * Exception thrown when the LiveWireBike is not found, which can be valid case
 * that is then turned into an appropriate HTTP code.
 */
public class BikeNotFoundException extends ExceptionWithCode {
    /**
     * Field initializers run right after super(...) returns, so this already holds NO_SUCH_BIKE
     * when each constructor body calls setCode.
     */
    private ExceptionCode exceptionCode = ExceptionCode.NO_SUCH_BIKE;

    public BikeNotFoundException() {
        super.setCode(exceptionCode);
    }

    public BikeNotFoundException(Exception e) {
        super(e);
        super.setCode(exceptionCode);
    }

    public BikeNotFoundException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }

    public BikeNotFoundException(String message, Exception e) {
        super(message, e);
        super.setCode(exceptionCode);
    }
}
