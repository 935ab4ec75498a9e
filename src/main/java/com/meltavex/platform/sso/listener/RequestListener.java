package com.meltavex.platform.sso.listener;

import com.meltavex.platform.sso.exception.RenrenSSOError;

/**
 * 请求过程中处理事件的监听器接口，请求返回结果后产生的事件通过这个接口暴露给开发者。
 */

public interface RequestListener {

	/**
	 * 当请求成功返回时执行该方法。
	 * @param response 请求响应
	 */
	public void onSuccess(String response);
	
	/**
	 * 当请求出现异常时执行该方法。
	 * @param e 请求可能出现的异常
	 */
	public void onException(Throwable e);

	/**
	 * 当请求返回错误时执行该方法。
	 * @param e 请求可能出现的错误
	 */
	public void onSSOError(RenrenSSOError e);
}
