package com.q1.sdk.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps of reports and requests: of(k, v) for one pair,
 * create().put(k, v)...build() for several.
 */
public class ParamBuilder {

    /**
     * HashMap: keys have no order, a repeated key keeps its last value, and null values are
     * allowed.
     */
    private final Map<String, Object> params = new HashMap<>();

    private ParamBuilder() {
    }

    public static Map<String, Object> of(String key, Object value) {
        return create().put(key, value).build();
    }

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so a later put changes it.
     */
    public Map<String, Object> build() {
        return params;
    }
}
