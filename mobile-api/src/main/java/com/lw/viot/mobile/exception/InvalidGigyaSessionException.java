/*
 * Unchecked exception for an invalid Gigya session, which every constructor tags with
 * INVALID_GIGYA_SESSION (1000); three overloads also record a call id, which getCallId returns.
 */
package com.lw.viot.mobile.exception;

/**
 * The Gigya session has expired. The client is to re-login to gigya to get the
 * new session initiated.
 */
public class InvalidGigyaSessionException extends ExceptionWithCode {

    private static final long serialVersionUID = 2L;

    private final ExceptionCode exceptionCode = ExceptionCode.INVALID_GIGYA_SESSION;
    /**
     * Stays null unless one of the constructors taking a callId is used, so callers of getCallId
     * must allow for null.
     */
    private String callId = null;

    public InvalidGigyaSessionException() {
        super.setCode(exceptionCode);
    }

    public InvalidGigyaSessionException(Throwable cause) {
        super(cause);
        super.setCode(exceptionCode);
    }
    
    /**
     * Overloads are told apart by the type of the first argument: a Throwable selects this one,
     * and a String selects the message-and-callId form.
     */
    public InvalidGigyaSessionException(Throwable cause, String callId) {
        super(cause);
        super.setCode(exceptionCode);
        this.callId = callId;
    }

    public InvalidGigyaSessionException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }

    public InvalidGigyaSessionException(String message, String callId) {
        super(message);
        super.setCode(exceptionCode);
        this.callId = callId;
    }

    public InvalidGigyaSessionException(String message, Throwable cause) {
        super(message, cause);
        super.setCode(exceptionCode);
    }
    
    public InvalidGigyaSessionException(String message, Throwable cause, String callId) {
        super(message, cause);
        super.setCode(exceptionCode);
        this.callId = callId;
    }
    
    public String getCallId() {
        return callId;
    }

}
