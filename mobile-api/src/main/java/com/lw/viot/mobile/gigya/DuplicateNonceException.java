/*
 * Narrower BadGigyaRequestException for a duplicate nonce, built only within this package from a
 * GSResponse.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

public class DuplicateNonceException extends BadGigyaRequestException {

    private static final long serialVersionUID = 1L;

    DuplicateNonceException(GSResponse response) {
        super(response);
    }

}
