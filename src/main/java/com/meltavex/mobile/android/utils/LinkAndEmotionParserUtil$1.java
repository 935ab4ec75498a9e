/*
 * Click handler placed over the link ranges of a chat message; a click opens the report
 * confirmation dialog through the parser's static bridge, passing the message model so the report
 * can identify it.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatMessageModel;

class LinkAndEmotionParserUtil$1 extends ClickableSpan {
	private Context context;
	private ChatMessageModel model;
	private LinkAndEmotionParserUtil util;

	LinkAndEmotionParserUtil$1(LinkAndEmotionParserUtil util1, Context context1, ChatMessageModel model1) {
		util = util1;
		context = context1;
		model = model1;
	}

	@Override
	public void onClick(View v) {
		LinkAndEmotionParserUtil.showReportDialog(util, context, (short) 5, null, model);
	}
}
