/*
 * Builds the set-type IQ that switches stranger blocking, sending the given type as the block
 * value. A successful reply changes nothing locally.
 */
package com.meltavex.mobile.android.network.talk.actions.action.responsable;

import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Query;

public class SetBlockStranger extends BaseIqResponseActionHandler {
	private static int blockFlag=1;
	private static int unblockFlag=0;
	public static Iq buildBlockRequest(int type){
		
		Iq iq = new Iq();
		iq.type="set";
		iq.query = new Query();
		iq.query.xmlns = "http://blockstranger.talk.social.example/blockstranger";
		iq.query.blockValue=new XMPPNode("blockvalue");
		// The int is sent as its decimal text, so 1 becomes "1"; no range check is made.
		iq.query.blockValue.setValue(String.valueOf(type));
		return iq;
	}
	public void isMatchingResponse(Iq iq) {
	}
	@Override
	public void onSuccess(XMPPNode errorNode) {
		isMatchingResponse((Iq)errorNode);
	}

}
