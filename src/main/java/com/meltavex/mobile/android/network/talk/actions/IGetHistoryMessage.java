/*
 * Callback that receives a page of chat history or a load failure.
 */
package com.meltavex.mobile.android.network.talk.actions;

import java.util.List;

public interface IGetHistoryMessage {
	// 从数据库中取聊天记录返回然后显示
	public void onHistoryLoaded(List msgs);

	public void onHistoryFailed();
}
