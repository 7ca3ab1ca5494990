/*
 * Turns the JSON extension of an IM user profile into a NimUserExtension with Gson.
 */
package com.dravilor.android.neteaseim.business.team.helper;

import com.dravilor.android.neteaseim.business.team.model.NimUserExtension;
import com.google.gson.Gson;

/**
 * 解析云信用户资料的扩展字段
 */
public class NimUserExtensionParser {
    public static NimUserExtension parse(String extension) {
        try {
            // Any parse exception yields null, so callers see malformed and missing data the same
            // way.
            return new Gson().fromJson(extension, NimUserExtension.class);
        } catch (Exception e) {
            return null;
        }
    }
}
