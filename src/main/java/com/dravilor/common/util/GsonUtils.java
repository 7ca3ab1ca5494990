/*
 * Holds two shared Gson instances, one that writes null fields and one that omits them. The flag
 * selects differently per method: getGsonOption(true) and getGson return the instance that omits
 * nulls, while toJsonOption(true) and toJson2 write nulls. Every fromJson variant parses with the
 * null-writing instance, and serializeNulls only affects output.
 */
package com.dravilor.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * utils about gson
 */
public class GsonUtils {

    private static final Gson gsonWithNulls = createGson(true);
    private static final Gson gson = createGson(false);

    private GsonUtils() {
        // Thrown even when the constructor is reached through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Gson getGson() {
        return getGsonOption(true);
    }

    public static Gson getGsonOption(boolean defaultOption) {
        return defaultOption ? gson : gsonWithNulls;
    }

    public static String toJson2(Object object) {
        return toJsonOption(object, true);
    }

    public static String toJsonOption(Object object, boolean defaultOption) {
        return defaultOption ? gsonWithNulls.toJson(object) : gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gsonWithNulls.fromJson(json, clazz);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return gsonWithNulls.fromJson(json, type);
    }

    public static <T> T fromJsonReader(Reader json, Class<T> clazz) {
        return gsonWithNulls.fromJson(json, clazz);
    }

    public static <T> T fromJsonReaderType(Reader json, Type type) {
        return gsonWithNulls.fromJson(json, type);
    }

    private static Gson createGson(boolean empty) {
        GsonBuilder builder = new GsonBuilder();
        if (empty) {
            builder.serializeNulls();
        }
        return builder.create();
    }

}
