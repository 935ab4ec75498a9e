/*
 * Contract for a locator that can be enabled or disabled, switched between background and passive
 * modes, and asked to locate, with results arriving through a LocateStatusListener.
 */
package com.meltavex.mobile.android.lbs;

public interface  BaseLocation {

	public static int defaultTimeout = 20;
	public static int defaultInterval = 20;

	public void release();

	public void resetTimeout(int newTimeout);

	public void setLocationEnabled(boolean isEnabled);

	public void locate(boolean bool, BaseLocationImpl.LocateStatusListener listener);
	public void locate(boolean bool, BaseLocationImpl.LocateStatusListener listener, boolean isActivity);

	public void setMode(boolean background, boolean passive);

	public void setCacheCheck(boolean bool);

}
