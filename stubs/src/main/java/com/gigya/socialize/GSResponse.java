/*
 * Stand-in for the Gigya Java SDK (not served by any registry): the answer to a GSRequest, read
 * from the JSON text that the request produced.
 */
package com.gigya.socialize;

public class GSResponse {

    private final String responseText;
    private final GSObject data;

    GSResponse(GSObject data) {
        this.data = data;
        this.responseText = data.toJsonString();
    }

    private String field(String key) {
        return data.containsKey(key) ? String.valueOf(data.get(key)) : null;
    }

    public int getErrorCode() {
        return data.containsKey("errorCode") ? ((Number) data.get("errorCode")).intValue() : 0;
    }

    public String getErrorMessage() {
        return field("errorMessage");
    }

    public String getErrorDetails() {
        return field("errorDetails");
    }

    public String getResponseText() {
        return responseText;
    }

    public GSObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return responseText;
    }
}
