/*
 * Keeps an ordered, per-user queue of grouped upload requests, starts sending them through
 * HttpProviderWrapper, handles each request's result, and reports progress as system
 * notifications. Groups enter through addGroup or loadFromFile and are started by sendGroup or
 * sendPending. They leave through finishRequest and removeGroup on success, or through cancelGroup
 * and clearAll. Failed groups stay queued with priority 2, and sendPending retries those still set
 * to auto send. The model map and the parallel id list change together under the read-write lock,
 * while each GroupRequestModel is locked on itself for its own state. saveToFile and loadFromFile
 * round-trip the queue as a JSON array in the cache directory, and each request's byte payload is
 * kept as a separate file beside it.
 */
package com.meltavex.mobile.android.queue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.FileTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueCommend {
	
	/**
	 * Created eagerly when the class loads, so the field initialisers below, including
	 * getQueueDirPath, run at that moment; RenrenApplication.context must already be set by then.
	 */
	private static QueueCommend instance = new QueueCommend();
	/**
	 * Null when neither cache directory is available; saveToFile checks for that before touching
	 * the disk.
	 */
	private final String queueDir = getQueueDirPath();
	/**
	 * Named after Variables.lastUpdateTime; saveToFile and loadFromFile re-read that value while
	 * this is still "0", and restoreFromJson keeps only groups whose user_id equals it.
	 */
	private String queueFileName = Variables.lastUpdateTime + "";
	//用同步并且有序的map来存储request
	private Map modelMap = Collections.synchronizedMap(new LinkedHashMap());
	/**
	 * Ids in the same insertion order as modelMap, giving getModel positional access. Every
	 * structural change to modelMap is mirrored here under the write lock, and loops such as
	 * toJsonString and onRequestResult rely on both holding the same entries.
	 */
	private ArrayList groupIds = new ArrayList();
	/**
	 * One shared QueueResponse over modelMap, handed out by getResponse; restored requests each
	 * get their own instance instead.
	 */
	private QueueResponse response = new QueueResponse(modelMap);
	private QueueCommend.SendingStatusChangedCallback callback;
	/**
	 * Create times, stored as strings, of groups currently being sent; its size is compared with
	 * maxSending to limit how many groups send at once.
	 */
	private ArrayList sendingGroups = new ArrayList();
	/**
	 * Set by sendPending when it stops at the cap; whichever path next frees a slot clears it and
	 * calls sendPending again.
	 */
	private boolean waitingForSlot = false;
	/**
	 * Guards adding, removing and iterating over modelMap and groupIds together; it is separate
	 * from the model monitors and from the synchronized methods.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Upper bound on sendingGroups.size() before sendPending defers the remaining groups.
	 */
	private static int maxSending = 200;
	/**
	 * Process-wide flag so that only the first request handed to sendGroup is marked;
	 * onRequestResult then passes the mark on after each marked success.
	 */
	private static boolean firstRequest = true;
	/**
	 * Prefers the external cache directory and falls back to internal storage; the trailing
	 * separator lets callers append file names directly, as in queueDir + queueFileName.
	 */
	private static String getQueueDirPath() {
		Context context = RenrenApplication.context;
		File dir = context.getExternalCacheDir();
		if(dir == null) {
			dir = context.getCacheDir();
			if(dir == null) {
				return null;
			}
		}
		return dir + File.separator + "queue" + File.separator;
	}
	
	private QueueCommend() {
	}
	
	/**
	 * Decodes a small preview of the image at path, opening the file twice: once for bounds only
	 * and once for pixels. A missing file, or any exception, yields null because the finally block
	 * returns result.
	 */
	public static final Bitmap loadThumbnail(Context context, String path) {
		Bitmap result = null;
		try {
			File file = new File(path);
			if(file.exists()) {
				Uri uri = Uri.parse("file://" + path);
				InputStream is = null;
				is = context.getContentResolver().openInputStream(uri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, options);
				Methods.closeInputStream(is);
				// Target edge of 60 dp in pixels, rounded; at density 2.0 it is 120.
				final int size = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
				// Example: a 500x300 image at size 120 gives integer quotients 4 and 2, so
				// inSampleSize becomes 4. Both quotients are integer divisions before Math.ceil
				// runs, and an image smaller than twice the size in both directions is decoded
				// without sampling.
				if (options.outWidth / size > 1 || options.outHeight / size > 1) {
					int modulusWidth = (int) Math.ceil(options.outWidth
							/ size);
					int modulusHeight = (int) Math.ceil(options.outHeight
							/ size);
					if (modulusWidth > 1 || modulusHeight > 1) {
						if (modulusWidth > modulusHeight) {
							options.inSampleSize = modulusWidth;
						} else {
							options.inSampleSize = modulusHeight;
						}
					}
				}
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				is = context.getContentResolver().openInputStream(uri);
				result = BitmapFactory.decodeStream(is, new Rect(0, 0, size, size), options);
				Methods.closeInputStream(is);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Methods.printError(e);
		} finally {
			return result;
		}
	}
	
	/**
	 * Returns the eagerly created singleton; the constructor is private, so this is the only
	 * instance.
	 */
	public static final QueueCommend getInstance() {
		return instance;
	}
	
	/**
	 * 移除该groupid的所有请求 包括正在发送的以及排队的
	 */
	private final void removeGroup(long groupId, String aid) {
		// Reached from finishRequest once a group has no requests left. Reports statistics with
		// the elapsed time since the group id, empties and removes the group, then tells the
		// server the group was uploaded; a result of 1 sets priority 3, anything else sets 2, and
		// a fresh notification follows.
		if(modelMap.containsKey(groupId)) {
			final GroupRequestModel model = (GroupRequestModel) modelMap.get(groupId);
			synchronized(model) {
				model.getStatistics().setExtra(
						(int) (System.currentTimeMillis() - model.getGroupId()));
				model.getStatistics().report();
				model.getRequests().clear();
				lock.writeLock().lock();
				modelMap.remove(groupId);
				// groupId is a primitive long, which cannot narrow to int, so this resolves to
				// remove(Object) with a boxed Long and deletes by value, not by index.
				groupIds.remove(groupId);
				lock.writeLock().unlock();
				//report to server
				ServiceProvider.notifyGroupUploaded(aid, groupId, new INetResponse() {

					@Override
					public void onResponse(INetRequest request,
							JsonValue response) {
						//update model's priority
						if (response != null) {
							if (response instanceof JsonObject) {
								if (((JsonObject) response).getNum("result") == 1L) {
									model.setPriority(3);
								} else {
									model.setPriority(2);
								}
							}
						} else {
							model.setPriority(2);
						}
						//update the notification
						QueueCommend.showNotification(model);
					}
				});
				if (callback != null) {
					callback.onSendingStatusChanged();
				}
				// sendingGroups holds string keys, so the create time is formatted the same way
				// sendGroup added it.
				if (sendingGroups.contains(model.getCreateTime() + "")) {
				sendingGroups.remove(model.getCreateTime() + "");
				}
			}
			// Removing a group may free a slot that sendPending gave up on; sending resumes only
			// when sendPending had stopped at the cap.
			if(waitingForSlot==true&&sendingGroups.size()<maxSending){
				waitingForSlot = false;
				sendPending();
			}
		}
	}
	
	/**
	 * Handles a request that succeeded. It is synchronized on this and then on the model, so
	 * finishRequest calls run one at a time, and removeGroup runs while both locks are held.
	 */
	private synchronized void finishRequest(QueueRequest request) {
		long groupId = request.getTimestamp();
		if(modelMap.containsKey(groupId)) {
			GroupRequestModel model = (GroupRequestModel) modelMap.get(groupId);
			synchronized(model) {
				//update model's tag
				model.updateTag(request.getTag2());
				//delete the previous file
				String temp = model.getPreviousTag();
				if(temp != null) {
					FileTools.getInstance(RenrenApplication.getApplication())
					.deleteRecursively(temp);
				}
				model.getStatistics().addEntry(request.getUrl2(), request.getTitle(), request.getContent());
				model.getRequests().remove(request);
				// There are three outcomes. With no requests left, removeGroup ends the group. A
				// retry count at least the number of requests still held marks it failed.
				// Otherwise only progress is shown. Example: five requests with four failures and
				// this one success leave four, 4 >= 4, so the group fails; with two failures it
				// keeps sending.
				if(model.getRequests().size() == 0) {
					//have finished successfully
					String aid = model.getSourceName();
					removeGroup(groupId, aid);
				} else if(model.getRetryCount() >= model.getRequests().size()) {
					if(sendingGroups.contains(groupId + "")) {
						sendingGroups.remove(groupId + "");
					}
					if(waitingForSlot==true&&sendingGroups.size()<maxSending){
						waitingForSlot = false;
						sendPending();
					}
					String type = "set failed because of removeQueuedRequest - FailCount:" + model.getRetryCount() +
							" size:" + model.getRequests().size();
					// Priority 2 is the value showNotification renders with the failure texts, and
					// sendPending picks it up again for groups still set to auto send.
					model.setPriority(2);
					if(callback != null) {
						callback.onSendingStatusChanged();
					}
					if(callback != null) {
						callback.onSendingStatusChanged();
					}
					showNotification(model);
					// Called regardless of waitingForSlot, so other pending groups are rescanned
					// as soon as this one stops counting as sending.
					sendPending();
				} else {
					if(callback != null) {
						callback.onSendingStatusChanged();
					}
					showNotification(model);
				}
			}
		}
	}
	
	/**
	 * Fills j with the same keys toJsonString writes for each request, so restoreFromJson can read
	 * them back. A byte payload is written to queueDir under the name given by the array's default
	 * toString, and only when no file with that name exists yet.
	 */
	private final void writeRequestJson(QueueRequest request, JSONObject j) {
		try {
			j.put("id", request.getQueueId());
			j.put("group_id", request.getTimestamp());
			j.put("size", request.getUrl2());
			j.put("filter", request.getTitle());
			j.put("path", request.getTag2());
			j.put("url", request.getUrl());
			j.put("watermaskinfo", request.getExtra());
			j.put("current_session", request.getCurrentSession());
			j.put("priority", request.getPriority());
			j.put("type", request.getType());
			j.put("misc", request.getParams().getString("misc"));
			byte[] ba = request.getParams().getBytes("data");
			if (ba != null) {
				j.put("data", ba.toString());
				String filename = queueDir + ba.toString();
				String temp = "bytes name:" + filename;
				File f = new File(filename);
				if (f.exists() == false) {
					f.getParentFile().mkdirs();
					f.createNewFile();
					//write bytes
					try {
						File f1 = new File(filename);
						if(f1.getParentFile().exists() == false) {
							f1.getParentFile().mkdirs();
						}
						FileOutputStream fs = new FileOutputStream(filename);
						fs.write(ba);
						fs.flush();
						fs.close();
					} catch (final Exception e) {
						String text = "error---" + e.getMessage();
						e.printStackTrace();
						Methods.printError(e);
					}
				}
				temp = "bytes length in:" + ba.length;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Methods.printError(e);
		}
		
	}
	
	/**
	 * A null id cancels every notification the app has shown rather than a single one.
	 */
	public static void cancelNotification(Integer notificationId) {
		NotificationManager notificationManager = (NotificationManager) RenrenApplication
		.context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationId != null) {
			notificationManager.cancel(notificationId);
		} else {
			notificationManager.cancelAll();
		}
	}
	
	/**
	 * Rebuilds groups from the saved array. It keeps only entries whose user_id equals
	 * Variables.lastUpdateTime and skips any group id already in modelMap, so loading twice adds
	 * nothing new.
	 */
	private final void restoreFromJson(JSONArray array)	throws JSONException {
		for (int i=0; i<array.length(); i++) {
			if(Long.valueOf(((JSONObject)array.get(i)).getLong("user_id")) == Variables.lastUpdateTime) {
				Long groupId = ((JSONObject) array.get(i)).getLong("group_id");
				if(modelMap.containsKey(groupId) == false) {
					String last_image_path = null;
					if (((JSONObject) array.get(i)).has("last_image_path")) {
						last_image_path = ((JSONObject) array.get(i)).getString("last_image_path");
					}
					int send_status = ((JSONObject) array.get(i)).getInt("send_status");
					JSONArray jsonArray = ((JSONObject)array .get(i)).getJSONArray("request_array");
					int quality = ((JSONObject) array.get(i)).getInt("quality");
					GroupRequestModel model = new GroupRequestModel(jsonArray.length(), quality);
					// aid is optional in a saved entry; when it is absent, null is passed to
					// restoreState in its place.
					if (((JSONObject) array.get(i)).has("aid")) {
						String aid = ((JSONObject) array.get(i)).getString("aid");
						model.restoreState(groupId, ((JSONObject) array.get(i)).getInt("total_count"), aid, last_image_path, send_status);
					} else {
						model.restoreState(groupId, ((JSONObject) array.get(i)).getInt("total_count"), null, last_image_path, send_status);
					}
					// resend_enable restores the auto-send flag that toJsonString saved from
					// isAutoSend.
					model.setAutoSend(((JSONObject)array.get(i)).getBoolean("resend_enable"));
					for (int j = 0; j<jsonArray.length(); j++) {
						JSONObject jsonobject = (JSONObject) jsonArray.get(j);
						String temp = j + "---" + jsonobject.toString();
						Long queueid = jsonobject.getLong("id");
						Long timestamp = jsonobject.getLong("group_id");
						String tag2 = jsonobject.getString("path");
						String url = jsonobject.getString("url");
						temp = "url:" + url;
						long currentSession = jsonobject.getLong("current_session");
						int priority = jsonobject.getInt("priority");
						int type = jsonobject.getInt("type");
						temp = "type:" + type;
						String url2 = jsonobject.getString("size");
						String title = jsonobject.optString("filter", null);
						String extra = jsonobject.optString("watermaskinfo", null);
						byte[] data = null;
						// The stored value is only a file name; the payload itself is read back
						// from that file in queueDir.
						String tempdata = jsonobject.optString("data", null);
						temp = "data:" + tempdata;
						if (tempdata != null) {
							// If the file is gone, File.length() is 0 and opening it fails inside
							// readFile, so data becomes an empty array rather than null.
							data = readFile(new File(queueDir + tempdata));
							temp = "bytes length out:" + data.length;
							jsonobject.put("data", data);
						}
						String misc = jsonobject.optString("misc", null);
						JsonObject params = new JsonObject();
						params.put("data", data);
						params.put("misc", misc);
						QueueRequest request = new QueueRequest();
						request.setQueueId(queueid);
						request.setTimestamp(timestamp);
						request.setUrl2(url2);
						request.setTitle(title);
						request.setTag2(tag2);
						request.setUrl(url);
						request.setCurrentSession(currentSession);
						request.setPriority(priority);
						request.setExtra(extra);
						request.setParams(params);
						request.setType(type);
						// Restored requests get the generic send-error text and their own
						// QueueResponse over modelMap.
						request.setErrorMessage(RenrenApplication.getInstance().getResources().getString(R.string.Methods_reuqest_send_error));
						request.setResponse(new QueueResponse(modelMap));
						synchronized(model) {
							model.getRequests().add(request);
						}
					}
					// The group becomes visible in modelMap and groupIds only after all its
					// requests are added.
					lock.writeLock().lock();
					modelMap.put(groupId, model);
					groupIds.add(groupId);
					lock.writeLock().unlock();
				}
			}
		}
	}
	
	/**
	 * Creates missing parent directories and overwrites the file; failures are logged and
	 * swallowed.
	 */
	private static void writeBytes(byte[] bytes, final String filename) {
		try {
			File f = new File(filename);
			if(f.getParentFile().exists() == false) {
				f.getParentFile().mkdirs();
			}
			FileOutputStream fs = new FileOutputStream(filename);
			fs.write(bytes);
			fs.flush();
			fs.close();
		} catch (final Exception e) {
			String temp = "error---" + e.getMessage();
			e.printStackTrace();
			Methods.printError(e);
		}
	}
	
	/**
	 * Returns true only after the whole string was printed and the stream closed; because of the
	 * finally return, any exception gives false.
	 */
	private static boolean writeString(String string, final String filename) {
		boolean result = false;
		try {
			File f = new File(filename);
			if(f.getParentFile().exists() == false) {
				f.getParentFile().mkdirs();
			}
			final PrintStream ps = new PrintStream(new FileOutputStream(f));
			ps.print(string);
			ps.close();
			result = true;
		} catch (final Exception e) {
			String temp = "error---" + e.getMessage();
			e.printStackTrace();
			Methods.printError(e);
		} finally {
			return result;
		}
	}
	
	/**
	 * The buffer is sized from File.length() before the file is opened, and it is returned even if
	 * opening or reading fails.
	 */
	private static byte[] readFile(final File file) {
		final byte [] buffer = new byte[(int)file.length()];
		try{
			FileInputStream fs = new FileInputStream(file);
			fs.read(buffer);
			fs.close();
		} catch (Throwable e){
			e.printStackTrace();
			Methods.printError(e);
		} finally {
			return buffer;
		}
	}
	
	/**
	 * Turns a model's state into a notification whose id is its create time cast to int. The
	 * "queue" preferences remember the last success and failure counts for each id, so a repeated
	 * call with an unchanged count returns early without notifying again.
	 */
	static final void showNotification(GroupRequestModel model) {
		final Context context = RenrenApplication.context;
		final int notificationId = (int) model.getCreateTime();
		final SharedPreferences sp = RenrenApplication.getInstance()
				.getSharedPreferences("queue", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = sp.edit();
		final String success = "queue_notification_success_" + notificationId;
		final String failed = "queue_notification_failed_" + notificationId;
		final Bitmap thumbnail;
		final String text;
		final Intent intent = new Intent(context, QueueBroadcastReceiver.class);
		// Priority 2 shows a failure text. With auto send off it uses queue_send_fail. When
		// getRequestType equals the remaining count, so every request failed, it uses
		// queue_send_fail_total. Otherwise it uses the mixed text with both numbers.
		if(model.getPriority() == 2) {
			edit.remove(success);
			int failNum = sp.getInt(failed, -1);
			int newFailNum = model.getRequests().size();
			if(failNum == newFailNum) {
				return;
			}
			edit.putInt(failed, newFailNum);
			if(model.isAutoSend() == false) {
				text = String.format(context.getString(R.string.queue_send_fail), newFailNum);
			} else if(model.getRequestType() - newFailNum == 0) {
				text = String.format(context.getString(R.string.queue_send_fail_total), newFailNum);
			} else {
				text = String.format(context.getString(R.string.queue_send_success_and_fail), newFailNum, model.getRequestType());
			}
			if(model.getRequests().size() > 0) {
				thumbnail = loadThumbnail(context, model.getRequests().get(0).getTag2());
			} else {
				thumbnail = loadThumbnail(context, model.getTag());
			}
			intent.putExtra("isSendSuccess", false);
		} else {
			// For any other priority, an empty request list means the group finished; the
			// thumbnail is loaded from the tag path before that path is deleted.
			if(model.getRequests().size() <= 0) {
				edit.remove(success);
				edit.remove(failed);
				text = String.format(context.getString(R.string.queue_send_total_success), model.getRequestType());
				String path = model.getTag();
				thumbnail = loadThumbnail(context, path);
				FileTools.getInstance(RenrenApplication.context).deleteRecursively(path);
				intent.putExtra("isSendSuccess", true);
			} else {
				edit.remove(failed);
				// Example: with getRequestType 10 and seven requests remaining, this gives 4.
				int sucNum = model.getRequestType() - model.getRequests().size() + 1;
				int sucNumPrev = sp.getInt(success, -1);
				if(sucNumPrev == sucNum) {
					return;
				}
				edit.putInt(success, sucNum).commit();
				text = String.format(context.getString(R.string.queue_send_success), sucNum, model.getRequestType());
				synchronized(model) {
					// The list is read under the model's lock, and an empty list gives no
					// thumbnail.
					thumbnail = model.getRequests().isEmpty() ? null : loadThumbnail(context, model.getRequests().get(0).getTag2());
				}
				intent.putExtra("isSendSuccess", false);
			}
		}
		// Commits the removals and counts staged above before the notification is posted.
		edit.commit();
		// The subtitle uses the 12-hour "hh" pattern and is computed now, not when the main thread
		// builds the notification.
		final String subtitle = (String) DateFormat.format("yyyy/MM/dd hh:mm:ss",
				System.currentTimeMillis());
		// Notification building is posted to the main handler; every value it uses was fixed
		// above.
		RenrenApplication.getMainHandler().post(new Runnable() {

					@Override
					public void run() {
						RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.queue_notification);
						NotificationManager notificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						if(thumbnail != null) {
							rv.setImageViewBitmap(R.id.imageView1, thumbnail);
						} else {
							rv.setImageViewResource(R.id.imageView1, R.drawable.headnull);
						}
						rv.setTextViewText(R.id.textView1, text);
						rv.setTextViewText(R.id.textview2, subtitle);
						Notification notification = new Notification();
						notification.icon = R.drawable.notify;
						notification.tickerText = text;
						// FLAG_AUTO_CANCEL removes the notification when it is tapped, and
						// defaults of 0 apply no default sound, vibration or light.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.defaults = 0;
						notification.contentView = rv;
						// The request code is the notification id, so each group keeps its own
						// pending intent and FLAG_UPDATE_CURRENT refreshes only that group's extras.
						intent.putExtra("id", notificationId);
						intent.setAction("com.meltavex.android.QUEUE_NOTIFICATION");
						intent.setFlags(0);
						PendingIntent pIntent = PendingIntent.getBroadcast(
								context, notificationId, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						notification.contentIntent = pIntent;
						try {
							notificationManager.notify(notificationId, notification);
						} catch (Exception e) {
							e.printStackTrace();
							Methods.printError(e);
						}
					}
				});
	}
	
	/**
	 * The position indexes groupIds, so it follows insertion order; a position past the end
	 * notifies the callback and returns null.
	 */
	public final GroupRequestModel getModel(int postion) {
		if (postion > groupIds.size() - 1) {
			if(callback != null) {
				callback.onSendingStatusChanged();
			}
			return null;
		}
		long id = (Long)groupIds.get(postion);
		return (GroupRequestModel)modelMap.get(id);
	}
	
	/**
	 * Starts one group unless its priority is already 1. It resets the retry count, begins a new
	 * session, records the group in sendingGroups, and enqueues every request with photo_total and
	 * qid parameters. The callback and notification run even when the group was already sending.
	 */
	final void sendGroup(long id) {
		if(modelMap.containsKey(id)) {
			GroupRequestModel model = (GroupRequestModel) modelMap.get(id);
			synchronized(model) {
				if(model.getPriority() != 1) {
					model.setPriority(1);
					model.resetRetryCount();
					model.beginSession(System.currentTimeMillis());
					if (!sendingGroups.contains(model.getCreateTime() + "")) {
						sendingGroups.add(model.getCreateTime() + "");
					}
					int total = model.getRequestType();
					for (int tempi = 0;tempi<model.getRequests().size();tempi++){
						QueueRequest request = (QueueRequest) model.getRequests().get(tempi); 
						// Only the first request enqueued since the process started gets marked;
						// onRequestResult moves the mark on from there.
						if(firstRequest) {
							firstRequest = false;
							request.setMarked(true);
						}
						request.getParams().putNum("photo_total", total);
						request.getParams().putNum("qid", model.getCreateTime());
						HttpProviderWrapper.getInstance().addRequest(request);
					}
				}
				if(callback != null) {
					callback.onSendingStatusChanged();
				}
				showNotification(model);
			}
		}
	}
	
	/**
	 * Adds a group keyed by its create time and ignores duplicates. It does not start sending; it
	 * broadcasts "manul_send_queue" for whatever listens to that action.
	 */
	final void addGroup(GroupRequestModel model) {
		long groupId = model.getCreateTime();
		lock.writeLock().lock();
		if(modelMap.containsKey(groupId) == false) {
			modelMap.put(groupId, model);
			groupIds.add(groupId);
		}
		lock.writeLock().unlock();
		if(callback != null) {
			callback.onSendingStatusChanged();
		}
		RenrenApplication.getApplication().sendBroadcast(new Intent("manul_send_queue"));
	}
	
	/**
	 * Only one listener is kept; a new call replaces the previous one, and null stops the
	 * callbacks.
	 */
	public final void setCallback(QueueCommend.SendingStatusChangedCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Result handler for each sent request. When Methods.handleRequestError returns false, the
	 * response counts as a failure for the request's group; otherwise the request gets status "1"
	 * and finishRequest takes over.
	 */
	final void onRequestResult(QueueRequest request, JsonObject result) {
		String temp = "response---" + result.toJsonString();
		temp = "request---qid: " + request.getParams().getNum("qid") + " total: " + request.getParams().getNum("photo_total");
		if (!Methods.handleRequestError(request, result)) {
			int errorCode = 0;
			long requestID = request.getTimestamp();
			if (modelMap.containsKey(requestID)) {
				GroupRequestModel requestGroup = (GroupRequestModel) modelMap.get(requestID);
				synchronized(requestGroup) {
					errorCode = (int) result.getNum("error_code");
					// 返回值为-99或-97时状态写成"2:错误码",其余错误关闭自动发送并写成"4:错误码"
					if (errorCode == -99 || errorCode == -97) {
						request.setStatus("2:" + errorCode);
					} else {
						requestGroup.setAutoSend(false);
						request.setStatus("4:" + errorCode);
					}
					requestGroup.getStatistics().addEntry(request.getUrl2(), request.getTitle(), request.getContent());
					// Each failure in a known group raises its retry count, and the group is
					// marked failed once that count reaches the number of requests it still holds.
					// Example: three requests that all fail give counts 1, 2 and 3, and only the
					// third crosses.
					requestGroup.incrementRetryCount();
					if(requestGroup.getRetryCount() >= requestGroup.getRequests().size()) {
						if(sendingGroups.contains(requestID + "")) {
							sendingGroups.remove(requestID + "");
						}
						final String resultType = "set failed because of !Methods.noError - FailCount:" + requestGroup.getRetryCount() +
								" size:" + requestGroup.getRequests().size();
						requestGroup.setPriority(2);
						requestGroup.getStatistics().setExtra(
								(int) (System.currentTimeMillis() - requestGroup.getGroupId()));
						requestGroup.getStatistics().report();
						if(callback != null) {
							callback.onSendingStatusChanged();
						}
						showNotification(requestGroup);
						if(waitingForSlot==true&&sendingGroups.size()<maxSending){
							waitingForSlot = false;
							sendPending();
						}
					}
				}
			}
		} else {
			// A marked request hands its mark to the first request of the first group, in
			// insertion order, that has priority 1. The scan runs under the read lock, so groupIds
			// cannot change meanwhile.
			if(request.isMarked()) {
				lock.readLock().lock();
				for (int i = 0;i<modelMap.size();i++) {
					GroupRequestModel model = (GroupRequestModel) modelMap.get(groupIds.get(i));
					synchronized(model) {
						if (model.getPriority()==1) {
							model.getRequests().get(0).setMarked(true);
							break;
						}
					}
				}
				lock.readLock().unlock();
			}
			request.setStatus("1");
			finishRequest(request);
		}
	}

	public final int getGroupCount() {
		return groupIds.size();
	}
	
	/**
	 * Cancels one group. Every request is set to status 5, recorded in the statistics and has its
	 * file deleted, then the statistics are reported and the group is removed. The callback fires
	 * even when id is unknown.
	 */
	final void cancelGroup(long id) {
		if(modelMap.containsKey(id)) {
			GroupRequestModel model = (GroupRequestModel) modelMap.get(id);
			synchronized(model) {
				GroupRequestStatisticsModel statisticsModel = model.getStatistics();
				for (int i = 0; i < model.getRequests().size(); i++) {
					QueueRequest request = model.getRequests().get(i);
					synchronized (request) {
						// 修改状态位为用户取消状态（状态为5）
						request.setStatus("5");
						if (statisticsModel != null) {
							statisticsModel.addEntry(request.getUrl2(), request.getTitle(), request.getContent());
						}
						FileTools.getInstance(RenrenApplication.context).deleteRecursively(request.getTag2());
					}
				}
				if(statisticsModel != null) {
					statisticsModel.setExtra(
							(int) (System.currentTimeMillis() - model.getGroupId()));
					statisticsModel.report();
				}
				// sendGroup sets priority 1 when it adds a group to sendingGroups, so the key is
				// removed here only in that case.
				if(model.getPriority() == 1) {
					sendingGroups.remove(id + "");
				}
			}
			lock.writeLock().lock();
			modelMap.remove(id);
			groupIds.remove(id);
			lock.writeLock().unlock();
			if(waitingForSlot==true&&sendingGroups.size()<maxSending){
				waitingForSlot = false;
				sendPending();
			}
		}
		if(callback != null) {
			callback.onSendingStatusChanged();
		}
	}
	
	
	/**
	 * Walks groups in insertion order and starts each one that has auto send on and priority 0 or
	 * 2. When sendingGroups reaches maxSending it sets waitingForSlot and returns, leaving later
	 * groups for a call made after a slot frees up.
	 */
	final void sendPending() {
		lock.readLock().lock();
		for(int i = 0; i < groupIds.size(); i++) {
			if(sendingGroups.size() >= maxSending) {
				waitingForSlot = true;
				// The read lock is released on this early return as well as at the end.
				lock.readLock().unlock();
				return;
			} else {
				long id = (Long) groupIds.get(i);
				GroupRequestModel model = (GroupRequestModel) modelMap.get(id);
				if(model.isAutoSend() && (model.getPriority() == 0 || model.getPriority() == 2)) {
					sendGroup(id);
				}
			}
		}
		lock.readLock().unlock();
	}
	
	final QueueResponse getResponse() {
		return response;
	}
	
	/**
	 * Cancels every group the way cancelGroup does for one, also removing each group's
	 * notification, then empties both collections.
	 */
	final void clearAll() {
		try {
			if (modelMap != null) {
				lock.readLock().lock();
				for (int i = 0;i<groupIds.size();i++) {
					GroupRequestModel requestGroup = (GroupRequestModel) modelMap.get(groupIds.get(i));
					if(requestGroup != null) {
						synchronized(requestGroup) {
							cancelNotification((int)requestGroup.getCreateTime());
							GroupRequestStatisticsModel cancelStatisticsModel = requestGroup.getStatistics();
							for(int j = 0; j < requestGroup.getRequests().size(); j++) {
								QueueRequest request = requestGroup.getRequests().get(j);
								// 修改状态位为用户取消状态（状态为5）
								request.setStatus("5");
								if(cancelStatisticsModel != null) {
									cancelStatisticsModel.addEntry(request.getUrl2(), request.getTitle(), request.getContent());
								}
								FileTools.getInstance(RenrenApplication.context).deleteRecursively(request.getTag2());
							}
							if(cancelStatisticsModel != null) {
								cancelStatisticsModel.setExtra(
										(int) (System.currentTimeMillis() - requestGroup.getGroupId()));
								cancelStatisticsModel.report();
							}
						}
					}
				}
				// ReentrantReadWriteLock cannot upgrade a held read lock to the write lock, so the
				// read lock is released first; taking the write lock while still reading would
				// block forever.
				lock.readLock().unlock();
				lock.writeLock().lock();
				modelMap.clear();
				groupIds.clear();
				lock.writeLock().unlock();
			}
			if(callback != null) {
				callback.onSendingStatusChanged();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Methods.printError(e);
		}
	}
	
	/**
	 * Rewrites the saved queue. Each file directly inside queueDir is deleted first, then
	 * toJsonString writes the payload files again and writeString writes the JSON, so files of
	 * groups no longer queued disappear.
	 */
	final synchronized void saveToFile() {
		if(queueDir!=null){
		final	File temp = new File(queueDir);
		if (temp.exists() && temp.isDirectory()) {
			File[] files = temp.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
		String result = toJsonString();
		if (queueFileName.equals("0")) {
			queueFileName = Variables.lastUpdateTime + "";
		}
		writeString(result, queueDir + queueFileName);
		String temp1 = "saveQueuesToFile:" + result;
		}
	}
	
	/**
	 * Reads the JSON file written by saveToFile and merges it through restoreFromJson; a missing
	 * file does nothing, and a parse error is logged and swallowed.
	 */
	final synchronized void loadFromFile() {
		try{
			if (queueFileName.equals("0")) {
				queueFileName = Variables.lastUpdateTime + "";
			}
			final File file = new File(queueDir + queueFileName);
			if(file.exists()) {
				String str = new String(readFile(file));
				JSONArray array = new JSONArray(str);
				String temp = "read Queue from File:" + array.toString();
				restoreFromJson(array);
				if(callback != null) {
					callback.onSendingStatusChanged();
				}
			}
		} catch (Throwable e){
			String text = "error---" + e.getMessage();
			e.printStackTrace();
			Methods.printError(e);
		}
	}
	
	/**
	 * Serializes every group in insertion order, reading modelMap through groupIds by position,
	 * under the read lock and each model's monitor. Request keys pair with getters as
	 * restoreFromJson expects: size with getUrl2, filter with getTitle, path with getTag2 and
	 * watermaskinfo with getExtra.
	 */
	private final String toJsonString() {
		JSONArray array = new JSONArray();
		lock.readLock().lock();
		for (int i = 0; i < modelMap.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			GroupRequestModel requestGroup = (GroupRequestModel) modelMap.get(groupIds.get(i));
			synchronized(requestGroup) {
				for (int j = 0; j< requestGroup.getRequests().size(); j++) {
					QueueRequest requestobj = requestGroup.getRequests().get(j);
					JSONObject json= new JSONObject();
					try {
						json.put("id", requestobj.getQueueId());
						json.put("group_id", requestobj.getTimestamp());
						json.put("size", requestobj.getUrl2());
						json.put("filter", requestobj.getTitle());
						json.put("path", requestobj.getTag2());
						json.put("url", requestobj.getUrl());
						json.put("watermaskinfo", requestobj.getExtra());
						json.put("current_session", requestobj.getCurrentSession());
						json.put("priority", requestobj.getPriority());
						json.put("type", requestobj.getType());
						json.put("misc", requestobj.getParams().getString("misc"));
						byte[] ba = requestobj.getParams().getBytes("data");
						if(ba != null) {
							json.put("data", ba.toString());
							String filename = queueDir + ba.toString();
							String temp = "bytes name:" + filename;
							File f = new File(filename);
							if(f.exists() == false) {
								f.getParentFile().mkdirs();
								f.createNewFile();
								//write bytes
								try {
									File f1 = new File(filename);
									File parent = f1.getParentFile();
									if(parent.exists() == false) {
										parent.mkdirs();
									}
									FileOutputStream fs = new FileOutputStream(filename);
									fs.write(ba);
									fs.flush();
									fs.close();
								} catch (final Exception e) {
									String text = "error---" + e.getMessage();
									e.printStackTrace();
									Methods.printError(e);
								}
							}
							temp = "bytes length in:" + ba.length;
						}
					} catch (Throwable e) {
						e.printStackTrace();
						Methods.printError(e);
					}
					jsonArray.put(json);
				}
			}
			try {
				jsonObject.put("user_id", Variables.lastUpdateTime);
				jsonObject.put("group_id", requestGroup.getCreateTime());
				jsonObject.put("total_count", requestGroup.getRequestType());
				jsonObject.put("quality", requestGroup.getCapacity());
				jsonObject.put("aid", requestGroup.getSourceName());
				jsonObject.put("last_image_path", requestGroup.getTag());
				// send_status is 0 for auto-send groups and 2 otherwise, and resend_enable repeats
				// the same flag.
				if(requestGroup.isAutoSend()) {
					jsonObject.put("send_status", 0);
				} else {
					jsonObject.put("send_status", 2);
				}
				jsonObject.put("resend_enable", requestGroup.isAutoSend());
				jsonObject.put("request_array", jsonArray);
				array.put(jsonObject);
			} catch (Throwable e) {
				String text = "error---" + e.getMessage();
				e.printStackTrace();
				Methods.printError(e);
			}
		}
		lock.readLock().unlock();
		return array.toString();
	}
	
	/**
	 * A single listener registered through setCallback. It is invoked synchronously on the thread
	 * that changed the queue, not posted to the main thread.
	 */
	public static interface SendingStatusChangedCallback {
		public abstract void onSendingStatusChanged();
	}
}
