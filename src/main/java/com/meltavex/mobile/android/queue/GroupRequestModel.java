/*
 * Holds one group of photo upload requests that share a creation time, request type and response
 * handler, along with the group's retry count, tags, priority and per-session statistics.
 * addPhotoRequest builds each QueueRequest, stamps it with the group's createTime, and moves the
 * photo file into the image cache dir under a name prefixed with that time. beginSession must run
 * before getStatistics returns anything, and it sizes the statistics from the requests added so
 * far. restoreState overwrites the identifying fields but leaves the request list untouched.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.effect.CommonUtil;
import com.meltavex.mobile.android.ui.effect.WatermaskInfo;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupRequestModel {
	/**
	 * 任务队列状态
	 */
	private static int STATE_READY = 1;
	private static int STATE_SENDING = 2;
	private static int STATE_FINISHED = 3;

	/**
	 * Passed unchanged to the statistics as their maximum count.
	 */
	private int capacity;

  /**
   * 加入到同一Group的Request队列
   */
	private List<QueueRequest> requests;

  /**
   * 重试次数
   */
	private int retryCount;
  /**
   * 表示是否自动发送.
   */
  private boolean autoSend;

	private int requestType;
  private long createTime;
  private long groupId;
  private String sourceName;
  private int priority;
  private String tag;
	private String previousTag;

  private static int instanceCount = 0;
  private INetResponse netResponse;
  private GroupRequestStatisticsModel statistics;

	public GroupRequestModel(int requestType, int capacity) {
    // Synchronized so that adds from different threads do not interleave; getRequests hands out
    // this same list, so callers iterating it still need to lock on it.
    requests = Collections.synchronizedList(new ArrayList<QueueRequest>());
    retryCount = 0;
    autoSend = true;
    createTime = System.currentTimeMillis();
		this.requestType = requestType;
		this.priority = 0;
    // Every request added to this group reuses this one response handler, taken from the
    // QueueCommend singleton at construction.
    this.netResponse = QueueCommend.getInstance().getResponse();
    this.capacity = capacity;
	}

	/**
	 * Precondition: data and path are non-null, because data.length and path.lastIndexOf are read
	 * unconditionally.
	 */
	public final void addPhotoRequest(Long uid, String path, byte[] data,
			int hostUid, int albumId, int position, String albumName, String aid,
			String content, String caption, String userName,
			int photoType, String photoBody, WatermaskInfo wInfo) {
    CommonUtil.logMessage("GroupRequestModel addPhotoRequest");
    CommonUtil.logValue("mHasTagList",photoType);
    CommonUtil.logValue("mTagsList",photoBody);
    Methods.recordMessage("watermaskinfo:" + wInfo + " content:" + content);
    sourceName = aid;
		// The group's createTime is passed here and is also set as the timestamp below, so every
		// request in the group carries the same time.
		QueueRequest qr = ServiceProvider.createPhotoRequest(uid, Long.valueOf(createTime), requestType, data, hostUid, albumId, 0, albumName, aid, content, caption, photoType, photoBody, wInfo,null);
    qr.setTimestamp(createTime);
    qr.setResponse(netResponse);
    requests.add(qr);
    // Stores the size in megabytes with two decimals: 1,572,864 bytes gives 1572864 / 1048576 =
    // 1.5, formatted as "1.50".
    DecimalFormat df = new DecimalFormat("0.00");
    qr.setUrl2(df.format((double)data.length / (1024 * 1024)));
    qr.setTitle(userName);
		// For "/sdcard/DCIM/a.jpg" with createTime 1000, the file is moved to the cache dir as
		// "1000_a.jpg" and that path is recorded in tag2; a path with no slash is kept as it is.
		String tp = getFileName(path);
		if (tp != null) {
			File file = new File(path);
			String newPath = MultiImageManager.getImageCacheDir()
            + createTime + "_" + tp;
      qr.setTag2(newPath);
			file.renameTo(new File(newPath));
		} else {
      qr.setTag2(path);
		}
	}

	public final void updateTag(String newTag) {
    // Only one earlier tag is kept; calling this twice with the same value leaves previousTag
    // equal to tag.
    previousTag = tag;
    tag = newTag;
	}

  /**
   * Drops any earlier statistics and starts fresh ones sized by the requests present now, so call
   * it after the group's requests have been added.
   */
  public final void beginSession(long groupId) {
    statistics = null;
    this.groupId = groupId;
    statistics = new GroupRequestStatisticsModel(requests.size(), capacity);
  }

  public final void setAutoSend(boolean isAutoSend) {
    this.autoSend = isAutoSend;
  }

  public final long getGroupId() {
    return groupId;
  }

  public final int getCapacity() {
    return capacity;
  }

  public final List<QueueRequest> getRequests() {
    return requests;
  }

  public final int getRequestType() {
    return requestType;
  }

  public final long getCreateTime() {
    return createTime;
  }

  public final String getSourceName() {
    return sourceName;
  }

  public final String getPreviousTag() {
    return previousTag;
  }

  public final String getTag() {
    return tag;
  }

  public final int getPriority() {
    return priority;
  }

  public final void incrementRetryCount() {
    this.retryCount++;
  }

  public final int getRetryCount() {
    return retryCount;
  }

  public final void resetRetryCount() {
    this.retryCount = 0;
  }
	
	private int countRequests() {
    return requests.size();
	}

  public final boolean isAutoSend() {
    return autoSend;
  }

  /**
   * Sets sourceName from the title argument; the request list, groupId, retry count and auto-send
   * flag are not changed.
   */
  public final void restoreState(long createTime, int requestType, String mTitle, String mTag, int mPriority) {
    this.createTime = createTime;
    this.requestType = requestType;
    this.sourceName = mTitle;
    this.tag = mTag;
    this.priority = mPriority;
  }

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Returns the text after the last slash, or null when there is none: "a/b.jpg" gives "b.jpg",
	 * "b.jpg" gives null, and "dir/" gives an empty string.
	 */
	private static String getFileName(String path) {
		int index = path.lastIndexOf("/");
		String name = null;
		if (index != -1) {
			name = path.substring(index + 1);
		}
		return name;
	}

  private INetResponse getNetResponse() {
    return netResponse;
  }

  /**
   * Null until beginSession has run.
   */
  public final GroupRequestStatisticsModel getStatistics() {
    return statistics;
  }
}
