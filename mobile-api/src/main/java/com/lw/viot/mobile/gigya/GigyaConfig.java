/*
 * Spring configuration holding one GigyaDataCenter per fixed region code, built from the
 * gigya.<dc>.apiKey, userKey and secret properties when Spring injects the Environment. Lookups by
 * region code fall back to the first entry.
 */
package com.lw.viot.mobile.gigya;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Configuration
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class GigyaConfig implements EnvironmentAware {

    private final Logger logger = LoggerFactory.getLogger(GigyaConfig.class);

    private Environment environment;
    private List<GigyaDataCenter> gigyaDataCenters = new ArrayList<>();

    @Override
    public void setEnvironment(final Environment environment) {
        this.environment = environment;
        // Each call appends five more entries, since the list is never cleared.
        initializeDataCenters();
    }

    private void initializeDataCenters() {
        logger.debug("Initializing Gigya Data Center config");
        List<String> dataCenters = Arrays.asList("us1", "eu1", "au1", "cn1", "ru1");

        for(String dc : dataCenters) {
            // Missing properties yield null values, and the entry is still added without a check.
            String apiKey = environment.getProperty("gigya." + dc + ".apiKey");
            String userKey = environment.getProperty("gigya." + dc + ".userKey");
            String secret = environment.getProperty("gigya." + dc + ".secret");

            GigyaDataCenter gigyaDataCenter = GigyaDataCenter.builder()
                    .dataCenter(dc)
                    .apiKey(apiKey)
                    .userKey(userKey)
                    .secret(secret)
                    .build();
            gigyaDataCenters.add(gigyaDataCenter);
        }
    }

    public GigyaDataCenter getDataCenterByKey(String dataCenter) {
        // Defaults to the first entry, us1, so an unknown or null code returns us1 settings; the
        // list must not be empty or get(0) throws.
        GigyaDataCenter result = gigyaDataCenters.get(0);

        for(GigyaDataCenter gigyaDataCenter : gigyaDataCenters) {
            if(gigyaDataCenter.getDataCenter().equals(dataCenter)) {
                result = gigyaDataCenter;
                break;
            }
        }

        return result;
    }

}
