/*
 * Maps an error node with its code, message key, plain description and rich description, all kept
 * as strings, so the code is never parsed into a number.
 */
package com.meltavex.mobile.android.network.talk.xmpp.node;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.Xml;

/**
 * <error>
 * <code>404</code>
 * <richdesc>对方开启好友验证,您不能发送消息</richdesc>
 * </error>
 */
public class Error extends XMPPNode {

    @Xml("code")
    public String code;
    @Xml("msgkey")
    public String msgKey;
    @Xml("description")
    public String description;
    @Xml("richdesc")
    public String richdesc;

    public Error() {
        super("error");
    }
}
