/*
 * Unchecked exception for a general service failure, tagged SERVICE_EXCEPTION (numeric 100) by
 * every constructor; @ResponseStatus makes Spring MVC answer HTTP 500 when no exception handler
 * takes it.
 */
package com.lw.viot.mobile.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * When there is a fatal or intermittent service that is not being handled
 * appropriately, then is client's responsibility to gracefully handle
 * the exception
 *
 */
@ResponseStatus(value= HttpStatus.INTERNAL_SERVER_ERROR)
public class ServiceException extends ExceptionWithCode {

    /**
     * Set right after super(...) returns, so each constructor body passes SERVICE_EXCEPTION to
     * setCode.
     */
    private ExceptionCode exceptionCode = ExceptionCode.SERVICE_EXCEPTION;

    public ServiceException() {
        super.setCode(exceptionCode);
    }

    public ServiceException(Exception e) {
        super(e);
        super.setCode(exceptionCode);
    }

    public ServiceException(String message) {
        super(message);
        super.setCode(exceptionCode);
    }

    public ServiceException(String message, Exception e) {
        super(message, e);
        super.setCode(exceptionCode);
    }
}
