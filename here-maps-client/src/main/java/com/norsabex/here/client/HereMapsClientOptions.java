/*
 * Holds the HERE Maps application id and code; as a Spring configuration bean it is filled from
 * the here.maps.appId and here.maps.appCode properties, and the builder lets code create it
 * directly.
 */
package com.norsabex.here.client;

import lombok.Builder;
import lombok.Data;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@Builder
public class HereMapsClientOptions {
    private String appId;

    private String appCode;

    public HereMapsClientOptions(@Value("${here.maps.appId}") String appId,
            @Value("${here.maps.appCode}") String appCode) {
        this.appId = appId;
        this.appCode = appCode;
    }

    @Override
    public String toString() {
        // Reflection prints every field on its own line, so appCode is included in the output.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

}
