/*
 * Validates a VIN against the ISO 3779 layout and two legacy layouts, fetches its data from a
 * remote REST endpoint, and maps the JSON reply into a Vin plus optional recall records. lookupVin
 * runs isValidVIN first, then calls the REST client, then parses the body with JsonPath. The
 * top-level status flag gates all field mapping after it. Recalls are read only on request and are
 * normalised to a list, whatever shape arrives, before each entry is copied field by field.
 * Transport failures become VinLookupException and malformed URIs become ServiceException.
 */
package com.lw.viot.mobile.service;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.lw.viot.mobile.entity.Vin;
import com.lw.viot.mobile.entity.data.RecallInformation;
import com.lw.viot.mobile.entity.data.VinRecallResponse;
import com.lw.viot.mobile.exception.ServiceException;
import com.lw.viot.mobile.exception.VinLookupException;
import com.lw.viot.mobile.repository.VinModelRepository;
import com.lw.viot.mobile.util.DateTimeUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * VIN lookup service.
 */

@Service
public class VinLookupService extends BaseService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private static final String VIN_LOOKUP_URL =
        "https://ba.vehicle-data.example/AdvantcoRESTAdapter/RESTServlet/v1/api/vin/";
    /**
     * Removing everything through "/RESTServlet" from the base URL leaves "/v1/api/vin/", so this
     * constant is "/v1/api/vin/{vin}", passed to makeRequest separately from the full URL.
     */
    private static final String VIN_ENDPOINT = VIN_LOOKUP_URL.replaceFirst(
            ".*/RESTServlet", "") + "{vin}";
    /**
     * Recall date strings are expected as an abbreviated month name, a two-digit day, a comma and
     * a four-digit year.
     */
    private static final String DATE_FORMAT = "MMM dd, yyyy";
    /**
     * Value stored as the make when the service reports "Harley-Davidson"; see lookupVin.
     */
    public static final String HARLEY_MAKE = "Harley";
    public static final String LIVEWIRE_MAKE = "LiveWire";

    //Regex Pattern for the ISO 3779 Standard VIN
    public final Pattern ISO3779_VIN_PATTERN = Pattern.compile("[0-9A-HJ-NPR-Z]{17}");
    //Regex Patterns for legacy VINs. These are not valid under ISO 3779 standards
    public final Pattern HD_LEGACY_VIN_PATTERN =
            Pattern.compile("(\\d{2}[A-Z]{2,4}\\d{4,5}|\\d[A-Z]\\d{5}[A-Z]\\d)");
    /**
     * Set of world manufacturer IDs
     */
    public static final Set<String> HD_WORLD_MANUFACTURER_IDS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("1HD", "5HD", "932", "MEG")));


    private final VinModelRepository vinRepository;
    private final HDRestClient restClient;

    @Autowired
    public VinLookupService(VinModelRepository vinRepository, HDRestClient restClient) {
        this.vinRepository = vinRepository;
        this.restClient = restClient;
    }

    /**
     * Test to see if a VIN is valid.  A VIN is accepted if it obeys the ISO 3779 standard
     * or matches one of the legacy VIN formats.
     * @param vin VIN to test
     * @return {@code true} if it is valid, false otherwise.
     */
    public boolean isValidVIN(String vin) {
        // Whole-string match of exactly 17 characters drawn from digits and uppercase letters
        // except I, O and Q; lowercase input fails both patterns. For example, 1HD1KHM10EB123456
        // passes here.
        if (ISO3779_VIN_PATTERN.matcher(vin).matches()) {
            return true;
        }
        // Legacy forms are either two digits, two to four letters and four or five digits (8 to 11
        // characters, e.g. 12AB1234), or digit, letter, five digits, letter, digit (e.g.
        // 1A23456B7).
        return HD_LEGACY_VIN_PATTERN.matcher(vin).matches();
    }

    /**
     * Lookup VIN data and return it in a VinRecallResponse object.  The VIN data are fetched from
     * the remote VIN lookup service.
     * @param inputVin VIN to be looked up
     * @param lookupRecallInformation {@code true} to include recall information in the return data,
     *          {@code false} to return VIN data only.
     * @return {@code VinRecallResponse} object containing the VIN data
     */
    public VinRecallResponse lookupVin(String inputVin, Boolean lookupRecallInformation) {

        // The format check comes before any network call, so a malformed VIN never reaches the
        // remote service.
        if (!isValidVIN(inputVin)) {
            throw new VinLookupException("VIN is not in the correct format");
        }
        VinRecallResponse vinRecallResponse = new VinRecallResponse();
        Vin vin = new Vin();

        // The full request URL is the base path, the VIN (already limited to digits and uppercase
        // letters by the check above) and an api_key query parameter.
        String url = VIN_LOOKUP_URL + inputVin + "?api_key=YOUR_API_KEY";
        String json;
        DocumentContext doc;
        try {
            json = restClient.makeRequest(VIN_ENDPOINT, HttpMethod.GET, url);
        } catch (IOException e) {
            logger.debug("Caught " + e.getMessage());
            throw new VinLookupException(e);
        } catch (URISyntaxException usx) {
            throw new ServiceException(usx);
        }
        doc = JsonPath.parse(json);
        // Reading "$" returns the root object, so every key below is looked up at the top level of
        // the response.
        Map<String, Object> vinData = doc.read("$");

        // A false status means the remote service did not find the VIN, and nothing further is
        // parsed.
        Boolean status = MapUtils.getBoolean(vinData, "status");
        if (!status) {
            logger.warn("VIN not found for " + inputVin);
            throw new VinLookupException("VIN not found");
        }
        vin.setVin(MapUtils.getString(vinData, "vin"));
        String make = MapUtils.getString(vinData, "make");
        // Only the exact text "Harley-Davidson" is replaced with HARLEY_MAKE; any other make is
        // stored as received.
        if (make.equals("Harley-Davidson")) {
            vin.setMake(HARLEY_MAKE);
        } else {
            vin.setMake(make);
        }
        vin.setModel(MapUtils.getString(vinData, "model"));
        vin.setModelNumber(MapUtils.getString(vinData, "modelNbr"));
        vin.setModelCode(MapUtils.getString(vinData, "modelcode"));
        // MapUtils.getInteger accepts a numeric JSON value as well as a numeric string.
        vin.setYear(MapUtils.getInteger(vinData, "year"));
        // The Vin is attached before recall parsing, so the response carries vehicle data even
        // when no recalls are requested.
        vinRecallResponse.setVin(vin);
        if (lookupRecallInformation) {

            // grab all recalls; a single recall may come back as an object rather than a list
            Object recallValue = vinData.get("recalls");
            List<Map<String, Object>> recalls;
            // A list is used as-is, a single map is wrapped in a one-element list, and any other
            // value gives an empty list, so the loop below always sees a list.
            if (recallValue instanceof List) {
                //noinspection unchecked
                recalls = (List < Map < String, Object >>) recallValue;
            } else if (recallValue instanceof Map) {
                //noinspection unchecked
                recalls = Collections.singletonList((Map<String, Object>) recallValue);
            } else {
                recalls = Collections.emptyList();
            }

            List<RecallInformation> recallInformationList = new ArrayList<>();
            // Each recall map is copied key by key; MapUtils.getString returns null for an absent
            // key, so that field is set to null rather than failing.
            for (Map<String, Object> recallMap : recalls) {
                logger.debug("recallMap = " + recallMap);
                RecallInformation recallInformation = new RecallInformation();
                recallInformation.setRecallNumberNHTSA(
                        MapUtils.getString(recallMap, "nhtsa_recall_number"));
                recallInformation.setRecallNumberManufacturer(
                        MapUtils.getString(recallMap, "mfr_recall_number"));
                String recallDate = MapUtils.getString(recallMap, "recall_date");
                // Dates are parsed only when present and non-empty; otherwise the field stays
                // unset.
                if (StringUtils.isNotEmpty(recallDate)) {
                    recallInformation.setRecallDate(
                            DateTimeUtils.getDateFromString(recallDate, DATE_FORMAT));
                }
                recallInformation.setRecallDescription(
                        MapUtils.getString(recallMap, "recall_description"));
                recallInformation.setSafetyRiskDescription(
                        MapUtils.getString(recallMap, "safety_risk_description"));
                recallInformation.setRemedyDescription(
                        MapUtils.getString(recallMap, "remedy_description"));
                Integer recallStatus = MapUtils.getInteger(recallMap, "mfr_recall_status");
                if (recallStatus != null) {
                    // The manufacturer recall status is read as an integer and stored as its
                    // decimal string only when present.
                    recallInformation.setManufacturerRecallStatus(recallStatus.toString());
                }
                recallInformation.setManufacturerNotes(MapUtils.getString(recallMap, "mfr_notes"));

                String refreshDate = MapUtils.getString(recallMap, "refresh_date");
                if (StringUtils.isNotEmpty(refreshDate)) {
                    recallInformation.setRefreshDate(
                            DateTimeUtils.getDateFromString(refreshDate, DATE_FORMAT));
                }
                recallInformation.setChassisNumber(
                        MapUtils.getString(recallMap, "chassisNbr"));
                recallInformation.setCampaignNumber(
                        MapUtils.getString(recallMap, "campaignNbr"));
                recallInformation.setDescription(
                        MapUtils.getString(recallMap, "description"));
                recallInformation.setStatus(
                        MapUtils.getString(recallMap, "status"));
                recallInformation.setOriginalDealer(
                        MapUtils.getString(recallMap, "originalDealer"));
                recallInformation.setServicingDealer(
                        MapUtils.getString(recallMap, "servicingDealer"));
                recallInformation.setClaimNumber(
                        MapUtils.getString(recallMap, "claimNumber"));
                recallInformation.setServiceBulletin(
                        MapUtils.getString(recallMap, "serviceBulletin"));
                recallInformation.setType(
                        MapUtils.getString(recallMap, "type"));
                recallInformation.setInternalBulletin(
                        MapUtils.getString(recallMap, "internalBulletin"));
                String launchDate = MapUtils.getString(recallMap, "launchDate");
                if (StringUtils.isNotEmpty(launchDate)) {
                    recallInformation.setLaunchDate(
                            DateTimeUtils.getDateFromString(launchDate, DATE_FORMAT));
                }
                recallInformation.setModelHY(
                        MapUtils.getString(recallMap, "modelHY"));
                recallInformation.setModelYear(
                        MapUtils.getString(recallMap, "modelYear"));
                // This reads "modelNbr" from the recall entry itself, not from the top-level VIN
                // data used for the Vin above.
                recallInformation.setModelNumber(
                        MapUtils.getString(recallMap, "modelNbr"));
                recallInformation.setSystemControlNumber(
                        MapUtils.getString(recallMap, "systemControlNbr"));
                recallInformation.setEventNumber(
                        MapUtils.getString(recallMap, "eventNumber"));
                recallInformation.setStatusDescription(
                        MapUtils.getString(recallMap, "statusDesc"));
                String completionDate =
                        MapUtils.getString(recallMap, "completionDate");
                if (StringUtils.isNotEmpty(completionDate)) {
                    recallInformation.setCompletionDate(
                            DateTimeUtils.getDateFromString(completionDate, DATE_FORMAT));
                }
                // Entries are appended in the order the service returned them.
                recallInformationList.add(recallInformation);
            }
            // When recalls are not requested this setter is never called, so the response keeps
            // whatever recall value VinRecallResponse starts with.
            vinRecallResponse.setRecallInformation(recallInformationList);
        }
        return vinRecallResponse;
    }
}
