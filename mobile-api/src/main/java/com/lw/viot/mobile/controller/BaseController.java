/*
 * Serves as the parent of REST controllers and turns an exception thrown by a subclass endpoint
 * into a JSON error body plus a stored event. Spring picks one of three handlers by exception
 * type. Each handler builds the same {"error": {...}} map, fills a LoggedEvent with user, client,
 * environment and exception data, attaches an APIExceptionData from populateHTTPEventData, and
 * hands the event to loggedEventHandler before returning the map. Helpers return the current user,
 * render stack traces and cap result counts for paged responses.
 */
package com.lw.viot.mobile.controller;

import com.lw.viot.mobile.config.AppEnvironment;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.eventlog.APIExceptionData;
import com.lw.viot.mobile.eventlog.BaseHTTPEventData;
import com.lw.viot.mobile.eventlog.LoggedEvent;
import com.lw.viot.mobile.eventlog.LoggedEventHandler;
import com.lw.viot.mobile.exception.ExceptionCode;
import com.lw.viot.mobile.exception.ExceptionWithCode;
import com.lw.viot.mobile.exception.InvalidUserException;
import com.lw.viot.mobile.exception.UnauthorizedException;
import com.lw.viot.mobile.exception.tracker.ExceptionTracker;
import com.lw.viot.mobile.gigya.GigyaException;
import com.lw.viot.mobile.interceptor.RateLimited;
import com.lw.viot.mobile.service.UserService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.naming.OperationNotSupportedException;
import javax.persistence.NoResultException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RateLimited
@RestController
public class BaseController {
    /**
     * Built from getClass(), so log lines carry the concrete subclass name rather than
     * BaseController.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public static final String DEFAULT_BRAND = "LiveWire";

    @Autowired
    private UserService userService;

    @Autowired
    protected LoggedEventHandler loggedEventHandler;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    protected AppEnvironment appEnvironment;

    protected ExceptionTracker exceptionTracker = ExceptionTracker.getInstance();

    /**
     * The fallback handler for any Exception that has no more specific handler below. When several
     * handlers match, Spring picks the one whose declared type is closest to the thrown class, so
     * ExceptionWithCode and GigyaException instances go to their own methods instead.
     */
    @ExceptionHandler({RuntimeException.class, Error.class, Exception.class, NoResultException.class})
    protected @ResponseBody Map<String, Map<String, String>> handleRuntimeException(Exception ex, HttpServletRequest request) {

        logger.debug("Called handleRuntimeException");
        logger.debug("Got exception " + ex);

        // Only this handler reports to exceptionTracker; the two typed handlers below do not call
        // it.
        exceptionTracker.addException(ex);

        String fullStackTrace = getStackTrace(ex);
        logger.debug("Got stacktrace " + fullStackTrace);

        // keep the last exception message retrievable from the session
        request.getSession().setAttribute("lastException", ex.getMessage());

        // The response body has the shape {"error": {"description", "exceptionType", optional
        // "exceptionCause", "code", "codeName"}}. The same map object is stored in the event
        // below, so the log records exactly what the client received.
        Map<String, Map<String, String>> errorMessage = new HashMap<>();
        Map<String, String> details = new HashMap<>();
        details.put("description", ex.getMessage());
        details.put("exceptionType", ex.getClass().toString());

        if (ex.getCause() != null) {
            details.put("exceptionCause", ex.getCause().getMessage());
        }

        // In the client body, the code is always UNKNOWN here, even when the branch below copies a
        // real code onto the event.
        details.put("code", String.valueOf(ExceptionCode.UNKNOWN.getCode()));
        details.put("codeName", String.valueOf(ExceptionCode.UNKNOWN));

        errorMessage.put("error", details);

        // The user lookup cannot throw, because getCurrentUserForEvent catches any failure. The
        // brand is the raw request parameter and is null when the client did not send one.
        LoggedEvent event = new LoggedEvent();
        event.setUser(getCurrentUserForEvent());
        event.setUserAgent(request.getHeader("User-Agent"));
        event.setBrand(request.getParameter("brand"));
        event.setClientIP(request.getRemoteAddr());
        event.setEnvironment(appEnvironment.getEnvironmentName());
        event.setLogLevel(LoggedEvent.LogLevel.ERROR);
        event.setCollection(ex.getClass().getSimpleName());
        event.setException(ex);


        // When the exception carries a code, the code is recorded only on the logged event, not in
        // the response details.
        if (ex instanceof ExceptionWithCode) {
            ExceptionCode code = ((ExceptionWithCode)ex).getCode();

            int exCode = code.getCode();
            event.setExceptionCode(exCode);
            String exName = code.name();
            event.setExceptionName(exName);
        }

        APIExceptionData apiExceptionData = new APIExceptionData();
        populateHTTPEventData(apiExceptionData, request);
        apiExceptionData.setErrorMessage(errorMessage);
        // StringUtils.left keeps at most the first 512 characters. A shorter trace is stored
        // whole.
        apiExceptionData.setStackTrace(StringUtils.left(fullStackTrace, 512));

        event.getEventData().put("data", apiExceptionData);
        logger.debug("Saving event for api exception = " + event);
        loggedEventHandler.logEvent(event);

        return errorMessage;
    }

