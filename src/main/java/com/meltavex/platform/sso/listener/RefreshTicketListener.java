package com.meltavex.platform.sso.listener;

/**
 * 刷新令牌过程中的监听器接口，RefreshTicketListener将关于刷新令牌过程的主要事件通过此接口暴露给开发者。
 */

public interface RefreshTicketListener {
	
	/**
	 * 当刷新成功时执行该方法。
	 */
	public void onRefreshSuccess();
	
	/**
	 * 当出现刷新错误时执行该方法。
	 */
	public void onRefreshError();
	
	/**
	 * 当应用取消刷新流程时执行该方法。
	 */
	public void onRefreshCancel();
	
	/**
	 * 当刷新流程开始时执行该方法。
	 */
	public void onRefreshStart();
}
