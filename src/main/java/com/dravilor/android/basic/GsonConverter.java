/*
 * Converts CC call parameters to and from JSON with one Gson instance; in both directions any
 * exception is printed, swallowed and turned into a null result.
 */
package com.dravilor.android.basic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.billy.cc.core.component.IParamJsonConverter;
import com.google.gson.Gson;

/**
 * Gson序列化转换器
 *
 */
public class GsonConverter implements IParamJsonConverter {

    private Gson gson = new Gson();

    @Override public <T> T json2Object(String ccParams, Class<T> type) {
        try {
            return gson.fromJson(ccParams, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override public String object2Json(Object ccParams) {
        // Null values and Android framework objects (views, fragments, contexts, intents) are
        // never serialized and yield null.
        if (ccParams == null || ccParams instanceof View || ccParams instanceof Fragment
                || ccParams instanceof Context || ccParams instanceof Intent) {
            return null;
        }
        try {
            return gson.toJson(ccParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
