/*
 * Shared API response body: the payload sits under "data".
 */
package com.lw.viot.mobile.api.response;

public abstract class AbstractAPIResponse<T> {

    private final T data;

    protected AbstractAPIResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
