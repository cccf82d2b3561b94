/*
 * Gigya error wrapping a GSResponse; its package-private constructor keeps raising it within this
 * package.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

public class BadGigyaRequestException extends GigyaException {

    private static final long serialVersionUID = 1L;

    BadGigyaRequestException(GSResponse response) {
        super(response);
    }
}
