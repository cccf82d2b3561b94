/*
 * Short example: creates the client as a Spring caller does (component scan, settings from
 * system properties) and prints a geocode, a reverse geocode of two points and a route of three
 * waypoints. By default it talks to the HERE stand-in at http://localhost:8089 (README).
 */
package com.norsabex.here.example;

import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.norsabex.here.client.HereMapsClient;
import com.norsabex.here.results.GeocodeResponse;
import com.norsabex.here.results.data.Geocoordinate;

public class HereMapsExample {

    public static void main(String[] args) throws Exception {
        System.getProperties().putIfAbsent("here.maps.appId", "example-app");
        System.getProperties().putIfAbsent("here.maps.appCode", "example-code");
        System.getProperties().putIfAbsent("here.maps.baseUrl", "http://localhost:8089");

        try (AnnotationConfigApplicationContext context =
                new AnnotationConfigApplicationContext("com.norsabex.here.client", "com.norsabex.rest")) {
            HereMapsClient client = context.getBean(HereMapsClient.class);

            GeocodeResponse place = client.geocode(args.length > 0 ? args[0] : "Juneau Avenue");
            System.out.println("geocode: " + place);

            Geocoordinate madison = Geocoordinate.builder().latitude(43.0747).longitude(-89.3841).build();
            Geocoordinate chicago = Geocoordinate.builder().latitude(41.8781).longitude(-87.6298).build();
            System.out.println("reverse geocode: " + client.reverseGeocode(Arrays.asList(madison, chicago)));

            System.out.println("route: " + client.calculateRoute(
                    Arrays.asList(place.getGeocoordinate(), madison, chicago)));
        }
    }
}
