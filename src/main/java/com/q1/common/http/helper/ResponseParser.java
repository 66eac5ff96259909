/*
 * Turns a response body into the type named by a callback's generic declaration. parse asks
 * findType for that type, then hands the body and the type to Gson through GsonUtils.
 */
package com.q1.common.http.helper;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按回调类声明的泛型参数用 Gson 解析响应；找不到具体类型时解析为 Object
 */
public class ResponseParser {

    public <T> T parse(String body, ResponseCallback<T> callback) throws Exception {
        return GsonUtils.<T>toBean(body, findType(callback.getClass()));
    }

    private static Type findType(Class<?> clazz) {
        // Walks up from the callback's runtime class, checking the generic superclass before the
        // interfaces at each level. For an anonymous ResponseCallback<User>, the first interface
        // check already yields User.
        while (clazz != null && clazz != Object.class) {
            Type type = typeArgument(clazz.getGenericSuperclass());
            if (type != null) {
                return type;
            }
            for (Type itf : clazz.getGenericInterfaces()) {
                type = typeArgument(itf);
                if (type != null) {
                    return type;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType pt = (ParameterizedType) type;
        if (!(pt.getRawType() instanceof Class)
                || !ResponseCallback.class.isAssignableFrom((Class<?>) pt.getRawType())) {
            return null;
        }
        // Only the first type argument is read, matching ResponseCallback's single parameter.
        Type arg = pt.getActualTypeArguments()[0];
        // 仍是类型变量（如 DefaultResponseCallback<T>）时继续向上找
        if (arg instanceof Class || arg instanceof ParameterizedType) {
            return arg;
        }
        return null;
    }
}
