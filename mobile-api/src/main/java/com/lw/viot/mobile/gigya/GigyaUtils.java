/*
 * Masks emails and strings, reads typed fields from a GSObject, and turns a JSON error body into
 * an InvalidGigyaSessionException. Each typed getter follows one pattern: a missing key gives null
 * or the caller's default, and a wrong-type value still throws InvalidClassException. The boolean,
 * integer and double getters also turn a NullPointerException, such as from a null obj, into null
 * or the default. processGigyaError returns quietly unless the body contains the text
 * errorMessage; its overload also records a SUCCESS or FAILURE tag in the caller's list.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.jayway.jsonpath.JsonPath;
import com.lw.viot.mobile.exception.InvalidGigyaSessionException;

import io.micrometer.core.instrument.Tag;

import java.io.InvalidClassException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.MapUtils;

public class GigyaUtils {

	public static String makeEmailPrivate(String email) {
		int at = email.indexOf("@");

		if (at < 0)
			return email;
		
		int end = email.indexOf('.', at);
		
		// With no dot after the @, end is the last index, so the final character is excluded:
		// "bob@host" gives "@hos".
		if (end < 0)
			end = email.length() - 1;

		String prefix = email.substring(0, Math.min(3, at));
		String domain = email.substring(at, Math.min(end, at + 4));
		
		return prefix + "..." + domain + "...";
	}

	/**
	 * For example, "abcdef" gives "abc..."; strings of three or fewer characters come back as they
	 * are.
	 */
	public static String makeStringPrivate(String str) {
		if (str.length() <= 3)
			return str;

		return str.substring(0, 3) + "...";
	}

	public static Boolean getBoolean(GSObject obj, String name)
			throws InvalidClassException {
		try {
			return obj.getBool(name);
		} catch (GSKeyNotFoundException knfx) {
			return null;
		} catch (NullPointerException npx) {
			return null;
		}
	}

	public static boolean getBoolean(GSObject obj, String name, boolean def)
			throws InvalidClassException {
		try {
			return obj.getBool(name);
		} catch (GSKeyNotFoundException knfx) {
			return def;
		} catch (NullPointerException npx) {
			return def;
		}
	}

	public static Integer getInteger(GSObject obj, String name)
			throws InvalidClassException {
		try {
			return obj.getInt(name);
		} catch (GSKeyNotFoundException knfx) {
			return null;
		} catch (NullPointerException npx) {
			return null;
		}
	}

	public static int getInt(GSObject obj, String name, int def)
			throws InvalidClassException {
		try {
			return obj.getInt(name);
		} catch (GSKeyNotFoundException knfx) {
			return def;
		} catch (NullPointerException npx) {
			return def;
		}
	}

	public static Double getDouble(GSObject obj, String name)
			throws InvalidClassException {
		try {
			return obj.getDouble(name);
		} catch (GSKeyNotFoundException knfx) {
			return null;
		} catch (NullPointerException npx) {
			return null;
		}
	}

	public static double getDouble(GSObject obj, String name, double def)
			throws InvalidClassException {
		try {
			return obj.getDouble(name);
		} catch (GSKeyNotFoundException knfx) {
			return def;
		} catch (NullPointerException npx) {
			return def;
		}
	}

	/**
	 * Only a missing key is caught here, so a null obj throws, unlike the numeric and boolean
	 * getters.
	 */
	public static String getString(GSObject obj, String name) {
		try {
			return obj.getString(name);
		} catch (GSKeyNotFoundException knfx) {
			return null;
		}
	}

	/**
	 * A missing key gives null, but a value that is present and fails to parse still throws
	 * ParseException.
	 */
	public static Date getDate(GSObject obj, String name) throws ParseException {
		try {
			return GigyaService.parseGigyaTimestamp(obj.getString(name));
		} catch (GSKeyNotFoundException knfx) {
			return null;
		}
	}
	
	public static void processGigyaError(String response) throws InvalidGigyaSessionException  {
		// The check is a plain substring match, so the text errorMessage anywhere in the body,
		// even inside a value, leads to parsing.
		if (response == null || !response.contains("errorMessage"))
			return;

		HashMap<String, Object> map = JsonPath.read(response, "$");
		String errorMessage = MapUtils.getString(map, "errorMessage");
		String errorDetails = MapUtils.getString(map, "errorDetails");
		String callId = MapUtils.getString(map, "callId");
		// Absent fields stay null and appear as "null" in the message; past the early return, this
		// method always throws.
		Integer errorCode = MapUtils.getInteger(map, "errorCode");

		String message = "Error code[" + errorCode + "]: Message = " + errorMessage + ", ";
		message += "Error Details = " + errorDetails + ", CallId = " + callId;

		throw new InvalidGigyaSessionException(message, callId);		
	}
	
	
	public static void processGigyaError(String response, List<Tag> timerTags) throws InvalidGigyaSessionException  {
		if (response == null || !response.contains("errorMessage")) {
			// timerTags must be non-null and mutable, because it is written on both paths.
			timerTags.add(Tag.of("response", "SUCCESS"));
			return;		
		}		
		
		HashMap<String, Object> map = JsonPath.read(response, "$");
		String errorMessage = MapUtils.getString(map, "errorMessage");
		String errorDetails = MapUtils.getString(map, "errorDetails");
		String callId = MapUtils.getString(map, "callId");
		Integer errorCode = MapUtils.getInteger(map, "errorCode");

		// The tag is added before the throw, so the caller's list still holds FAILURE after the
		// exception escapes.
		timerTags.add(Tag.of("response", "FAILURE"));
		String message = "Error code[" + errorCode + "]: Message = " + errorMessage + ", ";
		message += "Error Details = " + errorDetails + ", CallId = " + callId;

		throw new InvalidGigyaSessionException(message, callId);	
	}
}
