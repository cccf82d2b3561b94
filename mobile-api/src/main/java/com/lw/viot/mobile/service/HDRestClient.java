/*
 * Sends HTTP requests through Spring's RestTemplate and collects Micrometer tags describing each
 * call. The four public makeRequest overloads parse a URL string and tag the remote host plus
 * either the URI path or a caller-chosen endpoint name, then hand off to the protected overload.
 * That overload adds method, outcome, status and exception tags, sets headers, serializes an
 * optional JSON body, and turns the response text into a String or a Jackson-mapped object.
 * sanitize masks identifiers in exception messages and shortens them before they become tag
 * values. Tags are appended in place to the list the caller passes.
 */
package com.lw.viot.mobile.service;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import io.micrometer.core.instrument.Tag;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;

@Component
public class HDRestClient {
  private static final Logger logger = LoggerFactory.getLogger(HDRestClient.class);
  /**
   * User-Agent header value sent with every request made through this client.
   */
  private static String USER_AGENT_STRING = "RidePlanner_Data_Sync/1.0";
  /**
   * One RestTemplate per thread: initialValue creates it on that thread's first request, and the
   * thread reuses it for later calls.
   */
  private final ThreadLocal<RestTemplate> restTemplate = new ThreadLocal<RestTemplate>() {
    @Override
    public RestTemplate initialValue() {
      return new RestTemplate();
    }
  };

  /**
   * Performs HTTP requests with a URL string; the endpoint tag string will default to the path of
   * the URI.  This simple version supports GET requests (which typically have no body content, and
   * rely on a String response from the server.
   *
   * @throws RestClientResponseException
   * @throws ResourceAccessException
   * @throws IOException
   * @throws URISyntaxException
   */
  public String makeRequest(HttpMethod op, String url) throws IOException, URISyntaxException {
    // Null authorization, body and response type mean no Authorization header, no request body,
    // and the raw response String returned (null when the reply has no body).
    return (String) makeRequest(op, url, null, null, null);
  }

  /**
   * Performs HTTP requests with a URL string. This simple version supports GET requests (which typically
   * have no body content), and relies on a String response from the server. Note that this method uses method
   * {@link #makeRequest(List, HttpMethod, URI, String, Object, Object)} to submit its requests.
   *
   * @param endpointTag Supplied name corresponding to the URL's endpoint. We could just use the endpoint directly, but some end
   *                    points have many routes which all start with the same path, and use the same port, so to avoid having to
   *                    create explicit names for each path, one can set the alias for all routes starting with the same path
   *                    into a single one, thus keeping the metrics output a little cleaner.
   * @throws RestClientResponseException
   * @throws ResourceAccessException
   * @throws IOException
   * @throws URISyntaxException
   */
  public String makeRequest(String endpointTag, HttpMethod op, String url) throws IOException, URISyntaxException {
    // Same as the two-argument form, except the endpoint tag is endpointTag instead of the URI
    // path.
    return (String) makeRequest(endpointTag, op, url, null, null, null);
  }

  /**
   * Performs HTTP requests with a URL string. This version allows more parameters, including POST's.  Note that this method uses
   * method {@link #makeRequest(List, HttpMethod, URI, String, Object, Object)} to submit its requests.
   *
   * @throws RestClientResponseException
   * @throws ResourceAccessException
   * @throws IOException
   * @throws URISyntaxException
   */
  public Object makeRequest(HttpMethod op, String url, String authorization, Object requestObject, Object responseObjectType) throws IOException, URISyntaxException {
    // A malformed URL throws URISyntaxException here, before any tag is built or request sent.
    URI uri = new URI(url);
    List<Tag> timerTags = new ArrayList<>();
    // getPort returns -1 when the URL names no port, so the host tag is "h" for host h without a
    // port and "h:8443" when port 8443 is given.
    timerTags.add(Tag.of("remoteHost", uri.getPort() < 0 ?
      uri.getHost() : String.format("%s:%d", uri.getHost(), uri.getPort())));
    // The endpoint tag is the raw path, so every distinct path yields a distinct tag value.
    timerTags.add(Tag.of("endpoint", uri.getPath()));

    return makeRequest(timerTags, op, uri, authorization, requestObject, responseObjectType);
  }

