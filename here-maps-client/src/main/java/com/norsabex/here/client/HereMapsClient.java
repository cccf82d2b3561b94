/*
 * Wraps remote geocoding and routing HTTP APIs in a Spring component. Each request method builds a
 * map of query parameters, sends it through the injected HereRestClient with the auth method and
 * verb for that endpoint, and turns the JSON reply into a GeocodeResponse or a RouteResponse.
 * Single forward and reverse lookups use the v7 endpoints and parseGeocodeV7Response. The list
 * form of reverseGeocode batches coordinates into newline-separated queries for the v6 multi
 * endpoint and maps the answers back by id. Route calls encode a RouteMode and waypoints, then
 * assembleRouteResponse reads the first route into waypoints, shape, mode and legs using the
 * protected build helpers.
 */
package com.norsabex.here.client;

import com.norsabex.here.client.exception.HereMapsClientException;
import com.norsabex.here.client.language.HereMapsRoutingLanguages;
import com.norsabex.here.results.GeocodeResponse;
import com.norsabex.here.results.RouteResponse;
import com.norsabex.here.results.data.Address;
import com.norsabex.here.results.data.Geocoordinate;
import com.norsabex.here.results.data.Maneuver;
import com.norsabex.here.results.data.MatchLevel;
import com.norsabex.here.results.data.RouteFeatureType;
import com.norsabex.here.results.data.RouteFeatureWeightType;
import com.norsabex.here.results.data.RouteLeg;
import com.norsabex.here.results.data.RouteMode;
import com.norsabex.here.results.data.RouteWaypoint;
import com.norsabex.rest.HereRestClient;
import com.norsabex.rest.RestUtils;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Predicate;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

/**
 * The only state is the injected rest client, so one instance can serve concurrent calls as far as
 * this class is concerned.
 */
@Component
public class HereMapsClient {
	
	private static final Logger logger = LoggerFactory.getLogger(HereMapsClient.class);
	
	private static final String GEOCODE_BASE_URL = "https://geocode.search.hereapi.com/v1/geocode";
	/**
	 * The v6 and routing base URLs end in a slash because the endpoint file name, such as
	 * multi-reversegeocode.json, is appended at call time.
	 */
	private static final String REVERSE_GEOCODE_v6_BASE_URL = "https://reverse.geocoder.api.here.com/6.2/";
	private static final String REVERSE_GEOCODE_v7_BASE_URL = "https://revgeocode.search.hereapi.com/v1/revgeocode";
	private static final String CALCULATE_ROUTE_BASE_URL = "https://route.api.here.com/routing/7.2/";
	
	public static final String METRIC_UNITS = "metric";
	public static final String IMPERIAL_UNITS = "imperial";
	
	public static final int MAX_ROUTE_WAYPOINTS = 99;
	/**
	 * Upper bound on query lines per POST to the multi reverse-geocode endpoint; the list overload
	 * of reverseGeocode flushes a batch when it reaches this size.
	 */
	public static final int MAX_REVERSE_GEOCODE_LOCATIONS = 100;

	private final HereRestClient restClient;

	@Autowired
	public HereMapsClient(HereRestClient client) {
		logger.debug("Initiating HereMapsClient");
		this.restClient = client;
	}

	// Here Geocoding API v7
	public GeocodeResponse geocode(String searchText) throws HereMapsClientException {
		Map<String, Object> qs = new HashMap<>();
		qs.put("q", searchText);
		
		try {
			URI uri = new URI(GEOCODE_BASE_URL);
			String json = restClient.callAPI("geocode", HereRestClient.AuthMethod.OAUTH_TOKEN, HttpMethod.GET, uri, qs);
			
			return parseGeocodeV7Response(json);
		} catch (Exception e) {
			logger.debug ("Caught " + e.getMessage());
			throw new HereMapsClientException(e);
		}
	}
	
