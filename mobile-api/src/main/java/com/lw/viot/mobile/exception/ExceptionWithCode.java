/*
 * Unchecked base exception that carries an ExceptionCode for client error bodies; subclasses
 * choose their code by calling setCode in each constructor.
 */
package com.lw.viot.mobile.exception;

/**
 * Exception with a ExceptionCode
 *
 */
public class ExceptionWithCode extends RuntimeException {

    private static final long serialVersionUID = 2L;

    /**
     * Defaults to NONE, so an instance built directly reports code 0 until setCode is called.
     */
    private ExceptionCode code = ExceptionCode.NONE;

    public ExceptionWithCode() {
        super();
    }

    public ExceptionWithCode(String message) {
        super(message);
    }

    public ExceptionWithCode(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionWithCode(Throwable cause) {
        super(cause);
    }

    public ExceptionCode getCode() {
        return code;
    }

    public void setCode(final ExceptionCode code) {
        this.code = code;
    }
}
