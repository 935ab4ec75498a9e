/*
 * Receives the answers of queued requests and drops those whose timestamp key has left the shared
 * model map. A missing JSON answer becomes an error_code -1 result. Every answer that passes is
 * handed to QueueCommend and then saved.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Map;

/**
 * The answer handler of queued requests: hands each answer to QueueCommend, unless the request's
 * group has left the queue (cancelled or cleared) meanwhile.
 */
public class QueueResponse implements INetResponse {
	/**
	 * A raw map keyed by timestamp. containsKey receives a boxed Long, so keys stored as Integer
	 * would never match.
	 */
	private final Map modelMap;

	public QueueResponse(Map modelMap) {
		this.modelMap = modelMap;
	}

	@Override
	public void onResponse(INetRequest request, JsonValue response) {
		if (!(request instanceof QueueRequest)) {
			return;
		}
		QueueRequest queueRequest = (QueueRequest) request;
		if (!modelMap.containsKey(queueRequest.getTimestamp()) || "5".equals(queueRequest.getStatus())) {
			return;
		}
		JsonObject result;
		if (response instanceof JsonObject) {
			result = (JsonObject) response;
		} else {
			// No answer at all (network failure): a failed result that keeps the group resendable.
			result = new JsonObject();
			result.put("error_code", -1L);
			result.put("error_msg", String.valueOf(queueRequest.getErrorMessage()));
		}
		// saveToFile runs right after onRequestResult, once for every answer that passes the
		// checks above.
		QueueCommend.getInstance().onRequestResult(queueRequest, result);
		QueueCommend.getInstance().saveToFile();
	}
}
