/*
 * Exception for Gigya code 500026; as a server exception, the retrying submit retries it.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

/**
 * Network/connection error talking to Gigya.
 */
public class GigyaNetworkException extends GigyaServerException {

    private static final long serialVersionUID = 1L;

    GigyaNetworkException(GSResponse response) {
        super(response);
    }
}
