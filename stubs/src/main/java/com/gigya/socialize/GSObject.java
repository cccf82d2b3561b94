/*
 * Stand-in for the Gigya Java SDK (not served by any registry): a JSON object whose nested
 * objects and arrays are GSObject and GSArray. Only the members that the project calls.
 */
package com.gigya.socialize;

import java.io.InvalidClassException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public GSObject() {
    }

    public GSObject(String json) {
        JSONObject object = new JSONObject(json);
        for (String key : object.keySet()) {
            values.put(key, wrap(object.get(key)));
        }
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new GSObject(value.toString());
        }
        if (value instanceof JSONArray) {
            GSArray array = new GSArray();
            for (Object element : (JSONArray) value) {
                array.add(wrap(element));
            }
            return array;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    void remove(String key) {
        values.remove(key);
    }

    Iterable<String> getKeys() {
        return values.keySet();
    }

    private Object require(String key) throws GSKeyNotFoundException {
        if (!values.containsKey(key)) {
            throw new GSKeyNotFoundException(key);
        }
        return values.get(key);
    }

    private <T> T require(String key, Class<T> type) throws GSKeyNotFoundException, InvalidClassException {
        Object value = require(key);
        if (value != null && !type.isInstance(value)) {
            throw new InvalidClassException(type.getName(), "value of " + key + " is " + value.getClass().getName());
        }
        return type.cast(value);
    }

    public GSObject getObject(String key) throws GSKeyNotFoundException {
        return (GSObject) require(key);
    }

    public GSArray getArray(String key) throws GSKeyNotFoundException {
        return (GSArray) require(key);
    }

    public String getString(String key) throws GSKeyNotFoundException {
        Object value = require(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) throws GSKeyNotFoundException, InvalidClassException {
        return require(key, Number.class).intValue();
    }

    public double getDouble(String key) throws GSKeyNotFoundException, InvalidClassException {
        return require(key, Number.class).doubleValue();
    }

    public boolean getBool(String key) throws GSKeyNotFoundException, InvalidClassException {
        return require(key, Boolean.class);
    }

    JSONObject toJson() {
        JSONObject object = new JSONObject();
        values.forEach((key, value) -> object.put(key, GSArray.unwrap(value)));
        return object;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
