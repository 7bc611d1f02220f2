package com.zenvono.pay;

import java.lang.reflect.Method;

/**
 * Reflection helpers for ZenvoNoSDK: every failure gives null instead of an exception.
 */
public class Reflect {

    // 按类名加载类，加载不到返回null
    public static Class classFrom(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    // 调用静态方法
    public static Object invokeStaticMethod(Class cls, String methodName, Class[] argTypes, Object[] argValues) {
        if (cls == null)
            return null;
        return invoke(cls, null, methodName, argTypes, argValues);
    }

    // 调用对象方法
    public static Object invokeMethod(Object target, String methodName, Class[] argTypes, Object[] argValues) {
        if (target == null)
            return null;
        return invoke(target.getClass(), target, methodName, argTypes, argValues);
    }

    // The method must have exactly these parameter types; a missing one gives null.
    private static Object invoke(Class cls, Object target, String methodName, Class[] argTypes, Object[] argValues) {
        try {
            Method method = cls.getMethod(methodName, argTypes);
            return method.invoke(target, argValues);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
