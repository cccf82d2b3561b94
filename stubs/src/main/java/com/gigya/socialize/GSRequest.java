/*
 * Stand-in for the Gigya Java SDK and the Gigya sign-in service, neither of which can be had here.
 * send() does not call Gigya: it answers accounts.getAccountInfo, accounts.setAccountInfo,
 * accounts.search and accounts.exchangeUIDSignature from a local JSON account store, a file named
 * by the system property gigya.accountStore (default: gigya-accounts.json in the temp folder).
 * The store is one JSON object keyed by UID; each account holds "profile" (with "email") and
 * "data" (with "bikesOwned"). Errors come back the way Gigya sends them: errorCode,
 * errorMessage, errorDetails, statusCode and callId in the response.
 */
package com.gigya.socialize;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GSRequest {

    private static final Pattern QUERY = Pattern.compile(
            "(?i)SELECT\\s+(?<fields>.+?)\\s+FROM\\s+accounts(\\s+WHERE\\s+(?<field>[\\w.]+)\\s+(?<op>CONTAINS|=)\\s+'(?<value>(''|[^'])*)')?\\s*");

    private final String secret;
    private final String method;
    private final GSObject params;

    public GSRequest(String apiKey, String secret, String apiMethod, GSObject params, boolean useHTTPS, String userKey) {
        this.secret = secret;
        this.method = apiMethod;
        this.params = params == null ? new GSObject() : params;
    }

    public void setAPIDomain(String apiDomain) {
        // every data center is answered from the same local store
    }

    static Path storePath() {
        return Paths.get(System.getProperty("gigya.accountStore",
                Paths.get(System.getProperty("java.io.tmpdir"), "gigya-accounts.json").toString()));
    }

    public GSResponse send() {
        synchronized (GSRequest.class) {
            try {
                Path path = storePath();
                GSObject store = Files.exists(path) ? new GSObject(Files.readString(path)) : new GSObject();
                GSObject answer = answer(store);
                if (method.equals("accounts.setAccountInfo") && !answer.containsKey("errorCode")) {
                    Files.writeString(path, store.toJsonString(), StandardCharsets.UTF_8);
                }
                return respond(answer, 0, null, null);
            } catch (GigyaError e) {
                return respond(new GSObject(), e.code, e.getMessage(), e.details);
            } catch (Exception e) {
                return respond(new GSObject(), 500001, "General Server Error", e.toString());
            }
        }
    }

    private GSObject answer(GSObject store) throws Exception {
        switch (method) {
            case "accounts.getAccountInfo": {
                GSObject account = account(store);
                GSObject answer = new GSObject();
                answer.put("UID", params.getString("UID"));
                String include = params.containsKey("include") ? params.getString("include") : "profile,data";
                for (String part : include.split(",")) {
                    if (account.containsKey(part.trim())) {
                        answer.put(part.trim(), account.get(part.trim()));
                    }
                }
                return answer;
            }
            case "accounts.setAccountInfo": {
                GSObject account = account(store);
                for (String part : new String[] {"data", "subscriptions"}) {
                    if (params.containsKey(part)) {
                        if (!account.containsKey(part)) {
                            account.put(part, new GSObject());
                        }
                        GSObject newValues = params.getObject(part);
                        for (String key : newValues.getKeys()) {
                            account.getObject(part).put(key, newValues.get(key));
                        }
                    }
                }
                return new GSObject();
            }
            case "accounts.search":
                return search(store);
            case "accounts.exchangeUIDSignature": {
                String uid = required("UID");
                account(store);
                String expected = sign(required("signatureTimestamp") + "_" + uid);
                if (!expected.equals(required("UIDSignature"))) {
                    throw new GigyaError(400006, "Invalid parameter value", "Invalid UIDSignature");
                }
                GSObject answer = new GSObject();
                answer.put("UID", uid);
                return answer;
            }
            default:
                throw new GigyaError(400096, "Not supported", "The method " + method + " is not supported");
        }
    }

    private String required(String name) throws GigyaError, GSKeyNotFoundException {
        if (!params.containsKey(name) || params.get(name) == null) {
            throw new GigyaError(400002, "Missing required parameter", "Missing required parameter: " + name);
        }
        return params.getString(name);
    }

    private GSObject account(GSObject store) throws Exception {
        String uid = required("UID");
        if (!store.containsKey(uid)) {
            throw new GigyaError(403005, "Unauthorized user", "No account with UID " + uid);
        }
        return store.getObject(uid);
    }

    private GSObject search(GSObject store) throws Exception {
        Matcher m = QUERY.matcher(required("query"));
        if (!m.matches()) {
            throw new GigyaError(400006, "Invalid parameter value", "Unsupported query");
        }
        String field = m.group("field");
        String value = m.group("value") == null ? null : m.group("value").replace("''", "'");
        GSArray results = new GSArray();
        for (String uid : store.getKeys()) {
            GSObject account = store.getObject(uid);
            account.put("UID", uid);
            if (field != null) {
                Object found = lookup(account, field.equals("email") ? "profile.email" : field);
                boolean contains = m.group("op").equalsIgnoreCase("CONTAINS");
                if (found == null || !(contains ? found.toString().toLowerCase().contains(value.toLowerCase())
                        : found.toString().equals(value))) {
                    continue;
                }
            }
            GSObject result = new GSObject();
            for (String name : m.group("fields").split(",")) {
                name = name.trim();
                if (name.equals("*")) {
                    result = account;
                    break;
                }
                if (account.containsKey(name)) {
                    result.put(name, account.get(name));
                }
            }
            results.add(result);
        }
        GSObject answer = new GSObject();
        answer.put("results", results);
        answer.put("objectsCount", results.length());
        answer.put("totalCount", results.length());
        return answer;
    }

    private static Object lookup(GSObject object, String path) {
        Object value = object;
        for (String part : path.split("\\.")) {
            value = value instanceof GSObject ? ((GSObject) value).get(part) : null;
        }
        return value;
    }

    private String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(secret), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static GSResponse respond(GSObject data, int errorCode, String message, String details) {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        data.put("callId", UUID.randomUUID().toString().replace("-", ""));
        data.put("errorCode", errorCode);
        data.put("statusCode", errorCode == 0 ? 200 : errorCode / 1000);
        data.put("apiVersion", 2);
        data.put("time", time.format(new Date()));
        if (errorCode != 0) {
            data.put("errorMessage", message);
            data.put("errorDetails", details);
        }
        return new GSResponse(data);
    }

    private static class GigyaError extends Exception {
        private static final long serialVersionUID = 1L;
        private final int code;
        private final String details;

        GigyaError(int code, String message, String details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }
}
