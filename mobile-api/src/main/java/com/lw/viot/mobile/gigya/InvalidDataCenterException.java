package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

/**
 * Exception built from a Gigya response for a data-center error, typed as a general
 * GigyaException.
 */
public class InvalidDataCenterException extends GigyaException
{
	private static final long serialVersionUID = 1L;

	InvalidDataCenterException(GSResponse gigyaResponse)
	{
		super(gigyaResponse);
	}
}
