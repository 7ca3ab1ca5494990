/*
 * Wraps one shared Gson, configured to write null fields and pretty-printed output, behind parsing
 * and serializing helpers. Methods come in pairs: the plain form catches JsonSyntaxException,
 * prints it and returns null, while the OrThrow form prints it and rethrows it wrapped in a
 * checked Exception. The parse*Response methods build a runtime generic type with
 * newParameterizedType so Gson can fill a wrapper's type parameter with the given item class.
 */
package com.dravilor.mobile.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.model.response.ResultsResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonHelper {

    private Gson gson;

    private GsonHelper() {
        // serializeNulls makes toJson emit null fields as explicit nulls, and pretty printing
        // spreads output over indented lines; both affect writing, not parsing.
        gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    }

    public static GsonHelper getInstance() {
        return GsonHolder.instance;
    }

    private static class GsonHolder {
        public static final GsonHelper instance = new GsonHelper();
    }

    public Gson getGson() {
        return gson;
    }


    public <T> T fromStream(Type classOfT, InputStream inputStream) {
        try {
            // Reads with the platform default charset; the stream is not closed here, so the
            // caller keeps ownership and must close it.
            Reader reader = new InputStreamReader(inputStream);
            return gson.fromJson(reader, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T fromJson2(Type type, String json) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T fromJsonOrThrow(Type type, String json) throws Exception {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new Exception(e);
        }

    }

    public <T> T fromReader(Type type, Reader in) {
        try {
            return gson.fromJson(in, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T fromReaderOrThrow(Type type, Reader in) throws Exception {
        try {
            return gson.fromJson(in, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    public <T> T fromJsonClass(Class<T> classOfT, String json) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T fromJsonClassOrThrow(Class<T> classOfT, String json) throws Exception {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    public <T> String toJson(T src) {
        try {
            return gson.toJson(src);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> String toJsonOrThrow(T src) throws Exception {
        try {
            return gson.toJson(src);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }


    public <T> List<T> fromJsonList(String json, Class<T> cls) throws Exception {
        // Parses in two passes: the text becomes a list of JsonObject, then each object is mapped
        // to cls with a fresh default Gson rather than the shared one; for example an array of two
        // objects yields two cls instances in the same order. Every array element must be a JSON
        // object.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, cls));
        }
        return arrayList;
    }


    /**
     * wrapperClass must be ResultsResponse or a subclass, since the parsed value is cast to it;
     * for ResultsResponse.class and StoryBean.class Gson sees ResultsResponse<StoryBean>.
     */
    public ResultsResponse parseResultsResponse(String body, Class wrapperClass, Class itemClass) {
        ParameterizedType parameterizedType = newParameterizedType(wrapperClass, itemClass);

        return (ResultsResponse) gson.fromJson(body, parameterizedType);
    }

    public ResultsResponse parseResultsResponseFromElement(JsonElement body, Class wrapperClass, Class itemClass) {
        ParameterizedType parameterizedType = newParameterizedType(wrapperClass, itemClass);

        return (ResultsResponse) gson.fromJson(body, parameterizedType);
    }


    /**
     * Same typing as parseResultsResponse; the cast requires wrapperClass to be ResultResponse or
     * a subclass.
     */
    public ResultResponse parseResponse(String body, Class wrapperClass, Class itemClass) {
        ParameterizedType parameterizedType = newParameterizedType(wrapperClass, itemClass);

        return (ResultResponse) gson.fromJson(body, parameterizedType);
    }

    public ResultResponse parseResponseFromElement(JsonElement body, Class wrapperClass, Class itemClass) {
        ParameterizedType parameterizedType = newParameterizedType(wrapperClass, itemClass);

        return (ResultResponse) gson.fromJson(body, parameterizedType);
    }

    /**
     * Serializes using the adapter for as rather than src's runtime class, so fields that only a
     * subclass declares are left out when as is its superclass.
     */
    public <T> String toJsonAs(Object src, Class<T> as) {
        try {
            return gson.toJson(src, as);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a minimal ParameterizedType with no owner type, meaning a top-level class; the
     * varargs array is kept as given and returned by getActualTypeArguments.
     */
    public ParameterizedType newParameterizedType(final Class rawType, final Type... typeArguments) {

        return new ParameterizedType() {

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

}
