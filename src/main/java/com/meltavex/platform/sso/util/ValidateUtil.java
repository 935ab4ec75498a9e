/*
 * Computes a Base64 SHA-1 fingerprint of the first signing certificate of the app that started the
 * given activity for a result.
 */
package com.meltavex.platform.sso.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验类，用于计算调用方应用的签名摘要。
 */
public class ValidateUtil {
	private static final String logTag = "ValidateUtil";
	private static String proxyAuthKey = "Sample-ProxyAuth";

	/**
	 * Signature. Security validation 
	 * @param _activity Callback Activity
	 * @return Base64 of the SHA-1 of the calling package's first signature, or null
	 */
	public static String getSignatureHash(Activity _activity) {

		try {
			// getCallingActivity is set only when the activity was started for a result. An
			// unknown calling package lands in the catch and leads to the null return.
			PackageInfo info = _activity.getPackageManager().getPackageInfo(
					_activity.getCallingActivity().getPackageName(),
					PackageManager.GET_SIGNATURES);

			try {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(info.signatures[0].toByteArray());
				// Only signatures[0] is hashed. The 20-byte digest encodes to 27 symbols plus one
				// '=', 28 characters in all.
				return Base64.encode(md.digest());
			}
			catch (NoSuchAlgorithmException e) {
				// should never happen
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}
}
