// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the pay SDK's answers.
 */
public class BaseHelper {

    /** Parses an answer; text that is not a json object gives an empty object. */
    public static JSONObject string2JSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
