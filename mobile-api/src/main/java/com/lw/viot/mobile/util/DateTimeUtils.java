/*
 * Formats and parses dates with a given pattern, in UTC; null stays null.
 */
package com.lw.viot.mobile.util;

import com.lw.viot.mobile.exception.InvalidParameterException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeUtils {
  private DateTimeUtils() {}

  /**
   * Each call gets a new formatter, because SimpleDateFormat holds parse state and cannot be
   * shared across threads. Locale.US keeps month and day names the same on any default locale.
   */
  private static SimpleDateFormat format(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format;
  }

  public static String getStringFromDate(Date date, String pattern) {
    return date == null ? null : format(pattern).format(date);
  }

  /**
   * SimpleDateFormat.parse reads from the start and may ignore trailing text.
   */
  public static Date getDateFromString(String text, String pattern) {
    if (text == null) return null;
    try {
      return format(pattern).parse(text);
    } catch (ParseException px) {
      // A text that does not fit the pattern becomes InvalidParameterException, with the
      // ParseException kept as its cause.
      throw new InvalidParameterException("Date \"" + text + "\" does not match " + pattern, px);
    }
  }
}
