package com.meltavex.mobile.android.data;

/**
 * Download state of a background item, from the one in use down to one not yet downloaded.
 */
public enum BackgroundType {
   CURRENT_IN_USE , //正在使用
   DOWNLOADED, //已下载
   DOWNLOAD; //未下载
	
}
