/*
 * Lombok-built holder of one Gigya data center's region key and credentials.
 */
package com.lw.viot.mobile.gigya;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class GigyaDataCenter {

    private String dataCenter;

    private String apiKey;

    private String userKey;

    private String secret;
}
