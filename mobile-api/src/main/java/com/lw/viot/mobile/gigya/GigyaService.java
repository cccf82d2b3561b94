/*
 * Sends signed requests to Gigya data centers, turns error responses into exceptions and offers
 * account lookup, update, search and UID signature checks. getAccountInfo, setAccountInfo and
 * validateUIDSignature take a GigyaDataCenter from GigyaConfig by the user's or request's region
 * key, falling back to "us1". accountSearch instead takes the data center from its caller. Each of
 * these builds a GSObject of parameters and calls the retrying submit. That method calls the
 * single-shot submit until it succeeds, hits a non-server error or uses up its tries. The
 * single-shot submit builds tags for region, endpoint, calling class and method, and outcome.
 * Static helpers convert Java maps, collections and dates into GSObject and GSArray values and
 * parse Gigya timestamps with per-thread date formats.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSRequest;
import com.gigya.socialize.GSResponse;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.InvalidGigyaSessionException;
import com.lw.viot.mobile.exception.ServiceException;

import io.micrometer.core.instrument.Tag;

import java.io.InvalidClassException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Handles HTTP calls to Gigya.
 */
@Service
public class GigyaService {

    private final Logger logger = LoggerFactory.getLogger(GigyaService.class);

    /**
     * Supplies the per-region credentials; it is set once in the constructor and never changed.
     */
    protected final GigyaConfig gigyaConfig;

    //Max number of tries for accounts.getAccountInfo calls.
    @Value("${gigya.maxTries.getAccountInfo:3}")
    protected int maxGetAccountInfoTries = 3;

    //Max number of tries for accounts.setAccountInfo calls.
    @Value("${gigya.maxTries.setAccountInfo:5}")
    protected int maxSetAccountInfoTries = 5;

    //Max number of tries for accounts.search calls.
    @Value("${gigya.maxTries.accountSearch:2}")
    protected int maxAccountSearchTries = 2;

    //Max number of tries for accounts.exchangeUIDSignature calls.
    @Value("${gigya.maxTries.exchangueUIDSignature:2}")
    protected int maxExchangeUIDSignatureTries = 2;

