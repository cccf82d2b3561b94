/*
 * Stand-in for the Gigya Java SDK (not served by any registry): a JSON array whose nested
 * objects and arrays are GSObject and GSArray. Only the members that the project calls.
 */
package com.gigya.socialize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSArray implements Iterable<Object> {

    private final List<Object> values = new ArrayList<>();

    public void add(Object value) {
        values.add(value);
    }

    public int length() {
        return values.size();
    }

    public GSObject getObject(int index) {
        return (GSObject) values.get(index);
    }

    @Override
    public Iterator<Object> iterator() {
        return values.iterator();
    }

    static Object unwrap(Object value) {
        if (value instanceof GSObject) {
            return ((GSObject) value).toJson();
        }
        if (value instanceof GSArray) {
            JSONArray array = new JSONArray();
            for (Object element : (GSArray) value) {
                array.put(unwrap(element));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public String toString() {
        return unwrap(this).toString();
    }
}
