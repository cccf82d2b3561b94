/*
 * Wraps app version data in the shared API response type, built either empty or from a
 * String-to-Integer version map.
 */
package com.lw.viot.mobile.entity.data;

import com.lw.viot.mobile.api.response.AbstractAPIResponse;

import java.util.Map;

public class APIResponseWithAppVersions extends AbstractAPIResponse<AppVersionResponseData> {

    public APIResponseWithAppVersions() {
        super(new AppVersionResponseData());
    }
    public APIResponseWithAppVersions(Map<String, Integer> versions) {
        super(new AppVersionResponseData(versions));
    }


}
