/*
 * Value object for one pushed news item: the text taken from the raw message and its numeric type
 * code.
 */
package com.meltavex.mobile.android.news;

class PushCommonNewsDataHolder$CommonNewsModel {
    private PushCommonNewsDataHolder holder;
	public String data;
	public int type;
	
	public PushCommonNewsDataHolder$CommonNewsModel(PushCommonNewsDataHolder holder, String data, int type) {
		this.data = data;
		this.type = type;
	}
}
