package com.norsabex.here.client;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.norsabex.here.client.exception.HereMapsClientException;
import com.norsabex.here.client.language.HereMapsImageLanguages;
import com.norsabex.here.client.language.HereMapsRoutingLanguages;
import com.norsabex.here.results.GeocodeResponse;
import com.norsabex.here.results.RouteResponse;
import com.norsabex.here.results.data.Geocoordinate;
import com.norsabex.here.results.data.RouteFeatureType;
import com.norsabex.here.results.data.RouteFeatureWeightType;
import com.norsabex.here.results.data.RouteLeg;
import com.norsabex.here.results.data.RouteMode;
import com.norsabex.here.results.data.RouteWaypoint;
import com.norsabex.here.standin.HereStandInServer;
import com.sun.net.httpserver.HttpServer;

/** Runs the client, built by Spring as a caller builds it, against the HERE stand-in. */
class HereMapsClientTest {

    /**
     * Fixed points reused across tests, so the expected cities and leg-length ranges stay the
     * same.
     */
    static final Geocoordinate MADISON = Geocoordinate.builder().latitude(43.0747).longitude(-89.3841).build();
    static final Geocoordinate CHICAGO = Geocoordinate.builder().latitude(41.8781).longitude(-87.6298).build();
    static final Geocoordinate MILWAUKEE = Geocoordinate.builder().latitude(43.0389).longitude(-87.9065).build();

    static HttpServer server;
    static AnnotationConfigApplicationContext context;
    static HereMapsClient client;

