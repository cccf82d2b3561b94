/*
 * Exception for unmatched 5xxxxx Gigya codes; the retrying submit retries these and their
 * subclasses.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

/**
 * Indicates an error response from Gigya.
 */
public class GigyaServerException extends GigyaException {

    private static final long serialVersionUID = 1L;

    GigyaServerException(GSResponse response) {
        super(response);
    }
}
