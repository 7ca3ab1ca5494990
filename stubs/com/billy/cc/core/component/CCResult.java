// Replacement for the CC component bus (billy.cc): the result of one component call (code, message, data map).
package com.billy.cc.core.component;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Success results get code 0 and the given data map, which may be null; error results get a code
 * and a message and no data. addData creates the map on first use, and toString turns it into JSON
 * through CCUtil.convertToJson.
 */
public class CCResult {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERROR_BUSINESS = 1;
    static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    static final int CODE_ERROR_TIMEOUT = -9;
    private static final int CODE_ERROR_UNSUPPORTED_ACTION_NAME = -12;
    static final int CODE_ERROR_EXCEPTION_RESULT = -2;

    private boolean success;
    private int code;
    private String errorMessage;
    private Map<String, Object> data;

    public static CCResult success() {
        return success(null);
    }

    public static CCResult success(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return success(map);
    }

    public static CCResult success(Map<String, Object> data) {
        CCResult result = new CCResult();
        result.success = true;
        result.code = CODE_SUCCESS;
        result.data = data;
        return result;
    }

    public static CCResult error(String message) {
        return error(CODE_ERROR_BUSINESS, message);
    }

    public static CCResult errorUnsupportedActionName() {
        return error(CODE_ERROR_UNSUPPORTED_ACTION_NAME, "unsupported action name");
    }

    static CCResult error(int code, String message) {
        CCResult result = new CCResult();
        result.success = false;
        result.code = code;
        result.errorMessage = message;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public CCResult addData(String key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key, T defaultValue) {
        if (data == null || !data.containsKey(key)) {
            return defaultValue;
        }
        try {
            return (T) data.get(key);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public <T> T getDataItem(String key) {
        return getDataItem(key, null);
    }

    /** The result as JSON: success, code, errorMessage and data. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("code", code);
            json.put("errorMessage", errorMessage);
            json.put("data", data == null ? null : CCUtil.convertToJson(data));
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
