/*
 * Enforces @RateLimited, taken from the handler method or else its controller class. Calls are
 * counted per client address and handler method: more than maxRequests within interval
 * milliseconds, or a second call while one is still running when allowConcurrent is false, is
 * refused with 429. With checkDBConnections, a call is refused with 503 while no database
 * connection can be had.
 */
package com.lw.viot.mobile.interceptor;

import java.sql.Connection;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class RateLimitInterceptor implements HandlerInterceptor {
	private static final Logger logger = LoggerFactory.getLogger(RateLimitInterceptor.class);
	private static final String RUNNING = RateLimitInterceptor.class.getName() + ".running";

	private final Map<String, Deque<Long>> calls = new ConcurrentHashMap<>();
	private final Map<String, Integer> running = new ConcurrentHashMap<>();

	@Autowired
	private DataSource dataSource;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (!(handler instanceof HandlerMethod)) {
			return true;
		}
		HandlerMethod method = (HandlerMethod) handler;
		RateLimited limit = AnnotatedElementUtils.findMergedAnnotation(method.getMethod(), RateLimited.class);
		if (limit == null) {
			limit = AnnotatedElementUtils.findMergedAnnotation(method.getBeanType(), RateLimited.class);
		}
		if (limit == null || !limit.enabled()) {
			return true;
		}
		if (limit.checkDBConnections() && !databaseAvailable()) {
			response.sendError(HttpStatus.SERVICE_UNAVAILABLE.value(), "No database connection available");
			return false;
		}
		String key = request.getRemoteAddr() + " " + method.getMethod().toGenericString();
		Deque<Long> times = calls.computeIfAbsent(key, k -> new ArrayDeque<>());
		long now = System.currentTimeMillis();
		synchronized (times) {
			while (!times.isEmpty() && times.peekFirst() <= now - limit.interval()) {
				times.pollFirst();
			}
			if (times.size() >= limit.maxRequests()
					|| (!limit.allowConcurrent() && running.getOrDefault(key, 0) > 0)) {
				logger.warn("Rate limit reached for " + key);
				response.sendError(HttpStatus.TOO_MANY_REQUESTS.value(), "Too many requests");
				return false;
			}
			times.addLast(now);
			// counted under the same lock as the check, so two concurrent calls can't both pass it
			if (!limit.allowConcurrent()) {
				running.merge(key, 1, Integer::sum);
				request.setAttribute(RUNNING, key);
			}
		}
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		Object key = request.getAttribute(RUNNING);
		if (key != null) {
			running.computeIfPresent((String) key, (k, n) -> n > 1 ? n - 1 : null);
		}
	}

	private boolean databaseAvailable() {
		try (Connection connection = dataSource.getConnection()) {
			return connection.isValid(1);
		} catch (Exception e) {
			logger.error("No database connection available", e);
			return false;
		}
	}
}
