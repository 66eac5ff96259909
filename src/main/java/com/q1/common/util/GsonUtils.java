/*
 * Shares one default Gson instance for all JSON conversion. The Type overload keeps generic
 * arguments such as List<User> that a Class cannot express.
 */
package com.q1.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T toBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}
