/*
 * Runs on the main thread to show the outcome of a report request, using the server response
 * captured at construction. A toast shows the server's summary on success, otherwise the generic
 * report-failed string.
 */
package com.meltavex.mobile.android.utils;

import com.meltavex.mobile.android.R;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.utils.json.JsonObject;

class LinkAndEmotionParserUtil$3$1 implements Runnable
{

	 @Override
	 public void run() {
        	long code = response.getNum("code");
			String summary = response.getString("summary");
			// Success needs both code 1, after narrowing the long to int, and a non-empty summary;
			// code 1 with an empty summary still shows the failure text.
			if ((int)code == 1 && !TextUtils.isEmpty(summary)) {
				// 提示服务器返回消息
				Methods.showToast(summary, false);
			} else {
				Methods.showToast(RenrenApplication.getInstance().getString(R.string.chat_report_failed), false);
			}

        }

    LinkAndEmotionParserUtil$3$1(LinkAndEmotionParserUtil$3 outer, JsonObject jsonobject)
    {
    	this.response = jsonobject;
    }
    private JsonObject response;
}
