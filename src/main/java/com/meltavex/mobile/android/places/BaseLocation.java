/*
 * Declares the contract a location provider offers: loading setup, resetting the timeout, turning
 * locating on or off, locating with or without the cache through a LocateStatusListener,
 * configuring, and turning off the automatic locate at start.
 */
package com.meltavex.mobile.android.places;

public interface BaseLocation {

	/**
	 * BaseLocationImpl also uses this as its starting timeout and as the fallback when no timeout
	 * has been saved.
	 */
	public static final int DEFAULT_TIMEOUT = 20;

	public static final int DEFAULT_MAX_WAIT = 20;

	
	public void init();

	/*
	 * 重置timeout为默认值并保存
	 */
	public void resetTimeout(int timeout);

	/*
	 * 启用定位
	 */
	public void setEnabled(boolean enabled);

	/*
	 * 定位主方法
	 */
	public void locate(boolean useCache, BaseLocationImpl.LocateStatusListener listener);
	
	public void locateWithFlag(boolean useCache, BaseLocationImpl.LocateStatusListener listener,boolean force);
	
	
	public void configure(boolean configure, boolean autoLocate);
	/*
	 * 关闭启动时的自动定位
	 */
	public void disableAutoLocate(boolean required);
}