    /**
     * Splits a timestamp into its date part, its time part, an optional fraction after the dot and
     * whatever zone text follows. The separator may be a space or T; for example, "<date>
     * 12:00:00.5+01:00" gives a fracSecs of "5" and a zonePart of "+01:00".
     */
    protected static final Pattern TIME_WITH_FRACTIONS_PATTERN
        = Pattern.compile("(?<datePart>.*?)[ T](?<timePart>\\d+:\\d+:\\d+)(\\.(?<fracSecs>\\d*))?(?<zonePart>.*)");

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance. This
     * format demands exactly a dot and three fraction digits followed by an ISO zone (X), and it
     * formats in UTC.
     */
    protected static final ThreadLocal<SimpleDateFormat> GIGYA_TIME_FORMAT
        = new ThreadLocal<SimpleDateFormat> () {
            
            @Override
            public SimpleDateFormat initialValue() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
                // The UTC zone fixes the offset used when formatting; when parsing, the X pattern
                // still reads the offset from the string.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                return sdf;
            }
        };

    /**
     * This is the fallback format for timestamps that carry no fractional seconds at all.
     */
    protected static final ThreadLocal<SimpleDateFormat> GIGYA_TIME_FORMAT_NO_MILLIS
        = new ThreadLocal<SimpleDateFormat> () {
            
            @Override
            public SimpleDateFormat initialValue() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                return sdf;
            }
        };

    @Autowired
    public GigyaService(GigyaConfig config) {
        gigyaConfig = config;
    }

    /**
     * Output always has three millisecond digits and, because the zone is UTC, ends in Z.
     */
    static public String getGigyaFormattedTimestamp(Date date) {
        return GIGYA_TIME_FORMAT.get().format(date);
    }

    public static Date parseGigyaTimestamp(String string) throws ParseException {
        // Null, empty or whitespace-only input gives null rather than an exception.
        if (StringUtils.isBlank(string)) return null;
        // Normalise the fractional seconds to exactly three digits so the date format can parse them
        Matcher m = TIME_WITH_FRACTIONS_PATTERN.matcher(string);
        // The string is rewritten only when a fraction is present with a length other than three,
        // and the rewrite always uses T as the separator. For example, "5" padded to "5000" is cut
        // by %.3s to "500", while "123456" becomes "123" and loses sub-millisecond precision. An
        // empty fraction ("12:00:00.Z") becomes "000".
        if (m.matches() && m.group("fracSecs") != null && m.group("fracSecs").length() != 3) {
            string = String.format("%sT%s.%.3s%s",
                                   m.group("datePart"),
                                   m.group("timePart"),
                                   (m.group("fracSecs") + "000"), // in case there are fewer than three frac sec. digits
                                   m.group("zonePart"));
        }
        // If the three-digit form fails, for example because there was no fraction at all, parsing
        // is retried without millis. A ParseException from that second attempt reaches the caller.
        try {
            return GIGYA_TIME_FORMAT.get().parse(string);
        } catch (ParseException pe) {
            return GIGYA_TIME_FORMAT_NO_MILLIS.get().parse(string);
        }
    }

    public List<GigyaDataCenter> getAllDataCenters(){
        // Returns whatever list the configuration holds, without copying it.
        return gigyaConfig.getGigyaDataCenters();
    }

    /**
     * Builds the tags shared by every call: region, endpoint, and the simple class name and method
     * of the first stack frame that belongs to neither Thread nor this service.
     */
    private List<Tag> commonTimerTags(GigyaDataCenter dataCenter, String endpoint) {
        // Four tags are added here, and submit later adds an outcome tag and possibly an extra
        // tag, so six tags outgrow this initial capacity and the list resizes.
        List<Tag> timerTags = new ArrayList<>(5);  // hope that we rarely need to resize
        timerTags.add(Tag.of("region", dataCenter.getDataCenter())); // e.g. us1, eu1, au1, etc...
        timerTags.add(Tag.of("endpoint", endpoint));

        // tag with the first caller outside of Thread and this service
        for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
            // Skipping Thread's own getStackTrace frame and this class's frames leaves the first
            // outside caller as the frame that gets tagged.
            if (el.getClassName().equals(Thread.class.getCanonicalName())
                || el.getClassName().equals(this.getClass().getCanonicalName())) {
                continue;
            }
            // The greedy regex strips everything up to the last dot, so "a.b.Caller" becomes
            // "Caller".
            timerTags.add(Tag.of("class", el.getClassName().replaceFirst(".*\\.", "")));
            // A negative line number means the line is unknown or the method is native, so only
            // the method name is tagged; otherwise it is "name:line".
            if (el.getLineNumber() < 0) {
                timerTags.add(Tag.of("method", el.getMethodName()));
            } else {
                timerTags.add(Tag.of("method", String.format("%s:%d", el.getMethodName(), el.getLineNumber())));
            }
            // Only the first qualifying frame is tagged.
            break;
        }
        return timerTags;
    }
    /**
     * Makes a call to Gigya
     *
     * @param dataCenter Data center to call
     * @param endpoint API endpoint to call
     * @param params Parameters for the endpoint
     * @param extraTimerTag any extra tag to add
     * @param allowErrors Flag indicating if the exception thrown from a Gigya error should be ignored.
     *
     * @return Gigya response
     *
     * @throws GigyaException Gigya error response and allowErrors is false
     * @throws InvalidGigyaSessionException error message in the response text and allowErrors is false
     */
    public GSResponse submit(GigyaDataCenter dataCenter, String endpoint, GSObject params, Tag extraTimerTag, boolean allowErrors)
    throws GigyaException, InvalidGigyaSessionException {
        // The outcome tag is appended later, on whichever path the call takes.
        List<Tag> timerTags = commonTimerTags(dataCenter, endpoint);
        if (extraTimerTag != null) {
            timerTags.add(extraTimerTag);
        }        

        GSRequest request = new GSRequest(dataCenter.getApiKey(), dataCenter.getSecret(), endpoint, params, true, dataCenter.getUserKey());
        // The host comes from the GigyaDomains entry for the data center name. An unrecognised
        // name makes fromString return null, so this line throws NullPointerException before any
        // request is sent and outside the try below.
        request.setAPIDomain(GigyaDomains.fromString(dataCenter.getDataCenter()).getDataCenterDomain());

        if (logger.isDebugEnabled()) {
            String paramText = "";
            // Parameters are serialised into the log message only at trace level.
            if (logger.isTraceEnabled() && params != null) {
                paramText = ", with parameters: " + params.toJsonString();
            }
            logger.debug(String.format("Making call to Gigya (%s) %s%s", dataCenter.getDataCenter(), endpoint, paramText));
        }

        
        try {

            GSResponse response = request.send();

            if (logger.isTraceEnabled()) {
                logger.trace("Response from Gigya; " + response.toString());
            }

            // There are two error paths. A positive error code becomes a GigyaException subclass.
            // Failing that, an "errorMessage" key in the raw text becomes an
            // InvalidGigyaSessionException. With allowErrors true, either kind of failing response
            // is returned to the caller instead of being thrown.
            if (response.getErrorCode() > 0) {
                logger.warn(String.format("Got error from Gigya %s: [%d] %s\n%s",
                                          dataCenter.getDataCenter(),
                                          response.getErrorCode(),
                                          response.getErrorMessage(),
                                          response.getErrorDetails()));
                timerTags.add(Tag.of("response", "FAILURE"));
                if (!allowErrors) {
                    // The code is positive here, so getException never returns null.
                    throw GigyaException.getException(response);
                }
            } else if (response.getResponseText() != null && response.getResponseText().contains("\"errorMessage\":")) {
                logger.warn(String.format("Got error from Gigya %s in the responseText: %s", dataCenter.getDataCenter(), response.getResponseText()));
                timerTags.add(Tag.of("response", "FAILURE"));
                if(!allowErrors){
                    throw new InvalidGigyaSessionException(response.getResponseText());
                }
            } else {
                timerTags.add(Tag.of("response", "SUCCESS"));
            }

            return response;
        } catch(RuntimeException re){
            logger.error("Uncaught exception while making a Gigya request", re);
            timerTags.add(Tag.of("response", "ERROR"));
            throw re;
        }
    }

    /**
     * Makes a call to Gigya, retrying on Gigya server errors.
     *
     * @param dataCenter Data center to call
     * @param endpoint API endpoint to call
     * @param params Parameters for the endpoint
     * @param extraTimerTags any extra tags to add
     * @param maxTries max number of times to try reaching Gigya
     *
     * @return Gigya response
     *
     * @throws IllegalArgumentException maxTries is below 1
     * @throws GigyaException Gigya error response
     */
    public GSResponse submit(GigyaDataCenter dataCenter, String endpoint, GSObject params, Tag extraTimerTags, int maxTries)
    throws GigyaException, IllegalArgumentException {

        // maxTries below 1 is rejected before any call is made.
        if (maxTries < 1) {
            throw new IllegalArgumentException("maxTries must be at least 1");
        }

        int numAttempts = 0;
        // The delay starts at 100 ms. Every failure is queued in order so that all of them can be
        // reported together at the end.
        long nextDelay = 100;
        Deque<Exception> exceptionsThrown = new LinkedList<>();
        
        while (numAttempts < maxTries) {
            ++numAttempts;
            try {
                // Passing allowErrors as false means every Gigya error arrives here as an
                // exception, never as a returned response.
                return submit(dataCenter, endpoint, params, extraTimerTags, false);
            } catch (Exception e) {
                exceptionsThrown.add(e);
                // Only GigyaServerException and its subclasses are retried, for example unmatched
                // 5xxxxx codes and GigyaNetworkException. Any other exception, including
                // bad-request errors, leaves the loop after one attempt.
                if (e instanceof GigyaServerException) {
                    if (numAttempts < maxTries) {
                        logger.info(String.format("Error in attempt %d of %d; will retry after %f seconds",
                                    numAttempts, maxTries, nextDelay/1000.0));
                        try {
                            Thread.sleep(nextDelay);
                        } catch (InterruptedException interrupted) {
                            // Keep the interrupt visible to the caller and stop retrying
                            Thread.currentThread().interrupt();
                            break;
                        }
                        // For example, successive delays are 100, 150, 225, 337 and 505 ms,
                        // because the shift truncates 112.5 to 112.
                        nextDelay = nextDelay + (nextDelay >> 1); // nextDelay = (nextDelay * 1.5) using integer bit math
                        continue;
                    } 
                }
            }
            // This is reached after a non-retryable exception or after a server error on the last
            // allowed attempt.
            break;
        } 

        // This holds whenever the last allowed attempt was used, even if its error was not a
        // server error.
        if (numAttempts >= maxTries) {
            logger.warn(String.format("Failed all %d attempts to call Gigya %s; giving up",
                        numAttempts, endpoint));
        }

        // The deque is never empty here, since every path out of the loop that does not return has
        // recorded an exception. The newest one is thrown, with the earlier ones attached as
        // suppressed.
        Exception e = exceptionsThrown.removeLast();
        
        for (Exception se : exceptionsThrown) {
            e.addSuppressed(se);
        }
        if (e instanceof GigyaException) {
            throw (GigyaException) e;
        } 
        // Non-Gigya exceptions are rethrown as they are when unchecked; checked ones, such as a
        // checked session exception, are wrapped in RuntimeException.
        if(e instanceof RuntimeException){
            throw (RuntimeException) e;
        }
        throw new RuntimeException(e);
    }

    /**
     * Converts a Map to a GSObject, also handling Collections, and containing types
     */
    public static GSObject convertMap(Map<String, Object> map) {
        // Each entry is stored as a Gigya-typed value. Dates become UTC timestamp strings, nested
        // collections and maps recurse, and boxed numbers and booleans are unboxed so the
        // primitive put overload is chosen. Anything else is stored as a plain object.
        GSObject gsObject = new GSObject();
        // A null map throws NullPointerException here.
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof java.util.Date) {
                gsObject.put(key, GigyaService.getGigyaFormattedTimestamp((java.util.Date)value));
            } else if (value instanceof Collection || value instanceof Map){
                if (value instanceof Map){
                    gsObject.put(key, convertMap((Map)value));
                }else {
                    gsObject.put(key, convertList((Collection) value));
                }
            } else if (value instanceof Number) {
                // Double, Float, Long and Integer are unboxed; other Number types, such as
                // BigDecimal, go in through the Object overload.
                if (value instanceof Double) {
                    gsObject.put(key, ((Double)value).doubleValue());
                } else if (value instanceof Float) {
                    gsObject.put(key, ((Float)value).floatValue());
                } else if (value instanceof Long) {
                    gsObject.put(key, ((Long)value).longValue());
                } else if (value instanceof Integer) {
                    gsObject.put(key, ((Integer)value).intValue());
                } else {
                    gsObject.put(key, value);
                }
            } else if (value instanceof Boolean) {
                gsObject.put(key, ((Boolean)value).booleanValue());
            } else if (value instanceof String) {
                gsObject.put(key, (String)value);
            } else {
                gsObject.put(key, value);
            }
        }
        return gsObject;
    }

    /**
     * Convert a list to a GSArray, and, if necessary, any contained types
     */
    public static GSArray convertList(Collection<Object> collection) {
        // Uses the same type mapping as convertMap, appending values to the array in the
        // collection's iteration order.
        GSArray array = new GSArray();
        for (Object value : collection) {
            if (value instanceof java.util.Date) {
                array.add(GigyaService.getGigyaFormattedTimestamp((java.util.Date)value));
            } else if (value instanceof Collection || value instanceof Map){
                if (value instanceof Map){
                    array.add(convertMap((Map)value));
                } else {
                    array.add(convertList((Collection) value));
                }
            } else if (value instanceof Number) {
                if (value instanceof Double) {
                    array.add(((Double)value).doubleValue());
                } else if (value instanceof Float) {
                    array.add(((Float)value).floatValue());
                } else if (value instanceof Long) {
                    array.add(((Long)value).longValue());
                } else if (value instanceof Integer) {
                    array.add(((Integer)value).intValue());
                } else {
                    array.add(value);
                }
            } else if (value instanceof Boolean) {
                array.add(((Boolean)value).booleanValue());
            } else if (value instanceof String) {
                array.add((String)value);
            } else {
                array.add(value);
            }
        }
        return array;
    }

    /**
     * Fetch Gigya's data object for the given ExternalAuthenticator's Gigya ID
     *
     * @param user ExternalAuthenticator with an associated Gigya ID
     * @param maxTries maximum number of attempts to call Gigya (defaults to 3 if null is given)
     * @param include list of optional fields to include in the result data
     *
     * @return GSObject containing Gigya's data object for the specified user
     */
    public GSObject getAccountInfo(Users user, Integer maxTries, String... include)
        throws GigyaException, ServiceException {

        // A user with no data center set is looked up as "us1"; GigyaConfig resolves the key to
        // its credentials.
        GigyaDataCenter dataCenter = gigyaConfig.getDataCenterByKey(Optional.ofNullable(user.getGigyaDataCenter()).orElse("us1"));
        GSObject params = new GSObject();

        params.put("UID", user.getExternalAuthenticatorId());
        // The include names are sent as one comma-joined string, so {"data","profile"} becomes
        // "data,profile". A null or empty include sends no include parameter.
        if (include != null && include.length > 0) {
            params.put("include", StringUtils.join(include, ","));
        }

        // A null maxTries falls back to maxGetAccountInfoTries, which is 3 unless configured
        // otherwise.
        GSResponse response = submit(dataCenter, "accounts.getAccountInfo", params, null, Optional.ofNullable(maxTries).orElse(maxGetAccountInfoTries));

        // A response with no data object is treated as a service failure, even if Gigya reported
        // no error.
        if (response.getData() == null) {
            logger.error("No data found in Gigya response.  Got: " + response.toString());
            throw new ServiceException("No data found in Gigya response");
        }

        GSObject data = response.getData();

        return data;
    }

    /**
     * Fetches the contents of the JSON field Gigya calls data from the Gigya Account object.
     *
     * @param user ExternalAuthenticator with an associated Gigya ID
     * @param include optional fields to include in the result data
     *
     * @return GSObject containing Gigya's data object
     */
    public GSObject getAccountData(Users user, String... include)
        throws GigyaException, ServiceException {
        // With no include names given, only "data" is requested, so data.data should be present.
        // An explicit null array would throw NullPointerException on .length.
        if (include.length == 0) {
            include = new String[]{"data"};
        }

        GSObject data = getAccountInfo(user, null, include);
        try {
            // A missing "data" key becomes a ServiceException, and the whole returned object is
            // logged for diagnosis.
            return data.getObject("data");
        } catch (GSKeyNotFoundException knfx) {
            logger.error("No data.data found in Gigya response.  Requested include=" + Arrays.toString(include)
                         + "; data object was: " + data.toString());
            throw new ServiceException("No data.data found in Gigya response", knfx);
        }
    }
    /**
     * Sets the given fields in the given user's Gigya entry via the accounts.setAccountInfo call.
     *
     * @param user `ExternalAuthenticator` with an associated Gigya ID
     * @param newData `GSObject` containing Gigya's data object for the specified user (Can be null)
     * @param newSubscriptions `GSObject` with Gigya subscription preferences (Can be null)
     * @param maxTries maximum number of attempts to call Gigya (defaults to 5 if null is given)
     */
    public void setAccountInfo(Users user, GSObject newData, GSObject newSubscriptions, Integer maxTries)
        throws GigyaException {

        // This uses the same "us1" fallback as getAccountInfo.
        GigyaDataCenter dataCenter = gigyaConfig.getDataCenterByKey(Optional.ofNullable(user.getGigyaDataCenter()).orElse("us1"));
        GSObject params = new GSObject();

        params.put("UID", user.getExternalAuthenticatorId());

        // Null arguments are simply not sent as parameters.
        if (newData != null) {
            params.put("data", newData);
        }
        if (newSubscriptions != null) {
            params.put("subscriptions", newSubscriptions);
        }

        // The response is discarded: success means no exception was thrown. A null maxTries uses
        // maxSetAccountInfoTries, which defaults to 5.
        submit(dataCenter, "accounts.setAccountInfo", params, null, Optional.ofNullable(maxTries).orElse(maxSetAccountInfoTries));
    }

    /**
     * Sets the Gigya Account data object, leaving other fields in the Gigya account alone.
     *
     * @param user `ExternalAuthenticator` with an associated Gigya ID
     * @param newData `GSObject` containing the data object to store for the specified user
     *
     * @see setAccountInfo
     */
    public void setAccountData(Users user, GSObject newData) throws GigyaException {
        // Passing null tries means the configured setAccountInfo default applies.
        setAccountInfo(user, newData, null, null);
    }

    /**
     * Perform a SQL-like query against Gigya user accounts.
     *
     * @param dataCenter the data center to query (required)
     * @param query SQL-like query
     * @param queryTag label for metrics
     * @param maxTries the maximum number of tries to query Gigya (defaults to 2)
     *
     * @return account info object or objects matching the query
     */
    public GSAccountSearchResponse accountSearch(GigyaDataCenter dataCenter, String query, String queryTag, Integer maxTries)
        throws GigyaException, ServiceException {
        GSObject params = new GSObject();

        params.put("query", query);

        // A null queryTag adds no extra tag to the call.
        Tag optTag = (queryTag == null) ? null : Tag.of("query", queryTag);

        // A null maxTries uses maxAccountSearchTries, which defaults to 2.
        GSResponse response = submit(dataCenter, "accounts.search", params, optTag, Optional.ofNullable(maxTries).orElse(maxAccountSearchTries));

        try {
            // TODO catch and wrap exceptions more specifically
            return new GSAccountSearchResponse(response);
        } catch (IllegalArgumentException iax) {
            // Construction failures of the search response are rethrown as ServiceException with
            // the original as cause.
            throw new ServiceException(iax);
        } catch (InvalidClassException icx) {
            throw new ServiceException(icx);
        }
    }

    /**
     * @see accountSearch
     */
    public GSAccountSearchResponse accountSearch(GigyaDataCenter dataCenter, String query, String queryTag)
        throws GigyaException, ServiceException {
        // Delegates with a null try count, so the configured search default applies.
        return accountSearch(dataCenter, query, queryTag, null);
    }

    /**
     * Validate Gigya UID Signature exchange. Tests if the given Gigya login
     * is valid via Gigya API. An invalid signature is reported via
     * InvalidGigyaSessionException; successful exchanges return normally.
     * Failure to negotiate the exchange for some technical reason is reported
     * using a subclass of GigyaException.
     *
     * @param authRequest request carrying the UID, UID signature, signature timestamp and data center
     *
     * @throws com.lw.viot.mobile.gigya.GigyaException
     * @throws InvalidGigyaSessionException
     *
     */
    public void validateUIDSignature(AuthenticationRequest authRequest)
        throws GigyaException, InvalidGigyaSessionException {

        // A request with no data center set is resolved as "us1".
        GigyaDataCenter dataCenter = gigyaConfig.getDataCenterByKey(Optional.ofNullable(authRequest.getDataCenter()).orElse("us1"));

        GSObject params = new GSObject();

        params.put("UID", authRequest.getUID());
        params.put("UIDSignature", authRequest.getUIDSignature());
        params.put("signatureTimestamp", authRequest.getSignatureTimestamp());

        try {
            // This always uses the configured exchange try count, and server errors are retried as
            // in any retrying submit.
            GSResponse response = submit(dataCenter, "accounts.exchangeUIDSignature", params, null, maxExchangeUIDSignatureTries);
            if(response.getData() == null){
                logger.error("No data found in Gigya response.  Got: " + response.toString());
                throw new ServiceException("No data found in Gigya response");
            }
        } catch (InvalidParameterValueException ipve) {
            throw new InvalidGigyaSessionException("Invalid UID signature", ipve);
        }
    }
}
