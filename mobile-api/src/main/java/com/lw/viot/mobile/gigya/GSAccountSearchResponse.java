/*
 * Reads an account search GSResponse once, in its constructor, into final fields. Missing optional
 * keys become null, while a missing data object, a missing results array or an unparsable time
 * stamp fail with IllegalArgumentException. Counts fall back in order: objectsCount to the results
 * length, then totalCount to objectsCount.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;

import java.io.InvalidClassException;
import java.text.ParseException;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Utility class to make digging into the account search result easier.<br>
 * <br>
 * Parses the response data into a strongly-typed model instead of nested GSObjects.<br>
 * 
 */
@Getter
@EqualsAndHashCode
@ToString
public final class GSAccountSearchResponse {

    private final Integer apiVersion;
    private final String callId;
    private final Date time;
    private final GSArray results;
    private final String nextCursorId;
    private final int objectsCount;
    private final int totalCount;
    
    public GSAccountSearchResponse(GSResponse response) throws IllegalArgumentException, InvalidClassException {
        GSObject data = response.getData();
        if (data == null) {
            throw new IllegalArgumentException("No data found in Gigya response");
        }
        // The temporaries i, s and d are reused across the steps so each final field is assigned
        // exactly once, after its try block.
        Integer i;
        try {
            i = data.getInt("apiVersion");
        } catch (GSKeyNotFoundException knfx) {
            i = null;
        }
        apiVersion = i;
        String s;
        try {
            s = data.getString("callId");
        } catch (GSKeyNotFoundException knfx) {
            s = null;
        }
        callId = s;
        Date d;
        try {
            // s is reassigned before parsing so the failure message can quote the raw value.
            s = data.getString("time");
            d = GigyaService.parseGigyaTimestamp(s);
        } catch (GSKeyNotFoundException knfx) {
            d = null;
        } catch (ParseException px) {
            throw new IllegalArgumentException("Could not parse time stamp \"" + s + "\"", px);
        }
        time = d;
        try {
            results = data.getArray("results");
        } catch (GSKeyNotFoundException knfx) {
            throw new IllegalArgumentException("No results found in Gigya response");
        }
        try {
            s = data.getString("nextCursorId");
        } catch (GSKeyNotFoundException knfx) {
            s = null;
        }
        nextCursorId = s;
        // Example: results holds 3 entries and neither count key is present, so objectsCount and
        // totalCount both become 3.
        try {
            i = data.getInt("objectsCount");
        } catch (GSKeyNotFoundException knfx) {
            i = results.length();
        }
        objectsCount = i;
        try {
            i = data.getInt("totalCount");
        } catch (GSKeyNotFoundException knfx) {
            i = objectsCount;
        }
        totalCount = i;
    }
}
