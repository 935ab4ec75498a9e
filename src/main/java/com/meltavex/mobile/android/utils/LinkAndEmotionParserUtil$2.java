/*
 * Positive-button listener of the report confirmation dialog: it keeps the report type, content
 * and message model captured when the dialog is built and, on confirm, hands them to the parser's
 * static sendReport bridge, which issues the network report.
 */
package com.meltavex.mobile.android.utils;

import android.content.DialogInterface;

import com.meltavex.mobile.android.chat.ChatMessageModel;

class LinkAndEmotionParserUtil$2 implements
        android.content.DialogInterface.OnClickListener {

    LinkAndEmotionParserUtil$2(LinkAndEmotionParserUtil linkandemotionparserutil, short reporttype, String s, ChatMessageModel chatmessagemodel)
    {
        util = linkandemotionparserutil;
        type = reporttype;
        content = s;
        model = chatmessagemodel;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The dialog and button index are not consulted; the standard dialog closes itself after
        // the button click.
        LinkAndEmotionParserUtil.sendReport(util, type, content, model);
    }

    private LinkAndEmotionParserUtil util;
    private short type;
    private ChatMessageModel model;
    private String content;
}
