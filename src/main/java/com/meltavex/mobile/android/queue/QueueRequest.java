/*
 * An HTTP request that also carries the upload queue's bookkeeping as plain fields.
 * ServiceProvider.createPhotoRequest fills its URL, params and type. When the answer arrives,
 * QueueResponse reads its timestamp, status and error message to decide whether to pass the answer
 * on and what error text to use.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.net.http.HttpRequestWrapper;

/**
 * One queued upload: an HTTP request that also carries its queue id, its group's create time
 * (timestamp), the size text (url2), the filter name (title), the local file (tag2), the watermark
 * info (extra) and its send status.
 */
public class QueueRequest extends HttpRequestWrapper {
	private long queueId;
	/**
	 * QueueResponse looks this value up in its model map, boxed to a Long; once that key is gone,
	 * the answer is dropped.
	 */
	private long timestamp;
	private String url2;
	private String title;
	private String tag2;
	private String extra;
	private String content;
	/**
	 * Becomes the error_msg of the failure result that QueueResponse builds when no JSON object
	 * came back; a null here turns into the text "null".
	 */
	private String errorMessage;
	/**
	 * QueueResponse ignores the answer of a request whose status equals "5". The comparison starts
	 * from the literal, so a null status passes.
	 */
	private String status;
	private long currentSession;
	private int priority;
	/**
	 * createPhotoRequest copies its requestType argument here.
	 */
	private int type;
	private boolean marked;

	/**
	 * All accessors are final, so a subclass cannot change how these fields are read or written.
	 */
	public final long getQueueId() { return queueId; }
	public final void setQueueId(long queueId) { this.queueId = queueId; }
	public final long getTimestamp() { return timestamp; }
	public final void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public final String getUrl2() { return url2; }
	public final void setUrl2(String url2) { this.url2 = url2; }
	public final String getTitle() { return title; }
	public final void setTitle(String title) { this.title = title; }
	public final String getTag2() { return tag2; }
	public final void setTag2(String tag2) { this.tag2 = tag2; }
	public final String getExtra() { return extra; }
	public final void setExtra(String extra) { this.extra = extra; }
	public final String getContent() { return content; }
	public final void setContent(String content) { this.content = content; }
	public final String getErrorMessage() { return errorMessage; }
	public final void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public final String getStatus() { return status; }
	public final void setStatus(String status) { this.status = status; }
	public final long getCurrentSession() { return currentSession; }
	public final void setCurrentSession(long currentSession) { this.currentSession = currentSession; }
	public final int getPriority() { return priority; }
	public final void setPriority(int priority) { this.priority = priority; }
	public final int getType() { return type; }
	public final void setType(int type) { this.type = type; }
	public final boolean isMarked() { return marked; }
	public final void setMarked(boolean marked) { this.marked = marked; }
}
