package com.meltavex.mobile.android.lbsgroup;

/**
 * Server error codes for freshman group requests.
 */
public class FreshmanGroupErrorCode {
	
	/**
	 * These codes are private and static, so only this class can read them.
	 */
	private static int errorCodeFirst = 27301;
	private static int errorCodeSecond = 27101;
	
	private static int errorCodeThird = 27410;
}
