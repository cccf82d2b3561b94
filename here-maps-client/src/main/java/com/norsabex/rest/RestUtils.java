/*
 * Helpers for building REST requests.
 */
package com.norsabex.rest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

public class RestUtils {

    /**
     * Encodes a map as a query string, such as "id=1&prox=52.5%2C13.4%2C20".
     */
    public static String urlEncodeUTF8(Map<?, ?> map) {
        return map.entrySet().stream()
                .map(e -> URLEncoder.encode(String.valueOf(e.getKey()), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
