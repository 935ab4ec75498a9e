/*
 * Runtime-visible field annotation holding a name string, empty by default, and a node class that
 * defaults to XMPPNode.
 */
package com.meltavex.mobile.android.network.talk.xmpp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public abstract @interface Xml
{
  public abstract String value() default "";

  public abstract Class node() default XMPPNode.class;
}
