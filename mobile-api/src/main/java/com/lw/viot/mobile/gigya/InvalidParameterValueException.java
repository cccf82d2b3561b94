package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

/**
 * Exception built from a Gigya response, typed as a BadGigyaRequestException so request-error
 * handlers catch it.
 */
public class InvalidParameterValueException extends BadGigyaRequestException
{
	private static final long serialVersionUID = 1L;

	InvalidParameterValueException(GSResponse gigyaResponse)
	{
		super(gigyaResponse);
	}
}