  /**
   * Performs HTTP requests with a URL string. This version allows more parameters, including POST's, as well as a tag for
   * grouping similar (but different) endpoint requests together, which can keep the metrics cleaner. Note that this method uses
   * method {@link #makeRequest(List, HttpMethod, URI, String, Object, Object)} to submit its requests.
   *
   * @param endpointTag Supplied name corresponding to the URL's endpoint. We could just use the endpoint directly, but some end
   *                    points have many routes which all start with the same path, and use the same port, so to avoid having to
   *                    create explicit names for each path, one can set the alias for all routes starting with the same path
   *                    into a single one, thus keeping the metrics output a little cleaner.
   * @throws RestClientResponseException
   * @throws ResourceAccessException
   * @throws IOException
   * @throws URISyntaxException
   */
  public Object makeRequest(String endpointTag, HttpMethod op, String url, String authorization, Object requestObject, Object responseObjectType) throws IOException, URISyntaxException {
    URI uri = new URI(url);
    List<Tag> timerTags = new ArrayList<>();
    timerTags.add(Tag.of("remoteHost", uri.getPort() < 0 ?
      uri.getHost() : String.format("%s:%d", uri.getHost(), uri.getPort())));
    // The caller's alias replaces the path, letting many routes under one prefix share a single
    // endpoint tag.
    timerTags.add(Tag.of("endpoint", endpointTag));

    return makeRequest(timerTags, op, uri, authorization, requestObject, responseObjectType);
  }

  /**
   * Performs HTTP requests. Builds the expected headers, optional JSON body (for POST requests), sends the
   * request, and captures the result in the timer tags. If the response object type is null or a String, the raw
   * response body is returned without further processing.
   *
   * @param timerTags          List of tag key-value pairs that can uniquely identify the endpoint request being made, with
   *                           respect to the remote host. You may simply use the endpoint string of the URL as a tag ({@link
   *                           com.lw.viot.mobile.service.HDRestClient#makeRequest(HttpMethod, String, String, Object,
   *                           Object)} does this) but some end points have many routes which all start with the same path, and
   *                           use the same port, so to avoid having to create explicit names for each path, one can set the
   *                           alias for all routes starting with the same path into a single one, thus keeping the metrics
   *                           output a little cleaner. Arguments are key-value pairs, and both must be Strings.
   * @param op                 Type of HTTP operation to perform. As a POST operation supports a request body that contains
   *                           content, you will supply an appropriate object for that body to the {@code requestObject}
   *                           parameter.
   * @param requestUri         Initialized URI object including scheme, authentication, port, hostname, path and query
   *                           parameters.
   * @param authorization      Expected to be in the form "type token", where the type indicates the authentication type, such
   *                           as "Basic" or "Bearer". Omitted from the request if blank.
   * @param requestObject      If this is not null, already contains the data to include (properly formatted) in the request
   *                           body. Optional unless an operation, such as POST, that supports content in its body is
   *                           performed. Right now, only objects capable of serialization to JSON are supported.
   * @param responseObjectType If not null, a {@code Class}, a {@code TypeReference}, or an instance whose class is used to
   *                           deserialize the response data from the server.
   * @return An object of the type identified by the {@code responseObjectType} argument, or null if the response has no body.
   * @throws RestClientResponseException For situations involving HTTP errors.
   * @throws ResourceAccessException
   * @throws IOException               If the response body cannot be deserialized.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected Object makeRequest(List<Tag> timerTags, HttpMethod op, URI requestUri, String authorization, Object requestObject, Object responseObjectType) throws IOException {
    // Appends to the caller's list; each public overload passes a new list, so tags do not pile up
    // across calls.
    timerTags.add(Tag.of("requestMethod", op.toString()));
    HttpHeaders headers = new HttpHeaders();
    headers.set("User-Agent", USER_AGENT_STRING);

    // A null, empty or whitespace-only value leaves the header out; anything else is sent
    // verbatim, such as "Bearer abc".
    if (StringUtils.isNotBlank(authorization)) {
      headers.set("Authorization", authorization);
    }

    String requestBody = null;

    // Any non-null request object is sent as pretty-printed JSON with an application/json content
    // type; with a null object, neither a body nor a content type is sent.
    if (requestObject != null) {
      headers.setContentType(MediaType.APPLICATION_JSON);
      requestBody = objectToJson(requestObject);
    }

    ResponseEntity<String> httpResponse;

    try {
      // The body is always read as a String whatever responseObjectType is, and Jackson maps it
      // afterwards. With the default error handler, 4xx and 5xx replies throw a
      // RestClientResponseException subclass, handled below.
      httpResponse = restTemplate.get().exchange(requestUri, op, new HttpEntity<Object>(requestBody, headers), String.class);
      timerTags.add(Tag.of("response", "SUCCESS"));
      timerTags.add(Tag.of("status", Integer.toString(httpResponse.getStatusCodeValue())));
      if (logger.isDebugEnabled()) {
        logger.debug(String.format("%s %s\n%03d %s", op.toString(), requestUri.toASCIIString(),httpResponse.getStatusCodeValue(), httpResponse.getStatusCode().getReasonPhrase()));
      }
      // A reply without a body, such as a 204, returns null before any mapping is tried.
      if (!httpResponse.hasBody()) {
        return null;
      }
    } catch (RestClientResponseException rcrx) {
      timerTags.add(Tag.of("response", "FAILURE"));
      timerTags.add(Tag.of("status", Integer.toString(rcrx.getRawStatusCode())));
      timerTags.add(Tag.of("exceptionClass", rcrx.getClass().getSimpleName()));
      timerTags.add(Tag.of("exceptionMessage", sanitize(rcrx.getMessage())));
      logger.warn(String.format("%s %s\n%03d %s", op.toString(), requestUri.toASCIIString(), rcrx.getRawStatusCode(), rcrx.getStatusText()));
      String body = rcrx.getResponseBodyAsString();
      if (StringUtils.isNotBlank(body)) {
        logger.warn(body);
      }
      throw rcrx;
    } catch (Exception e) {
      timerTags.add(Tag.of("response", "ERROR"));
      timerTags.add(Tag.of("exceptionClass", e.getClass().getSimpleName()));
      timerTags.add(Tag.of("exceptionMessage", sanitize(e.getMessage())));
      throw e;
    }

    try {
      String json = httpResponse.getBody();
      logger.debug("Successfully received json = " + json);

      // Do manual parsing in case provided a TypeReference or String
      if (null == responseObjectType || responseObjectType instanceof String) {
        return httpResponse.getBody();
      }

      // A fresh ObjectMapper with default settings, so a property in the reply that the target
      // type lacks makes readValue fail with an IOException.
      ObjectMapper mapper = new ObjectMapper();
      // TypeReference keeps generic types: new TypeReference<List<Foo>>(){} maps a JSON array to a
      // List of Foo.
      if (responseObjectType instanceof TypeReference) {
        return mapper.readValue(httpResponse.getBody(), (TypeReference) responseObjectType);
      } else if (responseObjectType instanceof Class) {
        return mapper.readValue(httpResponse.getBody(), (Class) responseObjectType);
      } else {
        // Any other object serves only as a sample of the target class: passing new Foo() creates
        // a new Foo from the body and leaves the passed instance untouched.
        Class cls = responseObjectType.getClass();
        return mapper.readValue(httpResponse.getBody(), cls);
      }

    } catch (IOException caughtIOX) {
      throw caughtIOX;
    }
  }

  /**
   * Serializes with a fresh ObjectMapper and pretty printing; on a Jackson or I/O error it logs
   * only the message and returns null.
   */
  private static String objectToJson(Object object) {
    ObjectMapper mapper = new ObjectMapper();
    ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
    String json = null;
    try {
      json = ow.writeValueAsString(object);
    } catch (JsonGenerationException e) {
      logger.error(e.getMessage());
    } catch (JsonMappingException e) {
      logger.error(e.getMessage());
    } catch (IOException e) {
      logger.error(e.getMessage());
    }
    return json;
  }

