/*
 * Exception built from a Gigya response, typed as a GigyaServerException so handlers for that
 * parent also catch it.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

public class GigyaServiceUnavailableException extends GigyaServerException
{
	private static final long serialVersionUID = 1L;

	GigyaServiceUnavailableException(GSResponse gigyaResponse)
	{
		super(gigyaResponse);
	}
}