    /**
     * Port 0 lets the OS choose a free port, read back for the base URL. The properties must be
     * set before the context is built, because HereRestClient reads here.maps.baseUrl in its
     * constructor.
     */
    @BeforeAll
    static void start() throws Exception {
        server = HereStandInServer.start(0);
        System.setProperty("here.maps.appId", "test-app");
        System.setProperty("here.maps.appCode", "test-code");
        System.setProperty("here.maps.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        context = new AnnotationConfigApplicationContext("com.norsabex.here.client", "com.norsabex.rest");
        client = context.getBean(HereMapsClient.class);
    }

    /**
     * Closes the context before stopping the server; stop(0) does not wait for exchanges still
     * open.
     */
    @AfterAll
    static void stop() {
        context.close();
        server.stop(0);
    }

    /**
     * An unmatched query throws HereMapsClientException instead of returning null. Tiergarten
     * shows that an address can come back with no match level.
     */
    @Test
    void geocodeFindsThePlaceAndFailsOnUnknownOnes() throws Exception {
        GeocodeResponse place = client.geocode("Willis Tower");
        assertThat(place.getAddress().getCity()).isEqualTo("Chicago");
        assertThat(place.getGeocoordinate().getLatitude()).isBetween(41.8, 41.9);
        assertThatThrownBy(() -> client.geocode("Atlantis")).isInstanceOf(HereMapsClientException.class);
        GeocodeResponse park = client.geocode("Tiergarten");
        assertThat(park.getAddress().getCity()).isEqualTo("Berlin");
        assertThat(park.getAddress().getMatchLevel()).isNull();
    }

    @Test
    void reverseGeocodeOfOnePointGivesTheNearestPlace() throws Exception {
        assertThat(client.reverseGeocode(43.07, -89.38).getAddress().getCity()).isEqualTo("Madison");
    }

    /**
     * The list has 50 more points than one reverse-geocode call allows, so it spans batches. Even
     * indices are Madison and odd ones Milwaukee, so checking the first and last answer, with no
     * nulls and the full size, shows the batches are joined back in input order.
     */
    @Test
    void reverseGeocodeOfAListKeepsOrderAcrossBatches() throws Exception {
        List<Geocoordinate> points = new ArrayList<>();
        for (int i = 0; i < HereMapsClient.MAX_REVERSE_GEOCODE_LOCATIONS + 50; i++) {
            points.add(i % 2 == 0 ? MADISON : MILWAUKEE);
        }
        List<GeocodeResponse> answers = client.reverseGeocode(points);
        assertThat(answers).hasSize(points.size()).doesNotContainNull();
        assertThat(answers.get(0).getAddress().getCity()).isEqualTo("Madison");
        assertThat(answers.get(points.size() - 1).getAddress().getCity()).isEqualTo("Milwaukee");
    }

    /**
     * Three waypoints give two legs, checked in order: Milwaukee to Madison, then Madison to
     * Chicago. The avoided toll-road feature must come back in the response's mode.
     */
    @Test
    void routeHasOneLegBetweenEachPairOfWaypointsAndEchoesFeatures() throws Exception {
        RouteResponse route = client.calculateRoute(Arrays.asList(MILWAUKEE, MADISON, CHICAGO),
                Collections.singletonMap(RouteFeatureType.TOLLROAD, RouteFeatureWeightType.AVOID));
        assertThat(route.getRouteLegs()).hasSize(2);
        List<Double> lengths = route.getRouteLegs().stream().map(RouteLeg::getLength).collect(Collectors.toList());
        assertThat(lengths.get(0)).isBetween(110_000.0, 125_000.0);
        assertThat(lengths.get(1)).isBetween(190_000.0, 200_000.0);
        assertThat(route.getMode().getFeature()).containsEntry(RouteFeatureType.TOLLROAD, RouteFeatureWeightType.AVOID);
    }

    /**
     * Every waypoint is sent as PASS_THROUGH, and the middle one has a null type. The answer must
     * still mark the end points as STOP_OVER and the inner point as PASS_THROUGH. It must also
     * strip ";" and "!" from every label, so "Stop; one!" becomes "Stop one".
     */
    @Test
    void multiRouteTypesInnerWaypointsAndCleansLabels() throws Exception {
        List<RouteWaypoint> waypoints = new ArrayList<>();
        for (Geocoordinate at : Arrays.asList(MILWAUKEE, MADISON, CHICAGO)) {
            RouteWaypoint waypoint = new RouteWaypoint();
            waypoint.setOriginalPosition(at);
            waypoint.setType(RouteWaypoint.PASS_THROUGH);
            waypoint.setUserLabel("Stop; one!");
            waypoints.add(waypoint);
        }
        waypoints.get(1).setType(null);
        RouteResponse route = client.calculateMultiRoute(waypoints, new RouteMode(),
                Locale.LanguageRange.parse("de-CH,fr;q=0.5"), HereMapsClient.METRIC_UNITS);
        assertThat(route.getRouteWaypoints()).extracting(RouteWaypoint::getType)
                .containsExactly(RouteWaypoint.STOP_OVER, RouteWaypoint.PASS_THROUGH, RouteWaypoint.STOP_OVER);
        assertThat(route.getRouteWaypoints()).extracting(RouteWaypoint::getUserLabel).containsOnly("Stop one");
    }

    /**
     * Under the German default locale a number formatted by locale would read 43,0747 and break
     * the query. The reverse geocode, route and multi-route calls must all still answer correctly.
     * The finally block restores the default locale so the later tests are unaffected.
     */
    @Test
    void coordinatesKeepTheirDecimalPointUnderADecimalCommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertThat(client.reverseGeocode(Arrays.asList(MADISON, MILWAUKEE))).extracting(g -> g.getAddress().getCity())
                    .containsExactly("Madison", "Milwaukee");
            assertThat(client.calculateRoute(Arrays.asList(MILWAUKEE, MADISON))
                    .getRouteLegs().get(0).getLength()).isBetween(110_000.0, 125_000.0);
            List<RouteWaypoint> waypoints = new ArrayList<>();
            for (Geocoordinate at : Arrays.asList(MILWAUKEE, CHICAGO)) {
                RouteWaypoint waypoint = new RouteWaypoint();
                waypoint.setOriginalPosition(at);
                waypoints.add(waypoint);
            }
            RouteResponse route = client.calculateMultiRoute(waypoints, new RouteMode(),
                    Locale.LanguageRange.parse("en"), HereMapsClient.METRIC_UNITS);
            assertThat(route.getRouteLegs().get(0).getLength()).isBetween(115_000.0, 135_000.0);
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * A range string falls back from de-CH to the German code, and a tag with no entry gets
     * DEFAULT_LANGUAGE. The Locale overload does not fall back: de-CH throws
     * MissingResourceException. Image languages fall back to English instead.
     */
    @Test
    void languageChoiceFallsBackBySubtagThenToDefault() {
        HereMapsRoutingLanguages routing = HereMapsRoutingLanguages.getInstance();
        assertThat(routing.getLanguageCode("de-CH,fr;q=0.5")).isEqualTo(routing.getLanguageCode(Locale.GERMAN));
        assertThat(routing.getLanguageCode("tlh")).isEqualTo(HereMapsRoutingLanguages.DEFAULT_LANGUAGE);
        assertThatThrownBy(() -> routing.getLanguageCode(Locale.forLanguageTag("de-CH")))
                .isInstanceOf(MissingResourceException.class);
        assertThat(HereMapsImageLanguages.getInstance().getLanguageCode("tlh"))
                .isEqualTo(HereMapsImageLanguages.getInstance().getLanguageCode(Locale.ENGLISH));
    }
}