    /**
     * Handles exceptions that carry an ExceptionCode and puts the real code into both the response
     * and the event. When getCode() returns null, it falls back to UNKNOWN.
     */
    @ExceptionHandler(ExceptionWithCode.class)
    protected @ResponseBody Map<String, Map<String, String>> handleAPIException(ExceptionWithCode ex, HttpServletRequest request){
        logger.debug("Called handleAPIException");
        String fullStackTrace = getStackTrace(ex);

        Map<String, Map<String, String>> errorMessage = new HashMap<>();
        Map<String, String> details = new HashMap<>();
        details.put("description", ex.getMessage());
        details.put("exceptionType", ex.getClass().toString());

        if (ex.getCause() != null) {
            details.put("exceptionCause", ex.getCause().getMessage());
        }
        LoggedEvent event = new LoggedEvent();

        ExceptionCode code = ex.getCode();
        if (code != null) {
            details.put("code", String.valueOf(code.getCode()));
            details.put("codeName", code.name());


            int exCode = code.getCode();
            String exName = code.name();
            event.setExceptionName(exName);
            event.setExceptionCode(exCode);
        } else {
            // With no code, the event name becomes UNKNOWN plus the class name, for example
            // "UNKNOWN - com.example.FooException", so uncoded failures can still be told apart in
            // the log.
            details.put("code", String.valueOf(ExceptionCode.UNKNOWN.getCode()));
            event.setExceptionCode(ExceptionCode.UNKNOWN.getCode());

            details.put("codeName", String.valueOf(ExceptionCode.UNKNOWN));
            event.setExceptionName(ExceptionCode.UNKNOWN.name() + " - " + ex.getClass().getCanonicalName() );
        }

        errorMessage.put("error", details);

        event.setUser(getCurrentUserForEvent());
        event.setUserAgent(request.getHeader("User-Agent"));
        event.setBrand(request.getParameter("brand"));
        event.setClientIP(request.getRemoteAddr());
        event.setEnvironment(appEnvironment.getEnvironmentName());
        event.setLogLevel(LoggedEvent.LogLevel.ERROR);
        event.setCollection(ex.getClass().getSimpleName());
        event.setException(ex);

        APIExceptionData apiExceptionData = new APIExceptionData();
        populateHTTPEventData(apiExceptionData, request);
        apiExceptionData.setErrorMessage(errorMessage);
        apiExceptionData.setStackTrace(StringUtils.left(fullStackTrace, 512));

        event.getEventData().put("data", apiExceptionData);
        logger.debug("Saving event for api exception = " + event);
        loggedEventHandler.logEvent(event);

        logger.debug("Returning " + errorMessage);
        return errorMessage;
    }

    /**
     * GigyaException responses add "details" and, when available, "statusCode", "callId" and
     * "responseText" on top of the common description, type and cause.
     */
    @ExceptionHandler(GigyaException.class)
    protected @ResponseBody Map<String, Map<String, String>> handleGigyaException(GigyaException ex, HttpServletRequest request) {
        logger.debug("Called handleGigyaException");
        String fullStackTrace = getStackTrace(ex);

        Map<String, Map<String, String>> errorMessage = new HashMap<>();
        Map<String, String> details = new HashMap<>();
        details.put("description", ex.getMessage());
        details.put("details", ex.getErrorDetails());
        details.put("exceptionType", ex.getClass().toString());

        if (ex.getCause() != null) {
            details.put("exceptionCause", ex.getCause().getMessage());
        }

        // Any exception thrown while reading the status code or call id is ignored, and that key
        // is left out of the details map.
        try {
            details.put("statusCode", Integer.toString(ex.getStatusCode()));
        } catch (Exception ignored) {
            // Swallow exception
        }

        try {
            details.put("callId", ex.getCallId());
        } catch (Exception ignored) {
            // Swallow exception
        }

        // responseText is added only when it has non-whitespace content.
        if (StringUtils.isNotBlank(ex.getResponseText())) {
            details.put("responseText", ex.getResponseText());
        }

        errorMessage.put("error", details);

        LoggedEvent event = new LoggedEvent();
        event.setUser(getCurrentUserForEvent());
        event.setUserAgent(request.getHeader("User-Agent"));
        event.setBrand(request.getParameter("brand"));
        event.setClientIP(request.getRemoteAddr());
        event.setEnvironment(appEnvironment.getEnvironmentName());
        event.setLogLevel(LoggedEvent.LogLevel.ERROR);
        event.setCollection(ex.getClass().getSimpleName());
        event.setException(ex);
        // Unlike the other handlers, no numeric exception code is set; the event name is just the
        // simple class name.
        event.setExceptionName(ex.getClass().getSimpleName());

        APIExceptionData apiExceptionData = new APIExceptionData();
        populateHTTPEventData(apiExceptionData, request);
        apiExceptionData.setErrorMessage(errorMessage);
        apiExceptionData.setStackTrace(StringUtils.left(fullStackTrace, 512));

        event.getEventData().put("data", apiExceptionData);
        logger.debug("Saving event for api exception = " + event);
        loggedEventHandler.logEvent(event);

        return errorMessage;
    }

