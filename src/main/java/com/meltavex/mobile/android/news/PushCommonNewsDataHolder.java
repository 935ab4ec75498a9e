/*
 * Queues pushed news items as models on a stack, each holding the text between the brackets of the
 * raw message and its type code. addMessage parses and pushes under the holder's lock, and
 * hasPendingNews reports whether anything is waiting.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

import java.util.Stack;

public class PushCommonNewsDataHolder {
	
	private static int typeFirst = 60001;
	private static int typeSecond = 60002;
	private static int typeThird = 60003;
	private static int typeFourth = 60004;
	private static int typeFifth = 60005;
	private static int typeSixth = 60006;
	
	private static int typeSpecialA = 63002;
	private static int typeSpecialB = 63001;
	
	/**
	 * Raw Stack of CommonNewsModel entries, with the most recently added one on top.
	 */
	public Stack pendingNews;
	
	public PushCommonNewsDataHolder() {
		this.pendingNews = new Stack();
	}
	
	@SuppressWarnings("unchecked")
	private synchronized Stack getPendingNews() {
		// An empty stack yields null rather than the stack itself.
		if (!pendingNews.isEmpty()) {
			return pendingNews;
		} else {
			return null;
		}
	}
	
	private synchronized void clearPendingNews() {
		pendingNews.clear();
	}
	
	@SuppressWarnings("unchecked")
	public final synchronized void addMessage(int type,String data)
	{
		String msg = "";
		// 取出方括号中的内容
		msg = data.substring(data.indexOf("[")+1,data.indexOf("]"));
		Log.i("sss", "type===>"+type);
		// Only the listed codes are queued; any other type is dropped without error.
		switch(type)
		{
		case 60009:
			Log.i("sss", "enter");
			pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60009));
			break;
		case 60001:
			pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60001));
			break;
		case 60002:
            pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60002));
			break;
		case 60003:
			pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60003));
			break;
		case 60004:
            pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60004));
			break;
		case 60005:
            pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60005));
			break;
		case 60006:
            pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 60006));
			break;
		case 63002:
			pendingNews.push(new PushCommonNewsDataHolder$CommonNewsModel(this, msg, 63002));
			break;
		}
	}

	public final synchronized boolean hasPendingNews() {
		if (pendingNews.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
}
