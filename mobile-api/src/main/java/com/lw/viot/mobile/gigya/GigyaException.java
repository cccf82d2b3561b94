/*
 * Turns a failed Gigya response into a checked exception, copying its error code, details and raw
 * text when it is built. getException picks the class for a response: first by exact error code,
 * then by the code's leading digit, with this base class as the last fallback. The raw response
 * text kept on the exception can later be queried with JsonPath, which is how callId and
 * statusCode are read.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSResponse;
import com.jayway.jsonpath.JsonPath;

/**
 * Exception originating from a Gigya call.
 *
 * This is intended to be a generic base exception from which
 * more-detailed and specific exceptions can be inherited.
 *
 */
public class GigyaException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * These values are copied from the response at construction, so the exception does not keep a
     * reference to the response object.
     */
    private final int errorCode;
    private final String errorDetails;
    private final String responseText;

    /**
     * Being protected, this constructor is reachable only from subclasses and from classes in this
     * package, such as getException.
     */
    protected GigyaException(GSResponse response) {
        // TODO: see if replacing getErrorMessage() with getLocalizedErrorMessage() breaks anything
        super(response.getErrorMessage());

        this.errorCode = response.getErrorCode();
        this.errorDetails = response.getErrorDetails();
        this.responseText = response.getResponseText();
    }

    /**
     * Map from GigyaException to GigyaException or specific subclass of it, as appropriate.
     */
    public static GigyaException getException(GSResponse response) {
        // Exact codes are checked first, so a specific class always wins over the leading-digit
        // fallback in the default branch.
        switch (response.getErrorCode()) {
        case 0:
            // Zero means success, so null is returned; callers that pass a successful response
            // must handle that null.
            return null;

        case 400020:
            return new SchemaValidationException(response);

        case 400002:
            return new MissingRequiredParameterException(response);
        case 400004:
            return new InvalidParameterFormatException(response);
        case 400006:
            return new InvalidParameterValueException(response);

        case 500026:
            return new GigyaNetworkException(response);
        case 403002:
            return new RequestExpiredException(response);
        case 403004:
            return new DuplicateNonceException(response);
        case 403005:
            return new GigyaInvalidUserException(response);
        case 503001:
            return new GigyaServiceUnavailableException(response);
        case 409030:
            return new TooManyGigyaRequestsException(response);

        case 301001:
            return new InvalidDataCenterException(response);

        default:
            // fallback - return generic exception class based solely on the class of the error code
            switch (response.getErrorCode() / 100000) {
            case 4:
                return new BadGigyaRequestException(response);
            case 5:
                return new GigyaServerException(response);
            default:
                return new GigyaException(response);
            }
        }
    }

    /**
     * @return actual value of Gigya response error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return divisor class (first digit) of error code
     */
    public int getErrorClass() {
        // This uses the same division as getException's fallback; for example, 403005 gives class
        // 4.
        return errorCode / 100000;
    }

    /**
     * @return related details of error encountered
     */
    public String getErrorDetails() {
        return errorDetails;
    }

    /**
     * @return raw Gigya response, often in JSON
     */
    public String getResponseText() {
        return responseText;
    }

    /**
     * Try to read a field or more complex path from the Gigya JSON response.
     * Uses JsonPath to parse the response text.
     * See getResponseJsonField('$.callId') and getResponseJsonField('$.statusCode')
     * for examples.
     *
     * @param jsonPath Path to the field to read
     * @return the contents of the field
     */
    public <T> T getResponseJsonField(String jsonPath) {
        // TODO check for possible throw of ParseException
        return JsonPath.read(responseText, jsonPath);
    }

    /**
     * @return contents of the callId field from the Gigya response, if present.
     */
    public String getCallId() {
        // The path "$.callId" selects the top-level callId key of the raw response text.
        return getResponseJsonField("$.callId");
    }

    /**
     * @return contents of the statusCode field from the Gigya response, if present.
     */
    public Integer getStatusCode() {
        // The path "$.statusCode" reads the top-level statusCode key of the same raw text.
        return getResponseJsonField("$.statusCode");
    }
}