    /**
     * Copies request metadata into the event payload. The logged URI includes the query string
     * when one is present, for example "/api/bikes/7?brand=LiveWire".
     */
    protected void populateHTTPEventData(BaseHTTPEventData eventData, HttpServletRequest request) {
        String uri = request.getRequestURI();
        if (StringUtils.isNotEmpty(request.getQueryString())) {
            uri += "?" + request.getQueryString();
        }
        eventData.setRequestURI(uri);
        eventData.setServerName(request.getServerName());
        eventData.setServerPort(request.getServerPort());
        String authorization = request.getHeader("Authorization");
        if (authorization != null) {
            // keep only the auth scheme so credentials aren't written to the event log
            int space = authorization.indexOf(' ');
            // For example, "Bearer abc123" becomes "Bearer ****". A header with no space, or with
            // a space at index 0, becomes just "****". A missing header stays null.
            authorization = space > 0 ? authorization.substring(0, space) + " ****" : "****";
        }
        eventData.setAuthorization(authorization);
        eventData.setUserAgent(request.getHeader("User-Agent"));

        eventData.setMethod(request.getMethod());

        // The principal is optional, and "user" stays unset when the request has none.
        if (request.getUserPrincipal() != null) {
            eventData.setUser(request.getUserPrincipal().getName());
        }

        eventData.setRemoteAddress(request.getRemoteAddr());
        eventData.setRemoteHost(request.getRemoteHost());
        eventData.setRemotePort(request.getRemotePort());
    }


    /**
     * Returns null instead of failing when userService was not injected. Otherwise the service's
     * exceptions propagate to the caller.
     */
    public UUID getCurrentUserID() throws InvalidUserException, UnauthorizedException {

        UUID userId = null;

        if (userService != null) {
            userId = userService.getCurrentUserID();
            logger.debug("Found user = " + userId);
        }

        return userId;
    }

    /**
     * Never throws, because the handlers above call it while already handling an error. On any
     * failure it returns a new empty Users instance instead of the service's result.
     */
    public Users getCurrentUserForEvent() {
        Users user = new Users();

        try {
            user = userService.getCurrentUser();
        } catch (Exception ex) {
            logger.warn("Couldn't get currentUser for event, reason = " + ex);
        }

        return user;
    }

    /**
     * Unlike getCurrentUserForEvent, this lets UnauthorizedException reach the caller.
     */
    public Users getCurrentUser() throws UnauthorizedException {
        return userService.getCurrentUser();
    }

    static String getStackTrace(final Throwable t)
    {
        final StringWriter sw = new StringWriter();
        // Writes the full trace of t, including its cause chain, into an in-memory buffer and
        // returns it as one string.
        final PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    // default method to determine max data set size
    // subclasses should override this method if their maxResults values aren't directly based on the list size being returned
    protected Integer getMaxResultsLimit(Integer requestedMaxResults, List<?> object) throws OperationNotSupportedException{
        // A null list throws OperationNotSupportedException.
        Integer limit = 0;

        if (object == null) {
            throw new OperationNotSupportedException("Can't determine size of null object");
        }

        // For example, with a 20-element list, null gives 20, 50 gives 20 and 10 gives 10. Any
        // request below the list size, including zero or a negative value, is returned unchanged.
        if(requestedMaxResults == null){
            limit = object.size();
        }else{

            // just reduce max to what we have
            limit = requestedMaxResults;
            if(requestedMaxResults >= object.size()){
                limit = object.size();
            }
        }

        return limit;
    }

}
