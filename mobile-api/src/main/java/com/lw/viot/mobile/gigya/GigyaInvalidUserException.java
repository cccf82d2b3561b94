/*
 * Exception that getException returns for Gigya code 403005, classed as a bad request.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

/**
 * Invalid Gigya user key in request.
 */
public class GigyaInvalidUserException extends BadGigyaRequestException {

    private static final long serialVersionUID = 1L;

    GigyaInvalidUserException(GSResponse response) {
        super(response);
    }
}