	// Here Geocoding API v7
	public GeocodeResponse reverseGeocode(double latitude, double longitude) throws HereMapsClientException {
		Map<String, Object> qs = new HashMap<>();
		// The position is sent as a single "lat,lng" string, and limit 1 asks for one item because
		// the parser reads only items[0].
		qs.put("at", latitude + "," + longitude);
		qs.put("limit", 1);
		
		try {
			URI uri = new URI(REVERSE_GEOCODE_v7_BASE_URL);
			String json = restClient.callAPI("revgeocode", HereRestClient.AuthMethod.OAUTH_TOKEN, HttpMethod.GET, uri, qs);
			
			return parseGeocodeV7Response(json);
		} catch (Exception e) {
			logger.debug ("Caught " + e.getMessage());
			throw new HereMapsClientException(e);
		}	
	}
	
	// Here Geocoding API v6
	public List<GeocodeResponse> reverseGeocode(List<Geocoordinate> coordinateList)
			throws HereMapsClientException {
		Map<Integer, GeocodeResponse> allResponses = new HashMap<>();
		Map<String, Object> qs = new HashMap<>();
		StringBuffer queries = new StringBuffer();
		int id = 0;
		int currentBatchSize = 0;
		for (Geocoordinate coord : coordinateList) {
			// The map is cleared and reused for each coordinate, so each encoded line carries only
			// that coordinate's id and prox.
			qs.clear();
			qs.put("id", id);
			// %f prints six decimals, so latitude 52.5 becomes 52.500000. The third prox component
			// is fixed at 20.
			qs.put("prox", String.format(Locale.ROOT, "%f,%f,%d", coord.getLatitude(), coord.getLongitude(), 20));			
			queries.append(RestUtils.urlEncodeUTF8(qs)).append('\n');
			
			id++;
			currentBatchSize++;
			
			if (currentBatchSize >= MAX_REVERSE_GEOCODE_LOCATIONS) {
				allResponses.putAll(reverseGeocode(queries.toString()));
				// A fresh buffer starts the next batch, while id keeps counting so keys stay
				// unique across batches.
				queries = new StringBuffer();
				currentBatchSize = 0;
			}
		}
		if (currentBatchSize > 0) {
			allResponses.putAll(reverseGeocode(queries.toString()));
		}
		// Throws only when no batch yielded any parsed item. Partial results pass through, with
		// null in the missing positions.
		if (allResponses.isEmpty()) {
			throw new HereMapsClientException("No results returned!");
		}
		List<GeocodeResponse> responseList = new ArrayList<>(coordinateList.size());
		for (int i = 0; i < coordinateList.size(); i++) {
			responseList.add(allResponses.get(i));
		}
		return responseList;
	}

