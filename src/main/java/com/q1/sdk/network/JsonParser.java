/*
 * Turns a loosely typed value into the type given by a callback class's first type argument, read
 * by reflection, by writing the value to JSON and reading it back as that type.
 */
package com.q1.sdk.network;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonParser {
    private static final JsonParser instance = new JsonParser();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return instance;
    }

    public <T> T parse(Object object, Class<? extends InnerCallback> clazz) {
        ParameterizedType parameterizedType;
        // A class that extends Object directly is read through its first interface; any other
        // class is read through its generic superclass.
        if ("Object".equals(clazz.getSuperclass().getSimpleName())) {
            parameterizedType = (ParameterizedType) clazz.getGenericInterfaces()[0];
        } else {
            parameterizedType = (ParameterizedType) clazz.getGenericSuperclass();
        }
        Type[] types = parameterizedType.getActualTypeArguments();
        String s = GsonUtils.toJson(object);
        return GsonUtils.<T>toBean(s, types[0]);
    }
}
