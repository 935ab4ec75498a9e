/*
 * Holds one request's URL, multipart body, type, state and payload. setData fills them together,
 * setting state to STATE_INIT and type to TYPE_FIRST.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

public class Http_RequstData{
	static private int STATE_INIT=3;
	String url;
	Object body;
	private static int TYPE_FIRST=1;
	private static int TYPE_SECOND=2;
	int type;
	int state;
	Object payload;
	private void setTypeAndPayload(int type,Object _payload){
		
		this.type=type;
		this.payload=_payload;
		
	}
	
	private void setPayload(Object _payload){
		payload=_payload;
		
	}
	
	 public final void setData(String id,Multipart_Form atta,int what,Object obj){
	    
		 state= STATE_INIT;
		 url = id;
		 body = atta;

		 setTypeAndPayload(TYPE_FIRST,obj);

	 }
	
}
