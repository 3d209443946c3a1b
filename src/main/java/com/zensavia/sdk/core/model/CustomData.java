package com.zensavia.sdk.core.model;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Arguments and answers passed between the SDK and its plug-ins, under string keys. A key may
 * hold null.
 */
public class CustomData {
    private final HashMap<String, Object> data = new HashMap<String, Object>();

    public CustomData put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public boolean contains(String key) {
        return data.containsKey(key);
    }

    /**
     * The value's text, so that a number from the developer info reads as its digits.
     */
    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public JSONObject getJSONObject(String key) {
        return (JSONObject) data.get(key);
    }

    public String toJSONString() {
        return new JSONObject(data).toString();
    }
}
