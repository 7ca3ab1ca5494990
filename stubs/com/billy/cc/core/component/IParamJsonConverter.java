// Replacement for the CC component bus (billy.cc): converts call parameters to and from JSON.
package com.billy.cc.core.component;

public interface IParamJsonConverter {
    <T> T json2Object(String json, Class<T> clazz);

    String object2Json(Object instance);
}
