/*
 * Dispatches clicks from a proxy OnClickListener to annotated methods on a target object. The
 * clicked View's id selects a Method from methodsById, which is then invoked by reflection with
 * the View or with no arguments.
 */
package com.meltavex.mobile.utils;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 负责处理点击事件回调，反射调用
 */
class ClickMapping$ClickHandler
    implements InvocationHandler
{

    private ClickMapping$FindViewAbility ability;
    private Object target;
    /**
     * Keyed by boxed view id and filled by ClickMapping.bindClicks before any click arrives; ids
     * without an entry are ignored.
     */
    final HashMap methodsById = new HashMap();

    ClickMapping$ClickHandler(Object target, ClickMapping$FindViewAbility ability)
    {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object args[])
        throws IllegalAccessException, InvocationTargetException
    {
        View v = (View)args[0];
        int key = v.getId();
        if(methodsById.containsKey(v.getId())) {
            Method target = (Method)methodsById.get(key);
            target.setAccessible(true);
            // A method with one parameter receives the args array, which holds the clicked View.
            // Any other parameter count is invoked with no arguments.
            if(target.getParameterTypes().length == 1)
                target.invoke(this.target, args);
            else
                target.invoke(this.target);
        }
        // onClick is void, so the proxy's return value is unused.
        return null;
    }

}
