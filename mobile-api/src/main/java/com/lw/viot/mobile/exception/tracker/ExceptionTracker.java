/*
 * Collects reported throwables into one ExceptionInfo per class, keyed by canonical class name in
 * a sorted map held by a lazily created singleton. addException creates or updates entries,
 * getExceptionDataList turns each entry into a data map in key order, clear empties the map, and
 * getReport renders an aligned table followed by each type's latest stack trace, newest first.
 */
package com.lw.viot.mobile.exception.tracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Application-wide tracker that records and reports the exceptions
 * encountered, grouped by exception class.
 */
public class ExceptionTracker {

	/** The information about each tracked exception. */
	private SortedMap<String, ExceptionInfo<Throwable>> trackedExceptions;

	/** The singleton instance for the application. */
	private static ExceptionTracker instance = null;

	private ExceptionTracker() {
		trackedExceptions = new TreeMap<>();
	}

	/**
	 * Get the exception tracker.
	 *
	 * @return The exception tracker instance.
	 */
	public static synchronized ExceptionTracker getInstance() {
		if (instance == null) {
			instance = new ExceptionTracker();
		}
		return instance;
	}

	/**
	 * Add an exception to be tracked.
	 *
	 * @param e
	 *            The exception instance.
	 */
	public synchronized void addException(Throwable e) {
		// Equal canonical names mean the same class, so ExceptionInfo's class check passes; the
		// first occurrence of a name creates an entry with count one.
		String key = e.getClass().getCanonicalName();
		if (trackedExceptions.containsKey(key)) {
			trackedExceptions.get(key).addException(e);
		} else {
			trackedExceptions.put(key, new ExceptionInfo<>(e));
		}
	}

	/**
	 * Get the information on the tracked exception type.
	 *
	 * @param c
	 *            The class of the exception.
	 * @return An ExceptionInfo instance with information on tracked exceptions
	 *         of the specified type. If the specified exception was never added
	 *         via {@link #addException(Throwable)}, null is returned.
	 */
	public synchronized ExceptionInfo<Throwable> getInfoForException(Class<? extends Throwable> c) {

		String key = c.getCanonicalName();
		return trackedExceptions.get(key);
	}

	/**
	 * Return a list of maps containing data on all the tracked exceptions.
	 *
	 * @return Returns a list of maps containing values for exceptionClass,
	 *         firstTime, lastTime, lastException, count
	 */
	public synchronized List<Map<String, Object>> getExceptionDataList() {

		List<Map<String, Object>> result = new ArrayList<>(trackedExceptions.size());
		for (ExceptionInfo<Throwable> i : trackedExceptions.values()) {
			result.add(i.getDataMap());
		}

		return result;
	}

	/**
	 * Clear the exception tracking.
	 */
	public synchronized void clear() {
		trackedExceptions.clear();
	}

	/**
	 * Return a string report of the tracked exceptions.
	 *
	 * @return A string report of the tracked exceptions.
	 */
	public synchronized String getReport() {
		if (trackedExceptions.isEmpty()) {
			return "No exceptions seen.\n";
		}

		// The minimum widths match the lengths of "Name" and "Count" so the headers fit; both date
		// columns take the length of the current date's toString.
		int maxClassNameLength = 4;
		int maxCountLength = 5;
		int dateLength = (new Date()).toString().length();

		// The reversed comparison puts the newest date first. Because the map is keyed by Date,
		// two types last seen in the same millisecond share a key, and only the trace iterated
		// later survives.
		SortedMap<Date, Throwable> lastExceptions = new TreeMap<>(new Comparator<Date>() {
			@Override
			public int compare(Date d1, Date d2) {
				return -d1.compareTo(d2);
			}
		});

		for (ExceptionInfo<Throwable> i : trackedExceptions.values()) {
			int classNameLen = i.getExceptionClass().getCanonicalName().length();
			if (classNameLen > maxClassNameLength) {
				maxClassNameLength = classNameLen;
			}
			int countLen = Integer.toString(i.getCount()).length();
			if (countLen > maxCountLength) {
				maxCountLength = countLen;
			}
			lastExceptions.put(i.getLastTime(), i.getLastException());
		}

		// Built in two passes: with widths 30, 5 and 28 the inner format yields "%-30s %5s %-28s
		// %-28s\n", which left-aligns the name and dates and right-aligns the count.
		StringBuilder sb = new StringBuilder(
				String.format(String.format("%%-%ds %%%ds %%-%ds %%-%ds\n", maxClassNameLength, maxCountLength,
						dateLength, dateLength), "Name", "Count", "First", "Last"));
		// Zero-padding 0 to each width gives a run of zeros, for example 30 for the name column,
		// and replacing each '0' with '-' turns them into dash rules.
		sb.append(String.format(String.format("%%0%dd %%0%dd %%0%dd %%0%dd\n", maxClassNameLength, maxCountLength,
				dateLength, dateLength), 0, 0, 0, 0).replace('0', '-'));

		// Uses the same widths as the header, with %d so counts right-align under "Count".
		String report = String.format("%%-%ds %%%dd %%-%ds %%-%ds\n", maxClassNameLength, maxCountLength, dateLength,
				dateLength);

		for (ExceptionInfo<Throwable> i : trackedExceptions.values()) {
			sb.append(
					String.format(report, i.getExceptionClass().getCanonicalName(), i.getCount(), i.getFirstTime().toString(),
							i.getLastTime().toString()));
		}

		for (Date d : lastExceptions.keySet()) {
			sb.append('\n').append(d.toString()).append(": ");
			sb.append(ExceptionUtils.getStackTrace(lastExceptions.get(d)));
		}

		return sb.toString();
	}
}
