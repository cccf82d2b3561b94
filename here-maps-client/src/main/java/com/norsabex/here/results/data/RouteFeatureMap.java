/*
 * A HashMap from route feature to weight that also exposes itself as a bean property through
 * getFeatures and setFeatures.
 */
package com.norsabex.here.results.data;

import java.util.HashMap;
import java.util.Map;

public class RouteFeatureMap extends HashMap<RouteFeatureType, RouteFeatureWeightType> {
    private static final long serialVersionUID = 1L;

    public RouteFeatureMap() {
        super();
    }

    public RouteFeatureMap(int initialCapacity) {
        super(initialCapacity);
    }

    public RouteFeatureMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public RouteFeatureMap(Map<? extends RouteFeatureType, ? extends RouteFeatureWeightType> m) {
        super(m);
    }

    /**
     * Returns this map itself rather than a copy, so edits made through the result change this
     * object.
     */
    public Map<RouteFeatureType, RouteFeatureWeightType> getFeatures() {
        return this;
    }

    public void setFeatures(Map<RouteFeatureType, RouteFeatureWeightType> features) {
        // Clearing first makes the call replace all entries instead of merging. If features is
        // null, putAll throws after the map has already been emptied.
        clear();
        putAll(features);
    }
}
