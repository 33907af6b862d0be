package com.dalsalix.messenger.utils;

import java.lang.reflect.Method;

/**
 * Calls a public method by name, for methods that are not part of the compiled-against API.
 */
public class ReflactUtils {

    /**
     * Invokes obj.methodName(args) with the given parameter types (null for none) and returns the
     * result, or null when the method is missing or throws.
     */
    public static Object reflactInvokeNoException(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (obj == null) return null;
        try {
            Method method = obj.getClass().getMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            return method.invoke(obj, args == null ? new Object[0] : args);
        } catch (Exception e) {
            return null;
        }
    }
}
