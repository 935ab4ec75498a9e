/*
 * Runs one HTTP request on the task worker thread and reports the outcome to a NetMessageUpdata
 * callback as a status code plus content, handing back the request payload each time. onExecute
 * checks connectivity and the request, sends it through an HttpManager, then returns either the
 * body stream (type 2) or its bytes (type 1). cancel can be called from another thread: it closes
 * any open response stream, cancels the HttpManager and posts status 6. onFinish aborts and
 * releases the HttpManager.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meltavex.mobile.android.utils.Methods;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * 基础功能的线程
 */
public class NetTask extends MyTask {

	// 回调的listener
	private NetMessageUpdata callback = null;
	private Http_RequstData requestData = null;
	private Context context = null;
	private HttpManager httpManager = null;
	private InputStream responseStream = null;

	public NetTask(NetMessageUpdata callback, Http_RequstData httpData,
			Context context) {
		this.callback = callback;
		this.requestData = httpData;
		this.context = context;
	}

	/** 作为一个流返回数据 */

	private InputStream getContentStream(HttpResponse response) {
		if (cancelled) {
			return null;
		}

		InputStream inputStream = null;

		HttpEntity entity = response.getEntity();

		if (entity != null) {
			try {
				inputStream = entity.getContent();
			} catch (IllegalStateException e) {
				inputStream = null;
			} catch (IOException e) {
				inputStream = null;
			}

			this.responseStream = inputStream;
		}

		return inputStream;
	}

	/**
	 * Results are dropped once the task is cancelled, all but the cancel notice (6) itself. The
	 * request payload goes back to the callback with every result.
	 */
	private void postResult(int state, Object result) {
		if (!cancelled || state == 6) {
			Http_ResponseData resultObject = new Http_ResponseData();
			resultObject.status = state;
			resultObject.content = result;
			callback.onMessageUpdate(resultObject, requestData.payload);
		}
	}

	private Http_RequstData getRequestData() {
		return requestData;
	}

	@Override
	public final void cancel() {
		if (!this.cancelled) {
			if (this.responseStream != null) {
				try {
					responseStream.close();
				} catch (Exception ignored) {
				}
				this.responseStream = null;
			}
			super.cancel();
			if (this.httpManager != null) {
				this.httpManager.cancel();
			}
			postResult(6, null);
		}
	}

	/**
	 * 检查网络的状态
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager.getActiveNetworkInfo() == null) {
			return false;
		} else {
			return mConnectivityManager.getActiveNetworkInfo().isAvailable();
		}
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onExecute() {

		// Status codes posted from here: 1 no active network, 2 no request or URL, 4 no response
		// or a non-200 status, 5 body could not be read, 3 success with content.
		if (!isNetworkAvailable()) {
			postResult(1, null);
			return;
		}
		if (requestData == null || requestData.url == null) {
			postResult(2, null);
			return;
		}

		this.httpManager = HttpManager.create(context);

		HttpResponse response = null;
		// Only state 3 sends anything; any other state leaves response null and ends as status 4.
		switch (requestData.state) {
		case 3: {
			Multipart_Form multipartForm = (Multipart_Form) requestData.body;
			response = httpManager.send(requestData.url, multipartForm);
			break;
		}
		}
		if (response == null) {
			postResult(4, null);
			// onFinish clears httpManager, so the worker's own onFinish call afterwards does
			// nothing; the half-second sleep holds the worker thread before it takes its next
			// task.
			onFinish();
			try {
				Thread.sleep(500L);
			} catch (Exception ignored) {
			}
			return;
		}

		int statusCode = response.getStatusLine().getStatusCode();
		Methods.recordWarning("网络请求url:" + requestData.url);
		Methods.recordWarning(" responseCode:" + statusCode);
		// A cancel during the request has already posted status 6, so nothing more is reported.
		if (cancelled) {// 如果发现是单一的取消操作
			return;
		}

		if (statusCode != HttpStatus.SC_OK) {// 请求失败
			postResult(4, null);
			return;
		}

		// 针对不同的情况进行处理
		switch (requestData.type) {

		case 2: {
			InputStream inputStream = getContentStream(response);
			if (inputStream == null) {
				postResult(5, null);
				return;
			}

			postResult(3, inputStream);
			break;
		}

		case 1: {
			byte[] stream = null;

			// 从HttpEntity中得到字节数组
			try {
				// Any exception or OutOfMemoryError while reading leaves stream null, which
				// becomes status 5 unless the task was cancelled meanwhile.
				stream = EntityUtils.toByteArray(response.getEntity());
			} catch (Exception ignored) {
			} catch (OutOfMemoryError e) {
			}

			if (cancelled) {
				return;
			}
			if (stream == null) {
				postResult(5, null);
				return;
			}
			postResult(3, stream);
			break;
		}
		}

	}

	@Override
	public final void onFinish() {
		if (this.httpManager != null) {
			this.httpManager.abort();
			this.httpManager = null;
		}
	}

}
