/*
 * Keeps a running summary of one exception class: the occurrence count, the first and latest time
 * seen, and the latest instance. The constructor records the first occurrence, addException folds
 * in each later one of the same runtime class, and the getters, getDataMap and toString read the
 * summary back. getDataMap trims long stack traces at a line break.
 */
package com.lw.viot.mobile.exception.tracker;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Contains information about the exceptions of one type.
 *
 * @param <T>
 *            The class of exception to track.
 * @see ExceptionTracker
 */
public class ExceptionInfo<T extends Throwable> {

	/** The maximum length of the stack trace. */
	public static final int MAX_STACK_TRACE_LENGTH = 1024;

	/** The last exception instance. */
	private T lastException;

	/** The time the first exception was seen. */
	private long firstTimeMillis;

	/** The time the last exception was seen. */
	private long lastTimeMillis;

	/** The number of times this exception has occurred. */
	private int counter;

	/**
	 * Create a ExceptionInfo instance for a new exception.
	 *
	 * @param firstException
	 *            The first exception of this type.
	 */
	public ExceptionInfo(T firstException) {

		// Starts at one occurrence with the first and last time equal; they only differ once
		// addException runs.
		lastException = firstException;
		firstTimeMillis = System.currentTimeMillis();
		lastTimeMillis = firstTimeMillis;
		counter = 1;
	}

	/**
	 * Update the ExceptionInfo with an additional instance of the exception.
	 *
	 * @param e
	 *            Another occurrence of the same exception.
	 * @throws ClassCastException
	 *             Thrown if the specified exception is not the same class as
	 *             previously added exceptions.
	 */
	public synchronized void addException(T e) {

		// Compares exact runtime classes, so a subclass of the tracked class is rejected too.
		if (e.getClass() != lastException.getClass()) {
			throw new ClassCastException(
					String.format("Cannot add %s to an ExceptionInfo that is tracking %s", e.getClass(),
							lastException.getClass()));
		}
		lastException = e;
		lastTimeMillis = System.currentTimeMillis();
		++counter;
	}

	/**
	 * Get the current tracked exception class.
	 *
	 * @return The exception class.
	 */
	public Class<? extends Throwable> getExceptionClass() {

		// Read from the latest instance, but addException only accepts the same class, so this
		// never changes after construction.
		return lastException.getClass();
	}

	/**
	 * Get the time this exception was first seen.
	 *
	 * @return The first time as a Date instance.
	 */
	public Date getFirstTime() {

		return new Date(firstTimeMillis);
	}

	/**
	 * Get the time the last exception was seen.
	 *
	 * @return The last occurrence time as a Date instance.
	 */
	public Date getLastTime() {

		return new Date(lastTimeMillis);
	}

	/**
	 * Get the last exception instance that was seen.
	 *
	 * @return The last exception instance.
	 */
	public T getLastException() {

		return lastException;
	}

	/**
	 * Get the total number of exceptions of this type that have been seen.
	 *
	 * @return The exception count.
	 */
	public int getCount() {

		return counter;
	}

	/**
	 * Return a map of the exception information.
	 *
	 * @return {@link Map} containing values for exceptionClass, firstTime,
	 *         lastTime, lastException, count
	 */
	public synchronized Map<String, Object> getDataMap() {

		Map<String, Object> map = new TreeMap<>();
		map.put("exceptionClass", getExceptionClass().getCanonicalName());
		map.put("firstTime", getFirstTime());
		map.put("lastTime", getLastTime());

		String stackTrace = ExceptionUtils.getStackTrace(getLastException());
		// Group one greedily takes 10 to 1019 characters, so it ends at the last line break it can
		// reach; adding the break and "..." keeps the result within 1019 + 2 + 3 = 1024. For a
		// 3000-character trace whose last break within that span starts at 980, 980 characters are
		// kept. With no break in the span the pattern fails to match and the trace stays whole.
		if (stackTrace.length() > MAX_STACK_TRACE_LENGTH) {
			// Cut at the last line break that fits and mark the cut with "..."
			stackTrace = stackTrace.replaceFirst(String.format("(?s)^(.{10,%d})(\n\r?).+", MAX_STACK_TRACE_LENGTH - 5),
					"$1$2...");
		}
		map.put("lastException", stackTrace);

		map.put("count", getCount());

		return map;
	}

	@Override
	public synchronized String toString() {

		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append('(').append(getExceptionClass().getCanonicalName()).append(" seen ").append(getCount())
				.append(" times from ").append(getFirstTime()).append(" through ").append(getLastTime()).append(')');

		return sb.toString();
	}
}
