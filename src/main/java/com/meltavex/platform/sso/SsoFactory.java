/*
 * Hands out one shared ISingleSignOn, cached in a static field, so every later call returns the
 * same object and ignores the Context it is given.
 */
package com.meltavex.platform.sso;

import android.content.Context;

import com.meltavex.platform.sso.impl.OnLineSingleSignOnImpl;
import com.meltavex.platform.sso.impl.SingleSignOnImpl;

@SuppressWarnings("unused")
public class SsoFactory {
	
	// 单一凭证纯客户端的实现类
	private static String singleImplClass = "SingleSignOnImpl";
	// 服务器端变化，凭证会过期的实现类
	private static String onLineImplClass = "OnLineSingleSignOnImpl";
	
	private static ISingleSignOn instance;
	
	public SsoFactory() {
	}
	
	/**
	 * Always yields the online implementation, and only the first Context passed is used to build
	 * it.
	 */
	public static ISingleSignOn getInstance(Context context) {
		return instance != null ? instance : (instance = OnLineSingleSignOnImpl.getInstance(context));
	}
	
	/**
	 * Picks an implementation by comparing className with the two name fields; a name matching
	 * neither returns null.
	 */
	private static ISingleSignOn createInstance(String className, Context context) {
		if(instance != null) {
			return instance;
		}
		if(className.equals(onLineImplClass)) {
			instance = OnLineSingleSignOnImpl.getInstance(context);
		}
		if(className.equals(singleImplClass)) {
			instance = SingleSignOnImpl.getInstance(context);
		}
		return instance;
	}

}
