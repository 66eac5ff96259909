/*
 * Fluent reflection helper bound to one target object. field or method finds the member by walking
 * from the target's runtime class through its superclasses, makes it accessible and remembers it;
 * get, set and call then act on the target. get and set need a prior field call, call needs a
 * prior method call, and only the latest lookup of each kind is kept.
 */
package com.q1.mender.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射读写对象的字段、调用方法（在类层级中向上查找）
 */
public class Reflector {

    private final Object mTarget;
    private Field mField;
    private Method mMethod;

    private Reflector(Object target) {
        mTarget = target;
    }

    public static Reflector with(Object target) {
        return new Reflector(target);
    }

    public Reflector field(String name) throws NoSuchFieldException {
        Class<?> clazz = mTarget.getClass();
        // getDeclaredField sees private members but only of one class, hence the manual climb;
        // interfaces are not searched.
        while (clazz != null) {
            try {
                mField = clazz.getDeclaredField(name);
                mField.setAccessible(true);
                return this;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name + " in " + mTarget.getClass());
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> clazz = mTarget.getClass();
        while (clazz != null) {
            try {
                // Parameter types must match the declaration exactly; no widening or boxing is
                // applied.
                mMethod = clazz.getDeclaredMethod(name, parameterTypes);
                mMethod.setAccessible(true);
                return this;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name + " in " + mTarget.getClass());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() throws IllegalAccessException {
        return (T) mField.get(mTarget);
    }

    public void set(Object value) throws IllegalAccessException {
        mField.set(mTarget, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T call(Object... args) throws Exception {
        return (T) mMethod.invoke(mTarget, args);
    }
}
