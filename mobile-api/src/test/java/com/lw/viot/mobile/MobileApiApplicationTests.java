package com.lw.viot.mobile;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.jayway.jsonpath.JsonPath;
import com.lw.viot.mobile.entity.Bike;
import com.lw.viot.mobile.entity.BikeFeatures;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.BikeNotFoundException;
import com.lw.viot.mobile.exception.ExceptionCode;
import com.lw.viot.mobile.gigya.GigyaService;
import com.lw.viot.mobile.gigya.GigyaUtils;
import com.lw.viot.mobile.repository.AppVersionRepository;
import com.lw.viot.mobile.repository.BikeFeaturesRepository;
import com.lw.viot.mobile.service.BikeService;
import com.lw.viot.mobile.service.HDRestClient;
import com.lw.viot.mobile.service.VinLookupService;
import com.lw.viot.mobile.util.TemperatureUnit;

/** Runs against the MariaDB of the README and the Gigya stand-in with a temporary account store. */
@SpringBootTest
@AutoConfigureMockMvc
class MobileApiApplicationTests {

    static final String RIDER = "0123456789abcdef0123456789abcdef";
    static final String MESSY = "fedcba9876543210fedcba9876543210";
    static final Path STORE;

    static {
        try {
            STORE = Files.createTempFile("gigya-accounts", ".json");
            Files.writeString(STORE, "{\"" + RIDER + "\": {\"profile\": {\"email\": \"rider@example.com\"}, \"data\": {"
                    + "\"bikesOwned\": [{\"id\": \"bike-1\", \"name\": \"Blue\", \"make\": \"LiveWire\", \"year\": 2021,"
                    + " \"imageUrls\": [{\"index\": 0, \"url\": \"https://img.example.com/p/blue.jpg\"}]}]}},"
                    + "\"" + MESSY + "\": {\"profile\": {\"email\": \"m@example.com\"}, \"data\": {\"bikesOwned\": ["
                    + "{\"id\": \"A\", \"make\": \"LiveWire\"}, {\"make\": \"LiveWire\"}, {\"id\": \"A\", \"make\": \"LiveWire\"}]}}}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("gigya.accountStore", STORE.toString());
    }

    static final AtomicInteger CLIENTS = new AtomicInteger();

    @Autowired
    MockMvc mvc;

    @Autowired
    BikeService bikeService;

    @Autowired
    AppVersionRepository versions;

    @Autowired
    BikeFeaturesRepository features;

    /** Each test calls from its own address, so the rate limit of one test doesn't reach another. */
    String address = "10.0.0." + CLIENTS.incrementAndGet();
    MockHttpSession session = new MockHttpSession();
    String token;

    MockHttpServletRequestBuilder call(MockHttpServletRequestBuilder request) {
        if (token != null) {
            request.header("token", token);
        }
        return request.session(session).contentType(MediaType.APPLICATION_JSON)
                .with(r -> { r.setRemoteAddr(address); return r; });
    }

    String auth(String body) throws Exception {
        return mvc.perform(post("/auth").session(session).contentType(MediaType.APPLICATION_JSON).content(body)
                .with(r -> { r.setRemoteAddr(address); return r; }))
                .andReturn().getResponse().getContentAsString();
    }

    void signIn() throws Exception {
        token = JsonPath.read(auth("{\"UID\": \"" + RIDER + "\"}"), "$.jwt");
    }

    @Test
    void authGivesTokenThatOpensTheApiForTheSession() throws Exception {
        signIn();
        assertThat(token).isNotBlank();
        mvc.perform(call(get("/api/versions"))).andExpect(status().isOk());
    }

    @ParameterizedTest
    @ValueSource(strings = {"{}", "{\"UID\": \"short\"}", "{\"UID\": \"ffffffffffffffffffffffffffffffffff\"}"})
    void authRefusesMissingShortOrUnknownUid(String body) throws Exception {
        mvc.perform(post("/auth").contentType(MediaType.APPLICATION_JSON).content(body)
                .with(r -> { r.setRemoteAddr(address); return r; }))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void getBikeReadsTheGigyaBikeAndAnswersNotFoundForOthers() throws Exception {
        signIn();
        mvc.perform(call(get("/api/bikes/bike-1"))).andExpect(status().isOk())
                .andExpect(jsonPath("$.bike.name").value("Blue"))
                .andExpect(jsonPath("$.bike.images[0]").value("blue.jpg"));
        mvc.perform(call(get("/api/bikes/nope"))).andExpect(jsonPath("$.error.codeName").value("NO_SUCH_BIKE"));
        assertThat(ExceptionCode.fromCode(ExceptionCode.NO_SUCH_BIKE.getCode())).isEqualTo(ExceptionCode.NO_SUCH_BIKE);
    }

    @Test
    void bikeFeaturesByYearAndUnknownBrand() throws Exception {
        signIn();
        mvc.perform(call(get("/api/bike-features"))).andExpect(jsonPath("$.bikeFeatures.length()").value(2));
        mvc.perform(call(get("/api/bike-features?year=2021")))
                .andExpect(jsonPath("$.bikeFeatures.length()").value(1))
                .andExpect(jsonPath("$.bikeFeatures[0].modelYear").value(2021));
        mvc.perform(call(get("/api/bike-features?brand=Nobody")))
                .andExpect(jsonPath("$.error.description").value("Unknown brand: Nobody"));
        List<BikeFeatures> sameYear = Arrays.asList(new BikeFeatures(2030, "LiveWire", "ELW", "range"),
                new BikeFeatures(2030, "LiveWire", "ELX", "range,tpms"));
        features.saveAll(sameYear);
        try {
            mvc.perform(call(get("/api/bike-features?year=2030")))
                    .andExpect(jsonPath("$.bikeFeatures[*].modelCode").value(containsInAnyOrder("ELW", "ELX")));
        } finally {
            features.deleteAll(sameYear);
        }
    }

    @Test
    void savedVersionIsListedForItsBrand() throws Exception {
        signIn();
        String brand = "Brand-" + UUID.randomUUID();
        mvc.perform(call(post("/api/version/save"))
                .content("{\"brand\": \"" + brand + "\", \"platform\": \"ios\", \"version\": 12}"))
                .andExpect(jsonPath("$.data.minimumVersion.ios").value(12));
        mvc.perform(call(get("/api/versions?brand=" + brand))).andExpect(jsonPath("$.data.minimumVersion.ios").value(12));
    }

    @Test
    void updateReplacesTheStoredVersion() throws Exception {
        signIn();
        String brand = "Brand-" + UUID.randomUUID();
        mvc.perform(call(post("/api/version/save"))
                .content("{\"brand\": \"" + brand + "\", \"platform\": \"android\", \"version\": 3}"));
        Integer id = versions.findByBrandAndPlatform(brand, "android").getId();
        mvc.perform(call(put("/api/version/update"))
                .content("{\"id\": " + id + ", \"brand\": \"" + brand + "\", \"platform\": \"android\", \"version\": 4}"))
                .andExpect(jsonPath("$.data.minimumVersion.android").value(4));
        mvc.perform(call(get("/api/versions?brand=" + brand))).andExpect(jsonPath("$.data.minimumVersion.android").value(4));
        mvc.perform(call(put("/api/version/update")).content("{\"brand\": \"" + brand + "\", \"platform\": \"android\", \"version\": 5}"))
                .andExpect(jsonPath("$.error.description").value("An id is needed to update an app version"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "/battery", "/tpms", "/location"})
    void statusEndpointsAnswerForTheBike(String part) throws Exception {
        signIn();
        mvc.perform(call(get("/api/bikes/bike-1/status" + part))).andExpect(status().isOk())
                .andExpect(jsonPath("$").isNotEmpty());
        assertThatThrownBy(() -> mvc.perform(call(get("/api/bikes/bike-2/status" + part))))
                .hasCauseInstanceOf(BikeNotFoundException.class);
    }

    @Test
    void jwtFilterRefusesMissingBadOrSessionlessTokens() throws Exception {
        mvc.perform(call(get("/api/bike-features")))
                .andExpect(jsonPath("$.error.codeName").value("ACCESS_RESTRICTED"));
        signIn();
        token = token + "x";
        assertThatThrownBy(() -> mvc.perform(call(get("/api/bike-features")))).isInstanceOf(ServletException.class);
        signIn();
        session = new MockHttpSession();
        mvc.perform(call(get("/api/bike-features"))).andExpect(status().isBadRequest());
    }

    @Test
    void rateLimitRefusesTheSixthCallWithinTheInterval() throws Exception {
        signIn();
        for (int i = 0; i < 5; i++) {
            mvc.perform(call(get("/api/versions"))).andExpect(status().isOk());
        }
        mvc.perform(call(get("/api/versions"))).andExpect(status().isTooManyRequests());
    }

    @Test
    void vinValidationAcceptsIsoAndLegacyForms() {
        VinLookupService vins = new VinLookupService(null, null);
        assertThat(vins.isValidVIN("1HD1KHM10EB123456")).isTrue();
        assertThat(vins.isValidVIN("12AB1234")).isTrue();
        assertThat(vins.isValidVIN("1A23456B7")).isTrue();
        assertThat(vins.isValidVIN("1HD1KHM10EB12345O")).isFalse();
        assertThat(vins.isValidVIN("1hd1khm10eb123456")).isFalse();
    }

    @Test
    void vinLookupWithoutRecallsGivesAnEmptyRecallList() throws Exception {
        HDRestClient rest = mock(HDRestClient.class);
        when(rest.makeRequest(anyString(), any(HttpMethod.class), anyString()))
                .thenReturn("{\"status\": true, \"vin\": \"1HD1KHM10EB123456\", \"make\": \"Harley-Davidson\", \"year\": 2014}");
        assertThat(new VinLookupService(null, rest).lookupVin("1HD1KHM10EB123456", true).getRecallInformation()).isEmpty();
    }

    @Test
    void lookupsByCodeOrNameFindTheirConstants() {
        assertThat(TemperatureUnit.fromString("celsius")).isEqualTo(TemperatureUnit.CELSIUS);
        GSObject converted = GigyaService.convertMap(Collections.singletonMap("trip",
                Collections.singletonMap("stops", Collections.singletonList(Collections.singletonMap("km", 3)))));
        assertThat(converted.get("trip")).isInstanceOf(GSObject.class);
        assertThat(((GSArray) ((GSObject) converted.get("trip")).get("stops")).getObject(0).get("km")).isEqualTo(3);
    }

    @Test
    void emailIsShortenedAroundTheAt() {
        assertThat(GigyaUtils.makeEmailPrivate("rider@example.com")).isEqualTo("rid...@exa...");
        assertThat(GigyaUtils.makeEmailPrivate("bob@host")).isEqualTo("bob...@hos...");
        assertThat(GigyaUtils.makeEmailPrivate("no-at-sign")).isEqualTo("no-at-sign");
    }

    @Test
    void gigyaBikesWithMissingOrDuplicateIdsGetNewIdsSavedBack() throws Exception {
        Users user = Users.builder().id(UUID.randomUUID()).externalAuthenticatorId(MESSY).build();
        List<String> ids = bikeService.getBikes(user).stream().map(Bike::getId).collect(Collectors.toList());
        assertThat(ids).hasSize(3).doesNotHaveDuplicates().startsWith("A").doesNotContainNull();
        assertThat(Files.readString(STORE)).contains(ids.get(1), ids.get(2));
    }

    @Test
    void gigyaBikesGetNewIdsEvenWhenTheSaveFails() throws Exception {
        GigyaService gigya = mock(GigyaService.class);
        GSArray owned = new GSArray();
        owned.add(new GSObject("{\"make\": \"LiveWire\"}"));
        GSObject data = new GSObject();
        data.put("bikesOwned", owned);
        Users user = Users.builder().id(UUID.randomUUID()).externalAuthenticatorId(MESSY).build();
        when(gigya.getAccountData(any(Users.class))).thenReturn(data);
        doThrow(new IllegalStateException("Gigya is down")).when(gigya).setAccountData(any(), any());
        assertThat(new BikeService(gigya, null, null).getBikes(user)).extracting(Bike::getId).doesNotContainNull().hasSize(1);
    }
}
