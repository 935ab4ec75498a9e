/*
 * One caller waiting on a download: its url, callback and deadline.
 */
package com.meltavex.mobile.android.img;

public class ImageLoader$DownloadRequest {
	/**
	 * url
	 */
	public String url;

	/**
	 * 返回结果
	 */
	public ImageLoader$Response response;

	/**
	 * 请求过期时间
	 */
	public long expireTime;
}