  /**
   * Matches decimal character references such as "&#34;", capturing one to nine digits.
   */
  public static final Pattern CHAR_ENTITY_PATTERN = Pattern.compile("&#(\\d{1,9});");

  /**
   * Sanitizes some exception messages to remove details we do not want captured by the metrics, such as VINs and long
   * hexadecimal identifiers, and truncates the result to 100 characters.
   */
  public static String sanitize(String message) {
    // A null message, as from exceptions created without one, yields an empty string.
    if (message == null) {
      return "";
    }
    // Masks any standalone 17-character run of digits and capitals other than I, O and Q; for
    // example "1ABCD23EFGH456789" becomes "VIN**************".
    String s = message.replaceAll("\\b[0-9A-HJ-NPR-Z]{17}\\b", "VIN**************");
    // Masks a vin value inside escaped JSON text where quotes appear as backslash-quote, keeping
    // the key: \"vin\":\"ABC123\", becomes \"vin\":\"VIN***\",.
    s = s.replaceAll("(\\\\\"vin\\\\\"\\s*:\\s*\\\\\")[0-9A-HJ-NPR-Z]{3,18}\\\\\",", "$1VIN***\\\\\",");
    // Decodes each character reference and rescans after every pass, so "&#34;" becomes a double
    // quote; each pass replaces every copy of that reference at once.
    Matcher m = CHAR_ENTITY_PATTERN.matcher(s);
    while (m.find()) {
      s = s.replace(m.group(), new String(Character.toChars(Integer.parseInt(m.group(1)))));
      m = CHAR_ENTITY_PATTERN.matcher(s);
    }
    // Masks standalone runs of at least 16 lowercase hex digits and dots that start and end with a
    // hex digit; for example "0123456789abcdef" becomes "xxxxx".
    s = s.replaceAll("\\b[0-9a-f][.0-9a-f]{14,}[0-9a-f]\\b", "xxxxx");

    // Truncation runs after all masking; cutting first could shorten a VIN or hex run so the
    // patterns no longer matched it.
    if (s.length() > 100) {
      s = s.substring(0, 100);
    }

    return s;
  }
}
