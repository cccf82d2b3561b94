/*
 * Unchecked exception for a missing object. Unlike the ExceptionWithCode family, it extends
 * RuntimeException directly, carries no ExceptionCode and always requires a message.
 */
package com.lw.viot.mobile.exception;

/**
 * Exception thrown when the object is not found, which can be valid case
 * where existence checks are made and that is then turned into an appropriate
 * HTTP code.
 */
public class ObjectNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 2769434987680850339L;

    public ObjectNotFoundException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public ObjectNotFoundException(String msg) {
        super(msg);
    }
}
