/*
 * Checks that Reflect gives null for a class name that doesn't resolve, a null target or class, or
 * inexact parameter types, and gives the call's result when the types match.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReflectTest {

    @Test
    public void missingClassesMethodsAndTargetsGiveNull() {
        assertNull(Reflect.classFrom("com.zenvono.pay.FusionSDK"));
        assertNull(Reflect.invokeStaticMethod(null, "getInstance", new Class[]{}, new Object[]{}));
        assertNull(Reflect.invokeMethod(null, "length", new Class[]{}, new Object[]{}));
        // The parameter types must match exactly: no (long) form of String.substring.
        assertNull(Reflect.invokeMethod("abc", "substring", new Class[]{long.class}, new Object[]{1L}));
        // With the int.class form matching, substring(1) on "abc" gives "bc".
        assertEquals("bc", Reflect.invokeMethod("abc", "substring", new Class[]{int.class}, new Object[]{1}));
    }
}
