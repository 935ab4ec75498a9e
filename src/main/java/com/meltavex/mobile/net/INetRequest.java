/*
 * Describes one network request as a mutable bundle of URL, method, JSON params, body, timeout,
 * range start, tag and retry count, plus a lifecycle state and the INetResponse that receives the
 * result.
 */
package com.meltavex.mobile.net;

import com.meltavex.mobile.utils.json.JsonObject;

public interface INetRequest {
	/**
	 * States run from 0 to 4 and priorities from 5 to 9, so the two ranges never overlap and a
	 * state value cannot be mistaken for a priority.
	 */
	int STATE_IDLE = 0;
	int STATE_RUNNING = 1;
	int STATE_PAUSED = 2;
	int STATE_FINISHED = 3;
	int STATE_CANCELED = 4;
	
	int PRIORITY_LOW = 5;
	int PRIORITY_NORMAL = 6;
	int PRIORITY_HIGH = 7;
	int PRIORITY_URGENT = 8;
	int PRIORITY_MAX = 9;
	
	int RETRY_LIMIT = 10;
	//compression type
	int FLAG_NONE = 0;
	int FLAG_ENABLED = 1;
	String COMPRESSION_GZIP = "gz";
	String COMPRESSION_HEADER = "compression";
	
	public void setRetryCount(int cnt);
	
	public int getRetryCount();
	
	public void setState(int state);
	
	public int getState();
	
	public void setTimeout(int timeout);

	public String getUrl();

	public int getTimeout();

	public void setUrl(String url);

	public String getMethod();

	public void setMethod(String method);

	public void setParams(JsonObject params);

	public JsonObject getParams();

	public byte[] getBody();

	public void setResponse(INetResponse listener);

	public INetResponse getResponse();
	
	public void setTag(String tag);
	
	public String getTag();
	
	public boolean isCompressed();
	
	public String getBodyText();
	
	public String getContentType();
	
	public long getRangeStart();
	
	public void setRangeStart(long start);
}