	// Here Geocoding API v6
	protected Map<Integer, GeocodeResponse> reverseGeocode(String request) throws HereMapsClientException {
		Map<String, Object> qs = new HashMap<>();
		qs.put("maxresults", 1);	// max results to parse per query.
		qs.put("mode", "retrieveAddresses");

		try {
			URI uri = new URI(REVERSE_GEOCODE_v6_BASE_URL + "multi-reversegeocode.json");

			JSONObject json = new JSONObject(restClient.callAPI("multi-reversegeocode.json",
					HereRestClient.AuthMethod.APP_CODE, HttpMethod.POST, uri, qs, MediaType.TEXT_PLAIN, request));
			// This exception is caught by the outer catch below and rethrown wrapped in another
			// HereMapsClientException.
			if (!json.has("Response") || !json.getJSONObject("Response").has("Item")) {
				throw new HereMapsClientException("No results returned!");
			}

			Map<Integer, GeocodeResponse> responseMap = new HashMap<>();
			JSONArray items = json.getJSONObject("Response").getJSONArray("Item");

			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);

				// Items with no id or an empty Result array are skipped, which leaves their ids
				// absent from the map.
				if (!item.has("ItemId") || !item.has("Result") || item.getJSONArray("Result").length() < 1) {
					continue;
				}

				int itemId = item.getInt("ItemId");

				// A JSON error in one item is logged and that item dropped, so one bad entry does
				// not discard the rest of the batch.
				try {
					responseMap.put(itemId, parseMultiRevGeocodeV6Response(item.getJSONArray("Result").getJSONObject(0)));
				} catch (JSONException jx) {
					logger.error("Error parsing reverse geocode response from object: " + item.toString(2), jx);
				}
			}
			return responseMap;
		} catch (Exception jx) {
			logger.debug ("Caught " + jx.getMessage());
			throw new HereMapsClientException(jx);
		}
	}

	/**
	 * Parses a v7 geocode or reverse-geocode reply with JsonPath and reads only the first item. An
	 * empty items array throws HereMapsClientException.
	 */
	public GeocodeResponse parseGeocodeV7Response(String json) throws HereMapsClientException {
		GeocodeResponse geocodeResponse = new GeocodeResponse();
		logger.debug("Got JSON = " + json);
		
		DocumentContext doc = JsonPath.parse(json);
		
		List<Object> totalResults = doc.read("$.items");
		logger.debug("Found " + totalResults + " results");

		if (totalResults.size() < 1) {
			throw new HereMapsClientException("No results returned!");
		}
		
		// match level is read from resultType
		String matchLevelName = doc.read("$.items[0].resultType");
		logger.debug("Found resultType = " + matchLevelName);
		// resultType gives the base level, or null when MatchLevel does not know it. If that level
		// names a detail field, the value of that field replaces the level, but only when
		// MatchLevel.fromString recognises it and returns non-null.
		MatchLevel matchLevel = MatchLevel.fromString(matchLevelName);
		if (matchLevel != null && matchLevel.hasDetailField()) {
			String detailName = doc.read("$.items[0]." + matchLevel.getDetailField());
			logger.debug("Found " + matchLevel.getDetailField() + " = " + detailName);
			MatchLevel subLevel = MatchLevel.fromString(detailName);
			if (subLevel != null) {
				matchLevel = subLevel;
			}
				
		}
		
		// address fields are grouped under "address"
		HashMap<String, Object> addressData = doc.read("$.items[0].address");
		
		Address address = new Address();
		
		address.setMatchLevel(matchLevel);
		address.setLabel(MapUtils.getString(addressData, "label"));
		address.setStreet(MapUtils.getString(addressData, "street"));
		address.setHouseNumber(MapUtils.getString(addressData, "houseNumber"));
		address.setPostalCode(MapUtils.getString(addressData, "postalCode"));
		address.setCity(MapUtils.getString(addressData, "city"));
		address.setState(MapUtils.getString(addressData, "stateCode"));
		address.setStateName(MapUtils.getString(addressData, "state"));
		address.setCountry(MapUtils.getString(addressData, "countryCode"));
		address.setCountryName(MapUtils.getString(addressData, "countryName"));
		address.setCounty(MapUtils.getString(addressData, "county"));
		address.setDistrict(MapUtils.getString(addressData, "district"));

		geocodeResponse.setAddress(address);
		
		HashMap<String, Object> geoData = doc.read("$.items[0].position");
		Geocoordinate geoCoordinate = new Geocoordinate();
		
		geoCoordinate.setLatitude(MapUtils.getDouble(geoData, "lat"));
		geoCoordinate.setLongitude(MapUtils.getDouble(geoData, "lng"));

		geocodeResponse.setGeocoordinate(geoCoordinate);
		
		logger.debug("Returning response = " + geocodeResponse);
		return geocodeResponse;
	}

	/**
	 * Converts one v6 Result object. Only the listed Address keys are copied, in whatever order
	 * the JSON object yields them, and other keys are ignored.
	 */
	public GeocodeResponse parseMultiRevGeocodeV6Response(JSONObject json) {	
		GeocodeResponse geocodeResponse = new GeocodeResponse();
		
		if (logger.isDebugEnabled()) {
			logger.debug("Parsing JSON = " + json);
		}

		Address address = new Address();

		address.setMatchLevel(MatchLevel.fromString(json.getString("MatchLevel")));

		JSONObject jsonAddress = json.getJSONObject("Location").getJSONObject("Address");
		for (final String key : JSONObject.getNames(jsonAddress)) {
			switch (key) {
				case "Label":
					address.setLabel(jsonAddress.getString("Label")); break;
				case "Street":
					address.setStreet(jsonAddress.getString("Street")); break;
				case "HouseNumber":
					address.setHouseNumber(jsonAddress.getString("HouseNumber")); break;
				case "PostalCode":
					address.setPostalCode(jsonAddress.getString("PostalCode")); break;
				case "City":
					address.setCity(jsonAddress.getString("City")); break;
				case "State":
					address.setState(jsonAddress.getString("State")); break;
				case "Country":
					address.setCountry(jsonAddress.getString("Country")); break;
				case "County":
					address.setCounty(jsonAddress.getString("County")); break;
				case "District":
					address.setDistrict(jsonAddress.getString("District")); break;
			}
		}
		
		// State and country names come as key/value pairs in AdditionalData rather than as direct
		// fields, and only the StateName and CountryName keys are used.
		if (jsonAddress.has("AdditionalData")) {
			JSONArray additionalData = jsonAddress.getJSONArray("AdditionalData");
			for (int j = 0; j < additionalData.length(); j++) {
				JSONObject ad = additionalData.getJSONObject(j);
				switch (ad.getString("key")) {
					case "StateName":
						address.setStateName(ad.getString("value")); break;
					case "CountryName":
						address.setCountryName(ad.getString("value")); break;
				}
			}
		}
		geocodeResponse.setAddress(address);

		// The coordinate comes from DisplayPosition, and getDouble throws JSONException if either
		// value is absent.
		JSONObject displayPosition = json.getJSONObject("Location").getJSONObject("DisplayPosition");
		Geocoordinate geoCoordinate = new Geocoordinate();
		geoCoordinate.setLatitude(displayPosition.getDouble("Latitude"));
		geoCoordinate.setLongitude(displayPosition.getDouble("Longitude"));
		geocodeResponse.setGeocoordinate(geoCoordinate);
		if(logger.isDebugEnabled()) {
			logger.debug("Returning response = " + geocodeResponse);
		}
		return geocodeResponse;
	}

	/*
	 * Calculate Route methods.
	 */

	public RouteResponse calculateRoute(List<Geocoordinate> waypoints) throws HereMapsClientException {
		return calculateRoute(waypoints, new RouteMode());
	}
	
	/**
	 * Wraps the feature weights in an otherwise default RouteMode.
	 */
	public RouteResponse calculateRoute(List<Geocoordinate> waypoints, Map<RouteFeatureType, RouteFeatureWeightType> routeFeatureMap) {
		RouteMode mode = new RouteMode();
		mode.setFeature(routeFeatureMap);
		return calculateRoute(waypoints, mode);
	}
	
	/**
	 * Units are always imperial here, and waypoints become waypoint0, waypoint1 and so on, each in
	 * the form "geo!lat,lon" with six decimals.
	 */
	public RouteResponse calculateRoute(List<Geocoordinate> waypoints, RouteMode mode) {
		Map<String, Object> qs = new HashMap<>();
		qs.put("mode", routeModeToQuery(mode));
		qs.put("routeAttributes", "sh");
		qs.put("maneuverAttributes", "ac,sh,rn,di");
		qs.put("resolution", "3");
		
		// metricSystem: imperial or metric
		qs.put("metricSystem", IMPERIAL_UNITS);

		int i = 0;
		
		for (Geocoordinate geo : waypoints) {
			String key = "waypoint" + i;
			String value = String.format(Locale.ROOT, "geo!%f,%f", geo.getLatitude(), geo.getLongitude());
			qs.put(key, value);
			i++;
		}
		
		try {
			URI uri = new URI(CALCULATE_ROUTE_BASE_URL + "calculateroute.json");
			
			String json = restClient.callAPI("calculateroute.json", HereRestClient.AuthMethod.APP_CODE, HttpMethod.GET, uri, qs);
			
			return assembleRouteResponse(json);
		} catch (Exception e) {
			logger.debug ("Caught " + e.getMessage());
			throw new HereMapsClientException(e);
		}	
	}

	// Uses the default language and units.
	public RouteResponse calculateMultiRoute(List<RouteWaypoint> waypoints, RouteMode mode) throws HereMapsClientException {
		// The null must be cast to String because a bare null would match both the List and the
		// String overloads, and the call would not compile.
		return calculateMultiRoute(waypoints, mode, (String)null, null);
	}
	
	public RouteResponse calculateMultiRoute(List<RouteWaypoint> waypoints, RouteMode mode, List<Locale.LanguageRange> acceptLanguages, String units) throws HereMapsClientException {
		String languageCode = null;
		if (acceptLanguages != null) {
			// When no language ranges are given, languageCode stays null and the language
			// parameter is left out of the request.
			languageCode = HereMapsRoutingLanguages.getInstance().getLanguageCode(acceptLanguages);
		}
		return calculateMultiRoute(waypoints, mode, languageCode, units);
	}
	
	/**
	 * Like calculateRoute, but each waypoint can carry a type and a label, and the caller may set
	 * units and language. Units default to imperial when null.
	 */
	public RouteResponse calculateMultiRoute(List<RouteWaypoint> waypoints, RouteMode mode, String languageCode, String units) throws HereMapsClientException {
		Map<String, Object> qs = new HashMap<>();
		qs.put("mode", routeModeToQuery(mode));
		qs.put("routeAttributes", "sh");
		qs.put("maneuverAttributes", "sh,rn,di");
		qs.put("resolution", "3");
		if (units != null) {
			qs.put("metricSystem", units);
		} else {
			qs.put("metricSystem", IMPERIAL_UNITS);
		}
		if (languageCode != null) {
			qs.put("language", languageCode);
		}

		int i = 0;
		
		for (RouteWaypoint wp : waypoints) {
			String key = "waypoint" + i;
			StringBuilder value = new StringBuilder("geo!");
			
			String wpType = wp.getType();
			// The first and last waypoints are always sent as stopOver, and inner ones with no
			// type become passThrough. For three untyped waypoints the types are stopOver,
			// passThrough, stopOver. A single waypoint is both first and last, so it is a
			// stopOver.
			if ((i == 0) || (i == (waypoints.size()-1))) {
				wpType = RouteWaypoint.STOP_OVER;
			}
			if (wpType == null) {
				wpType = RouteWaypoint.PASS_THROUGH;
			}
			value.append(wpType).append('!');
			value.append(String.format(Locale.ROOT, "%f,%f", wp.getOriginalPosition().getLatitude(), wp.getOriginalPosition().getLongitude()));
			if (StringUtils.isNotBlank(wp.getUserLabel())) {
				// The value uses ! and ; as separators, as in
				// "geo!stopOver!1.000000,2.000000;;Home". Removing !, comma and ; from the label
				// keeps the label from splitting the value.
				value.append(";;").append(wp.getUserLabel().replaceAll("[!,;]", ""));
			}
			qs.put(key, value.toString());
			
			i++;
		}
		
		try {
			URI uri = new URI(CALCULATE_ROUTE_BASE_URL + "calculateroute.json");
			
			String json = restClient.callAPI("calculateroute.json", HereRestClient.AuthMethod.APP_CODE, HttpMethod.GET, uri, qs);
			
			return assembleRouteResponse(json);
		} catch (Exception e) {
			logger.debug ("Caught " + e.getMessage());
			throw new HereMapsClientException(e);
		}
	}
	
	/**
	 * Reads only route[0]. Waypoints are built first and indexed by linkId so that buildLegFrom
	 * can reuse the same objects for leg ends. Then come the mode, the shape and the legs.
	 */
	protected RouteResponse assembleRouteResponse(String json) {
		RouteResponse response = new RouteResponse();
		
		DocumentContext doc = JsonPath.parse(json);
		
		List<HashMap<String, Object>> waypointResults = doc.read("$.response.route[0].waypoint");
		int totalResults = waypointResults.size();
		logger.debug("Found " + totalResults + " waypoints");

		if (totalResults < 1) {
			throw new HereMapsClientException("No results returned!");
		}

		List<RouteWaypoint> routeWaypoints = new ArrayList<>();
		// If two waypoints share a linkId, the later one replaces the earlier in this map, though
		// both stay in the list.
		Map<String, RouteWaypoint> waypointRefs = new HashMap<>();
		for (Map<String, Object> data : waypointResults) {
			RouteWaypoint rw = buildWaypointFrom(data);
			routeWaypoints.add(rw);
			waypointRefs.put(rw.getLinkId(), rw);
		}
		response.setRouteWaypoints(routeWaypoints);

		// build route mode object
		response.setMode(buildModeFrom(doc.read("$.response.route[0].mode")));
		
		List<String> shapeResults = doc.read("$.response.route[0].shape");
		int totalShapeResults = shapeResults.size();
		logger.debug("Found " + totalShapeResults + " shape points");
		
		List<Geocoordinate> routeShapePoints = new ArrayList<>();
		for (String data : shapeResults) {
			// A coordinate part that is empty stays NaN, so ",13.4" gives latitude NaN and
			// longitude 13.4. Null entries are skipped, which can make the shape shorter than the
			// reply.
			Double latitude = Double.NaN;
			Double longitude = Double.NaN;
			
			if (data != null) {
				String[] coords = data.split(",");
				if (coords[0].length() > 0) { 
					latitude = Double.parseDouble(coords[0]);
				}
				if (coords[1].length() > 0) { 
					longitude = Double.parseDouble(coords[1]);
				}
				Geocoordinate gc = Geocoordinate.builder()
						.latitude(latitude)
						.longitude(longitude)
						.build();
				routeShapePoints.add(gc);
			}
		}
	
		response.setRouteShape(routeShapePoints);

		List<HashMap<String, Object>> legResults = doc.read("$.response.route[0].leg");
		totalResults = legResults.size();
		logger.debug("Found " + totalResults + " legs");

		// The waypoint map is passed to every leg, so ends not seen among the route waypoints are
		// added to it and shared by later legs.
		List<RouteLeg> routeLegs = new ArrayList<>(legResults.size());
		for (HashMap<String, Object> data : legResults) {
			RouteLeg leg = buildLegFrom(data, waypointRefs);
			routeLegs.add(leg);
		}
		
		response.setRouteLegs(routeLegs);
		
		return response;
	}

	/*
	 * Query builder methods.
	 */
	
	protected String routeModeToQuery(RouteMode mode) {
		StringBuffer routeMode = new StringBuffer();
		
		routeMode.append(mode.getType())
			.append(';').append("car");
		
		if (mode.getTrafficMode() != null) {
			routeMode.append(';').append("traffic")
				.append(':').append(mode.getTrafficMode() ? "enabled" : "disabled");
		}
		
		if ((mode.getFeature() != null) && (mode.getFeature().size() > 0)) {		
			routeMode.append(';');
			for (RouteFeatureType routeFeatureType : mode.getFeature().keySet()) {
				RouteFeatureWeightType routeFeatureWeight = mode.getFeature().get(routeFeatureType);
				routeMode.append(routeFeatureType.getRouteFeatureTypeName())
					.append(':').append(routeFeatureWeight.getRouteFeatureWeightTypeCode())
					.append(',');
			}
			// strip off final comma
			routeMode.deleteCharAt(routeMode.length()-1);
			logger.debug("Setting route features to " + routeMode.toString());
		}
		
		return routeMode.toString();
	}

	/**
	 * getDoubleValue returns 0.0 for an absent key or a null map, so missing positions become 0,0
	 * rather than failing.
	 */
	protected Geocoordinate buildGeocoordinateFrom(Map<String, Number> data) {
		Geocoordinate position = new Geocoordinate();

		position.setLatitude(MapUtils.getDoubleValue(data, "latitude"));
		position.setLongitude(MapUtils.getDoubleValue(data, "longitude"));
		return position;
	}

	/**
	 * Copies one waypoint JSON map. Both positions go through buildGeocoordinateFrom, and the
	 * other fields stay null when absent.
	 */
	protected RouteWaypoint buildWaypointFrom(Map<String, Object> mapData) {
		RouteWaypoint rw = new RouteWaypoint();
		
		rw.setLinkId(MapUtils.getString(mapData, "linkId"));

		Map<String, Number> mp = (Map<String, Number>) MapUtils.getMap(mapData, "mappedPosition");
		rw.setMappedPosition(buildGeocoordinateFrom(mp));

		Map<String, Number> op = (Map<String, Number>) MapUtils.getMap(mapData, "originalPosition");
		rw.setOriginalPosition(buildGeocoordinateFrom(op));

		// enumeration: stopOver (start, destination, and waypoints) or passThrough. 
		rw.setType(MapUtils.getString(mapData, "type"));
		
		rw.setSpot(MapUtils.getDouble(mapData, "spot"));
		rw.setMappedRoadName(MapUtils.getString(mapData, "mappedRoadName"));
		rw.setLabel(MapUtils.getString(mapData, "label"));
		rw.setUserLabel(MapUtils.getString(mapData, "userLabel"));
		rw.setShapeIndex(MapUtils.getInteger(mapData, "shapeIndex"));
		rw.setSideOfStreet(MapUtils.getString(mapData, "sideOfStreet"));

		return rw;
	}
	
	/*
	 * Parsing methods
	 */

	protected RouteMode buildModeFrom(Map<String, Object> data) {
		RouteMode mode = new RouteMode();
		
		try {
			mode.setType(RouteMode.Type.fromString(MapUtils.getString(data, "type")));

			if (data.containsKey("trafficMode")) {
				switch (MapUtils.getString(data, "trafficMode").toLowerCase()) {
					case "disabled": mode.setTrafficMode(false); break;
					case "enabled": mode.setTrafficMode(true); break;
					default: break;
				}
			}
	
			if (data.containsKey("feature")) {
				Map<String, Number> fm = (Map<String, Number>) MapUtils.getMap(data, "feature");
				if (fm != null) {
					Map<RouteFeatureType, RouteFeatureWeightType> m = new HashMap<>();
					for (String feature : fm.keySet()) {
						// A feature weight that is missing or not numeric falls back to code 0
						// before RouteFeatureWeightType.fromCode maps it.
						m.put(RouteFeatureType.fromString(feature), RouteFeatureWeightType.fromCode(MapUtils.getInteger(fm, feature, 0)));
					}
					mode.setFeature(m);
				}
			}
						
		} catch (Exception x) {
			System.err.println(x.getLocalizedMessage());
			x.printStackTrace();
		}
		
		return mode;
	}
	
	/**
	 * The shape is parsed the same way as the route shape, with NaN for empty parts and null
	 * points skipped, and is set only when the key exists, so the maneuver's shape is otherwise
	 * left untouched.
	 */
	protected Maneuver buildManeuverFrom(Map<String, Object> data) {
		Maneuver maneuver = new Maneuver();

		Map<String, Number> mp = (Map<String, Number>) MapUtils.getMap(data, "position");
		maneuver.setPosition(buildGeocoordinateFrom(mp));
		
		maneuver.setInstruction(MapUtils.getString(data, "instruction"));
		maneuver.setTravelTime(MapUtils.getDoubleValue(data, "travelTime"));
		maneuver.setLength(MapUtils.getDoubleValue(data, "length"));
		maneuver.setId(MapUtils.getString(data, "id"));
		maneuver.setRoadName(MapUtils.getString(data, "roadName"));
		
		maneuver.setAction(MapUtils.getString(data, "action"));
		maneuver.setDirection(MapUtils.getString(data, "direction"));
		
		maneuver.setFerryType(MapUtils.getString(data, "ferryType"));
		if (data.containsKey("shape")) {
			List<String> shapeResults = (List<String>)MapUtils.getObject(data, "shape");
			int totalShapeResults = shapeResults.size();
			logger.debug("Found " + totalShapeResults + " maneuver shape points");
			
			List<Geocoordinate> shapePoints = new ArrayList<>();
			for (String pointString : shapeResults) {
				Double latitude = Double.NaN;
				Double longitude = Double.NaN;
				
				if (pointString != null) {
					String[] coords = pointString.split(",");
					if (coords[0].length() > 0) { 
						latitude = Double.parseDouble(coords[0]);
					}
					if (coords[1].length() > 0) { 
						longitude = Double.parseDouble(coords[1]);
					}
					Geocoordinate gc = Geocoordinate.builder()
							.latitude(latitude)
							.longitude(longitude)
							.build();
					shapePoints.add(gc);
				}
			}
		
			maneuver.setShape(shapePoints);
		}
		return maneuver;
	}
	
	/**
	 * Resolves the start and end by linkId against waypointRefs. An unknown end is built and
	 * registered, so when one leg's end and the next leg's start share a linkId, both refer to the
	 * same RouteWaypoint.
	 */
	protected RouteLeg buildLegFrom(Map<String, Object> data, Map<String, RouteWaypoint> waypointRefs) {
		RouteLeg leg = new RouteLeg();

		Map<String, Object> wpData = (Map<String, Object>) MapUtils.getMap(data, "start");
		String linkId = MapUtils.getString(wpData, "linkId");
		if (waypointRefs.containsKey(linkId)) {
			leg.setStart(waypointRefs.get(linkId));
		} else {
			leg.setStart(buildWaypointFrom(wpData));
			waypointRefs.put(linkId, leg.getStart());
		}
		
		wpData = (Map<String, Object>) MapUtils.getMap(data, "end");
		linkId = MapUtils.getString(wpData, "linkId");
		if (waypointRefs.containsKey(linkId)) {
			leg.setEnd(waypointRefs.get(linkId));
		} else {
			leg.setEnd(buildWaypointFrom(wpData));
			waypointRefs.put(linkId, leg.getEnd());
		}

		leg.setLength(MapUtils.getDoubleValue(data, "length"));
		leg.setTravelTime(MapUtils.getDoubleValue(data, "travelTime"));
		
		// The maneuver list is read as a raw List and each element is treated as a JSON map, in
		// reply order.
		List<Map<String, Object>> mvData = (List) data.get("maneuver");
		List<Maneuver> maneuvers = new ArrayList<>(mvData.size());
		for (Map<String, Object> datum : mvData) {
			Maneuver maneuver = buildManeuverFrom(datum);
			maneuvers.add(maneuver);
		}
		leg.setManeuvers(maneuvers);
		
		return leg;
	}
	
	/**
	 * @return the restClient
	 */
	public HereRestClient getRestClient() {
		return restClient;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof HereMapsClient)) return false;
		HereMapsClient other = (HereMapsClient) o;
		if (!other.canEqual(this)) return false;
		Object thisRestClient = this.getRestClient();
		Object otherRestClient = other.getRestClient();
		if (thisRestClient == null ? otherRestClient != null : !thisRestClient.equals(otherRestClient)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof HereMapsClient;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// With a null client the result is 1*59+43 = 102; otherwise it is 59 plus the client's
		// hash code.
		int PRIME = 59;
		int result = 1;
		Object restClientValue = this.getRestClient();
		result = result * PRIME + (restClientValue == null ? 43 : restClientValue.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "HereMapsClient(restClient=" + this.getRestClient() + ")";
	}

}
