/*
 * Fetches whether strangers are blocked and reports the answer through onBlockStateChanged.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public abstract class GetBlockStranger extends BaseIqResponseActionHandler {

	private void handleResponse(Iq iq) {
		onBlockStateChanged(iq.query.blockValue.getValue().equals(String.valueOf(1)));
	}

    public static Iq buildGetBlockStrangerIq() {
    	Iq iq = new Iq();
		iq.type = "get";
		iq.query = new Query();
		iq.query.xmlns = "http://blockstranger.talk.chatapp.example/blockstranger";

		return iq;
    }

	public abstract void onBlockStateChanged(boolean state);

	@Override
	public final void onSuccess(XMPPNode iq) {
		// The flag is true only when the reply's block value text is exactly "1"; any other text,
		// such as "0", gives false.
		onBlockStateChanged(((Iq)iq).query.blockValue.getValue().equals(String.valueOf(1)));
	}
}
