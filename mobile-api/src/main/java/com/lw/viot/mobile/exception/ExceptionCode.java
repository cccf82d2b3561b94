/*
 * Lists the error codes sent to clients in HTTP error bodies, each constant bound to an int.
 * Numbers are grouped by range: 0 and 1 are generic, 100 and 101 cover service and report
 * failures, and 202 marks duplicates. The 1000s cover session tokens, the 2000s user and request
 * problems, and the 3000s ride, dealer, event, challenge and bike lookups, followed by single
 * codes from 4000 to 8000 per subsystem. getCode turns a constant into its number, and fromCode
 * maps a number back by scanning in declaration order.
 */
package com.lw.viot.mobile.exception;

/**
 * Enum of codes associated with exceptions. These are to be provided to client
 * applications in a standard HTTP error body.
 */
public enum ExceptionCode {

    // Generic exceptions
    /** No code exists, result is okay. */
    NONE(0),
    /** This we don't know what this is, it is generic. */
    UNKNOWN(1),
    /** General service failure, but we use returned error handling.*/
    SERVICE_UNAVAILABLE_EXCEPTION(1),
    /** General service failure. */
    SERVICE_EXCEPTION(100),
    /** General failure in generating a report. */
    REPORT_EXCEPTION(101),

    /** An operation that was issued is a duplicate request of another. */
    DUPLICATE_OPERATION(202),

    // Session and token information
    /** The Gigya session is not valid. */
    INVALID_GIGYA_SESSION(1000),
    /** The Akamai token is not valid. */
    INVALID_AKAMAI_TOKEN(1001),
    /** The Spotify token is not valid. */
    INVALID_SPOTIFY_TOKEN(1002),

    // User information
    /** The user state is not known. */
    INVALID_USER(2000),
    /** Missing critical information for the operation. */
    MISSING_DATA(2001),
    /** Some functionality is not supported. */
    OPERATION_NOT_SUPPORTED(2002),
    /** The operation is restricted. */
    ACCESS_RESTRICTED(2003),
    /** Required parameters are missing. */
    MISSING_PARAMETERS(2004),
    /** The data request is not valid. */
    DATA_REQUEST(2005),
    /** Service failure on logging events. */
    EVENT_LOGGING(2006),
    /** Service failure on recording a ride. */
    RIDE_RECORDING(2007),

    // Rider information
    /** The user's ride could not be found. */
    NO_SUCH_RIDE(3000),
    /** The ride bookmark was not found. */
    NO_SUCH_RIDE_BOOKMARK(3001),
    /** The dealer could not be found. */
    NO_SUCH_DEALER(3002),
    /** The event could not be found. */
    NO_SUCH_EVENT(3024),
    /** The bike object could not be found. */
    NO_SUCH_BIKE(3003),
    /** The challenge object could not be found. */
    NO_SUCH_CHALLENGE(3004),
    /** The challenger object was not found. */
    NO_CHALLENGER_ENTRY(3005),
    /** The challenge has already been joined for the user. */
    CHALLENGE_ALREADY_JOINED(3006),
    /** The badge the user earned was not found in badge list. */
    NO_SUCH_BADGE(3007),
    /** The challenger was not found. */
    NO_SUCH_CHALLENGER(3008),
    /** The challenge expired. */
    CHALLENGE_EXPIRED(3009),
    /** The points rule could not be processed. */
    POINTS_RULE_EXCEPTION(3010),
    /** The badges rule could not be processed. */
    BADGES_RULE_EXCEPTION(3011),
    /** The dealer checkin could not be processed. */
    DEALER_CHECKIN_EXCEPTION(3012),
    /** The bike was marked as stolen. */
    BIKE_STOLEN_EXCEPTION(3013),
    /** The maxwell dongle could not be activated. */
    MAXWELL_ACTIVATION_EXCEPTION(3014),
    /** The photo could not be associated with the resource. */
    NO_SUCH_PHOTO(3015),
    /** The challenger was banned. */
    CHALLENGER_BANNED(3016),
    /** Too much data was sent. */
    TOO_MUCH_DATA(3017),
    /** The promotion could not be found. */
    NO_SUCH_PROMOTION(3018),
    /** The event type is not found. */
    NO_SUCH_EVENT_TYPE(3019),
    /** The ride tag could not be found. */
    NO_SUCH_RIDE_TAG(3020),
    /** The event bookmark could not be found. */
    NO_SUCH_EVENT_BOOKMARK(3021),
    /** The VIN and brand/country code do not match */
    BRAND_MISMATCH(3022),
    /** The given region is not supported */
    REGION_NOT_SUPPORTED(3023),

    /** Information particular to the MC. */
    VIN_INFO_NOT_FOUND(4000),

    /** An exception occurred in the admin session manager. */
    ADMIN_SESSION_EXCEPTION(5000),

    /** An exception occurred in the time format service. */
    TIME_FORMAT_EXCEPTION(6000),

    /** An exception occurred in gpx retrieval or saving */
    GPX_EXCEPTION(7000),

    /** An exception occurred in processing a notification */
    NOTIFICATION_EXCEPTION(8000);

    /**
     * Set once per constant by the constructor from the argument in its declaration; for example,
     * NO_SUCH_RIDE(3000) stores 3000.
     */
    int code; ExceptionCode(int code) { this.code = code; }
    /**
     * Returns the number clients see, and that number is not unique: UNKNOWN and
     * SERVICE_UNAVAILABLE_EXCEPTION both return 1.
     */
    public int getCode() { return code; }

    /**
     * Maps a number back to its constant; callers must handle a null result for numbers no
     * constant uses, e.g. fromCode(9999) returns null.
     */
    public static ExceptionCode fromCode(int code) {
        // values() returns a fresh array on each call, so the lookup is a linear scan over every
        // constant in declaration order.
        for(ExceptionCode p : ExceptionCode.values()) {
            // The first match wins, so for the shared number fromCode(1) gives UNKNOWN, never the
            // later constant.
            if( code == p.code) {
                return p;
            }
        }
        // Reached only when no constant has this number.
        return null;
    }
}
