/*
 * Pairs a gift's drawable resource id with its caption; the dialog argument is not kept.
 */
package com.meltavex.mobile.android.news;

/**
 * 包含一个礼物的图片和描述
 * 
 */
class BirthdayDialog$BirthdayGift {
	private BirthdayDialog dialog;
	int imageResId;
	String text;

	public BirthdayDialog$BirthdayGift(BirthdayDialog birthdayDialog, int resId, String t) {
		this.imageResId = resId;
		this.text = t;
	}
}
