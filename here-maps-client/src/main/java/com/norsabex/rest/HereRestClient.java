/*
 * Sends HERE Maps REST calls and returns the body text; an HTTP error status becomes an exception.
 * APP_CODE sends the app id and code as query parameters, OAUTH_TOKEN sends the app code as a
 * bearer token. When here.maps.baseUrl is set, calls go to that scheme, host and port instead of
 * HERE's, keeping the path; unset, nothing changes.
 */
package com.norsabex.rest;

import com.norsabex.here.client.HereMapsClientOptions;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class HereRestClient {

    private static final Logger logger = LoggerFactory.getLogger(HereRestClient.class);

    public enum AuthMethod { OAUTH_TOKEN, APP_CODE }

    private final HereMapsClientOptions options;
    private final URI baseUrl;
    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    public HereRestClient(HereMapsClientOptions options, @Value("${here.maps.baseUrl:}") String baseUrl) {
        this.options = options;
        this.baseUrl = StringUtils.isBlank(baseUrl) ? null : URI.create(baseUrl);
    }

    public String callAPI(String name, AuthMethod authMethod, HttpMethod method, URI uri, Map<String, Object> queryString)
            throws Exception {
        return callAPI(name, authMethod, method, uri, queryString, null, null);
    }

    public String callAPI(String name, AuthMethod authMethod, HttpMethod method, URI uri, Map<String, Object> queryString,
            MediaType contentType, String body) throws Exception {
        Map<String, Object> qs = new LinkedHashMap<>(queryString);
        HttpHeaders headers = new HttpHeaders();
        if (authMethod == AuthMethod.APP_CODE) {
            qs.put("app_id", options.getAppId());
            qs.put("app_code", options.getAppCode());
        } else {
            headers.setBearerAuth(options.getAppCode());
        }
        if (contentType != null) {
            headers.setContentType(contentType);
        }
        URI target = baseUrl == null ? uri
                : new URI(baseUrl.getScheme(), null, baseUrl.getHost(), baseUrl.getPort(), uri.getPath(), null, null);
        target = URI.create(target + "?" + RestUtils.urlEncodeUTF8(qs));
        logger.debug("Calling " + name + ": " + method + " " + target.getPath());
        return restTemplate.exchange(target, method, new HttpEntity<>(body, headers), String.class).getBody();
    }
}
