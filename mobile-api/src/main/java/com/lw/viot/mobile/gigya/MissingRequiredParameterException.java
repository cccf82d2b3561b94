package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;

/**
 * Exception built from a Gigya response, typed as a BadGigyaRequestException so handlers for that
 * parent also catch it.
 */
public class MissingRequiredParameterException extends BadGigyaRequestException
{
	private static final long serialVersionUID = 1L;

	MissingRequiredParameterException(GSResponse gigyaResponse)
	{
		super(gigyaResponse);
	}
}
