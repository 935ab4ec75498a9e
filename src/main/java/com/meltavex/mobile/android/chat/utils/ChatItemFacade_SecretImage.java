/*
 * Binds one chat row for a self-destructing image message. For received messages, bindView reloads
 * the history record on the DB thread and then, on the UI thread, picks a display from the data3
 * state string ("unread", "read", "destory", "capture" or empty) and from whether data0 holds an
 * image URL. A missing URL leads to requestImageUrl, and an unread URL leads to loadImage. A long
 * press opens a shared popup and registers a countdown with SecretMessageTimer; at zero,
 * ScreenshotDetector results pick destroyLocally or destroyAndNotify. Sent messages only get a
 * status text built from status and data3.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * The fields imageView, timerText, popupWindow, imageLoader, playTime and imageState are
 * overwritten on every bind, so they reflect the row bound most recently.
 */
public class ChatItemFacade_SecretImage extends ChatItemFacade {

	private static final String TAG = "SecretImage";
	PopupWindow popupWindow;
	private LayoutInflater inflater;
	int playTime;
	ImageView imageView;
	TextView timerText;
	ImageLoader imageLoader;
	/**
	 * Static, so it is shared by every instance; a timer tick updates the popup's timerText only
	 * when its message id equals this value, which the long press sets to the secret it opens.
	 */
	public static String currentSecretId;
	ChatListAdapter adapter;
	/**
	 * Moves from NOT_STARTED to LOADING in loadImage, then to LOADED or FAILED in the loader
	 * callbacks; the long press branches on it to show the popup or to retry.
	 */
	int imageState = STATE_NOT_STARTED;
	private static final int STATE_LOADING = -101;
	private static final int STATE_FAILED = -102;
	private static final int STATE_LOADED = -103;
	private static final int STATE_NOT_STARTED = -104;

	/**
	 * Runs on the DB thread. It sends the read-secret notice, marks the record "destory", attaches
	 * a ReadSecretMessageSendImpl as send callback, then saves, so the persisted record carries
	 * the destroyed state.
	 */
	private void destroyAndNotify(final ChatMessageModel model) {
		DBEvent.post(new SampleDBUIRequest() {
			@Override
			public void dbOperation() {
				// 首先 插入 阅后即焚消息 发出去
				ChatMessageModel.sendReadSecret(model.getHistory());
				// 显式的设置 一下 目标消息的 状态 为 destroy
				model.getHistory().data3 = "destory";

				ReadSecretMessageSendImpl impl = new ReadSecretMessageSendImpl();
				model.setSendCallBack(impl);

				model.getHistory().save();

			}

			@Override
			public void onDbOperationFinishInUI() {

			}
		});
	}

	/**
	 * Fetches the secret's details from the server. Callers pass recvStateButton as container and
	 * recv_image as lockView, so status 2 or 0 hides the state button.
	 */
	private void requestImageUrl(String secretId, final ChatMessageModel model,
			final TextView timeText, final View container,
			final View lockView) {
		INetResponse r = new INetResponse() {
			@Override
			public final void onResponse(INetRequest req, JsonValue response) {

				String message = "loadImageUrl response " + response.toJsonString();

				// The response is processed only when Methods.handleRequestError returns true.
				if (Methods.handleRequestError(req, (JsonObject) response)) {
					if (response != null) {
						if (response instanceof JsonObject) {
							JsonObject jo = (JsonObject) response;
							// The "content" field is itself a JSON string, parsed again below to
							// reach originalsrc and playtime.
							String content = jo.getString("content");

							String tmp = "tmp " + content;

							JsonObject jsonContent = (JsonObject) JsonParser
									.parse(content);
							// Status 1 marks the record "unread" and shows the touch prompt.
							// Status 2 and 0 both mark it "destory" and hide the container, and 0
							// also overwrites data0. Any other value only reaches the final save.
							final int status = (int) jo.getNum("status");
							// The views and record are updated on the activity's UI thread rather
							// than on the thread delivering the response.
							adapter.activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (status == 1) {
										// 状态变成unread
										model.getHistory().data3 = "unread";
										timeText.setText(RenrenApplication
												.getInstance().getResources()
												.getString(R.string.chat_item_text_read_touch));
										timeText.setVisibility(View.VISIBLE);
										lockView.setVisibility(View.VISIBLE);
									} else if (status == 2) {

										model.getHistory().data3 = "destory";
										timeText.setVisibility(View.VISIBLE);
										timeText.setText(RenrenApplication
												.getInstance().getResources()
												.getString(R.string.chat_state_des));
										container.setVisibility(View.GONE);
									} else if (status == 0) {
										// 销毁 本地 地更新
										model.getHistory().data3 = "destory";
										model.getHistory().data0 = "destory";
										model.getHistory().save();

										timeText.setVisibility(View.VISIBLE);
										timeText.setText(RenrenApplication
												.getInstance().getResources()
												.getString(R.string.chat_state_des));
										container.setVisibility(View.GONE);

									}
									model.getHistory().save();
								}
							});

							// playtime is kept in the playTime field and in data4 as text, so
							// later binds and long presses can parse it back; for example playtime
							// 10 gives data4 "10".
							if (jsonContent != null) {
								String image = jsonContent.getString("originalsrc");
								playTime = (int) jsonContent.getNum("playtime");
								String tmp1 = "image URL " + image;
								model.getHistory().data4 = playTime + "";
								String tmp2 = "image STATE " + status;
								if (image != null) {
									model.getHistory().data0 = image;
									// Only status 1 starts the download; other statuses just store
									// the URL in data0.
									if (status == 1) {
										String tmp3 = "unread message " + image;
										loadImage(imageView, image);
									}
								}
							}
						}
					}
				}
			}
		};
		ServiceProvider.getSecretMessageInfo(r, secretId);
	}

	/**
	 * Screenshot variant of destroyAndNotify. It sends the capture notice instead of the read
	 * notice, then saves the record as "destory" without attaching a send callback.
	 */
	private void destroyLocally(final ChatMessageModel model) {
		DBEvent.post(new SampleDBUIRequest() {
			@Override
			public void dbOperation() {
				ChatMessageModel.sendCaptureScreenSecret(model.getHistory());
				model.getHistory().data3 = "destory";
				model.getHistory().save();
			}

			@Override
			public void onDbOperationFinishInUI() {

			}
		});
	}

	/**
	 * imageState becomes LOADING before the URL check, so an empty URL leaves it LOADING with
	 * nothing requested. The holder is tagged with the URL so that late results for another URL
	 * can be told apart.
	 */
	public final void loadImage(final ImageView holder, String imageUrl) {
		String tmp2 = "setImage " + imageUrl;
		imageState = STATE_LOADING;
		if (!TextUtils.isEmpty(imageUrl)) {
			holder.setTag(imageUrl);
			ImageLoader$HttpImageRequest key = new ImageLoader$HttpImageRequest(imageUrl, true);
			final String url = imageUrl;
			ImageLoader$TagResponse r = new ImageLoader$TagResponse(imageUrl) {
				/**
				 * NOT called in UI thread
				 */
				@Override
				protected final void onBitmap(final Bitmap bmp, final Object tag) {
					String tmp1 = "onSuccess " + bmp + " tag " + tag;
					// Set before the checks below, so the state is LOADED even when bmp is null or
					// the tag no longer matches.
					imageState = STATE_LOADED;
					final String realtag = (String) tag;
					// The bitmap is applied only if the result is for this URL and the holder has
					// not been re-tagged since. The shared popup ImageView is re-tagged by every
					// loadImage call.
					if (realtag.equals(url) && realtag.equals(holder.getTag())
							&& bmp != null) {
						RenrenApplication.getMainHandler()
								.post(new Runnable() {
									@Override
									public void run() {
										holder.setImageBitmap(bmp);
									}
								});
					}
				}

				@Override
				public final void onFailed() {
					Methods.showToast("\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u518d\u6b21\u957f\u6309\u4e0b\u8f7d", false);
					// FAILED makes the next long press retry the download or the URL request.
					imageState = STATE_FAILED;

				}

			};

			// A memory-cache hit sets the bitmap at once on the calling thread; otherwise the
			// request goes through getAsync and lands in the callbacks above.
			Bitmap bmp = imageLoader.getFromMemory(key);
			if (bmp != null) {
				imageState = STATE_LOADED;
				holder.setImageBitmap(bmp);
			} else {
				imageLoader.getAsync(key, r);
			}

		}
	}

	/**
	 * On finger up or cancel, asks ScreenshotDetector to check for a shot, then dismisses the
	 * popup and consumes the event if it was showing. Otherwise it returns false, so long-click
	 * detection still works.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                
                // check shot on touch up
                ScreenshotDetector.getInstance().checkShot();
                
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					v.clearFocus();  
					return true;
				}
			}
			return false;
		}
	};

	@Override
	protected final void bindView(final View view,
			final ChatMessageModel model, final ChatListAdapter adapter) {
		// Kept so callbacks can reach adapter.activity and notify the adapter.
		this.adapter = adapter;
		RenrenApplication.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup and its views come from the SecretPopView singleton, so every row shares one
		// popup, image view and timer text.
		View contentView = SecretPopView.getInstance().getRootView();

		imageView = (ImageView) SecretPopView.getInstance().getImageView();
		timerText = SecretPopView.getInstance().getTextView();
		popupWindow = SecretPopView.getInstance().getPopupWindow();

		// Read before the reload, so the branch uses the direction the record had when bind began.
		final MessageDirection direction = model.getHistory().direction;
		DBEvent.post(new SampleDBUIRequest() {
			@Override
			public void dbOperation() {
				// The fresh record is read on the DB thread; all view work waits for
				// onDbOperationFinishInUI.
				model.getHistory().reload();
			}

			@Override
			public void onDbOperationFinishInUI() {
				if (direction == MessageDirection.RECV_FROM_SERVER) {

					final String imageUrl = model.getHistory().data0;
					String tmp = model.getHistory().data3;
					final String secretId = model.getHistory().data1;
					final View recvImageLayout = view
							.findViewById(R.id.chat_item_recv_image_layout);

					final TextView recvStateText = (TextView) view
							.findViewById(R.id.chat_item_recv_state_text);
					final TextView recvTimerText = (TextView) view
							.findViewById(R.id.chat_item_recv_image_time);
					final View recvStateButton = view
							.findViewById(R.id.chat_item_state_button);

					final View lockLayout = view
							.findViewById(R.id.chat_item_tip_layout);

					recvImageLayout.setVisibility(View.VISIBLE);
					final ImageView recv_image = (ImageView) view
							.findViewById(R.id.chat_item_recv_image);
					// Clears the shared popup image so a bitmap from another secret is not shown.
					imageView.setImageBitmap(null);
					recvStateText.setText(RenrenApplication.getInstance()
							.getResources()
							.getString(R.string.chat_item_text_read_touch));
					recv_image.setVisibility(View.VISIBLE);
					lockLayout.setVisibility(View.GONE);
					recvStateButton.setVisibility(View.VISIBLE);
					imageLoader = ImageLoaderManager.getLoader(3, adapter.activity);
					// Created on the thread running onDbOperationFinishInUI, so timer ticks are
					// posted back to that thread.
					final Handler colorHandler = new Handler();

					// On each tick the row's timer shows the remaining count. While it is above
					// zero the thumbnail stays hidden behind the lock layout; at zero the message
					// is finished and destroyed.
					final SecretMessageTimer.TimeUpdateListener listener = new SecretMessageTimer.TimeUpdateListener() {

						@Override
						public void onTimeUpdate(final int remaining,
								final String messageId) {
							colorHandler.post(new Runnable() {
								public void run() {
									String tmp1 = "onTimeUpadate " + remaining;

									recvTimerText.setText(remaining + "");
									if (messageId
											.equals(currentSecretId)) {
										timerText.setText(remaining + "\"");
									}

									// At zero the record is first saved as "read", then a
									// screenshot check runs. A recorded true result for this
									// message calls destroyLocally; false or no entry calls
									// destroyAndNotify. All three paths show the same destroyed
									// text and hide the state button.
									if (remaining <= 0) {

										// 计时完毕
										if (popupWindow != null && popupWindow.isShowing()) {
												popupWindow.dismiss();
										}
										adapter.notifyDataSetInvalidated();

										// The later destroy call overwrites this "read" with
										// "destory" on the DB thread.
										model.getHistory().data3 = "read";
										model.getHistory().save();

										ScreenshotDetector.getInstance()
												.checkShot();
										String key = "key " + messageId;
										if (ScreenshotDetector.getInstance().shotResults
												.containsKey(messageId)) {
											boolean inScreenShot = ScreenshotDetector.getInstance().shotResults
													.get(messageId);
											String containsKey = "contains key inScreenShot "
													+ inScreenShot;
											if (inScreenShot == true) {
												adapter.activity
														.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																recvStateText
																		.setVisibility(View.VISIBLE);
																recvStateText
																		.setText(RenrenApplication
																				.getInstance()
																				.getResources()
																				.getString(
																						R.string.chat_state_des));
																recvStateButton
																		.setVisibility(View.GONE);
															}
														});

												destroyLocally(model);

											} else {
												adapter.activity
														.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																recvStateText
																		.setVisibility(View.VISIBLE);
																recvStateText
																		.setText(RenrenApplication
																				.getInstance()
																				.getResources()
																				.getString(
																						R.string.chat_state_des));
																recvStateButton
																		.setVisibility(View.GONE);
															}
														});

												destroyAndNotify(model);

											}
										} else {
											adapter.activity
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															recvStateText
																	.setVisibility(View.VISIBLE);
															recvStateText
																	.setText(RenrenApplication
																			.getInstance()
																			.getResources()
																			.getString(
																					R.string.chat_state_des));
															recvStateButton
																	.setVisibility(View.GONE);
														}
													});

											destroyAndNotify(model);

										}
										adapter.notifyDataSetChanged();

									} else {
										if (recv_image.getVisibility() == View.VISIBLE) {
											recv_image
													.setVisibility(View.GONE);
										}
										if (lockLayout.getVisibility() == View.GONE) {
											lockLayout
													.setVisibility(View.VISIBLE);
										}

									}
								}
							});
						}
					};

					// 已经销毁的消息 只显示状态 不再绑定监听
					if (!TextUtils.isEmpty(tmp) && tmp.equals("destory")) {
						recvStateText.setVisibility(View.VISIBLE);
						recvStateText.setText(RenrenApplication.getInstance()
								.getResources()
								.getString(R.string.chat_state_des));
						recvStateButton.setVisibility(View.GONE);
						return;
					}

					boolean isRead = false;

					// A secret still tracked by the timer is mid-countdown. Calling addSecret
					// again with this row's listener lets ticks reach the newly bound views;
					// playTime here is whatever the field last held.
					if (SecretMessageTimer.getInstance().containsSecret(secretId)) {
						recvStateText.setText(RenrenApplication.getInstance().getResources()
								.getString(R.string.chat_item_text_read_touch));
						isRead = true;
						lockLayout.setVisibility(View.VISIBLE);
						recv_image.setVisibility(View.GONE);
						SecretMessageTimer.getInstance().addSecret(secretId, playTime, listener);
						int currentTime = SecretMessageTimer.getInstance().getRemainingTime(secretId);
						String now = "NOW " + currentTime;
						recvTimerText.setText(currentTime + "");
					}
					String showMessage = "Message " 
						+ model.getHistory().data0 + "  " 
						+ model.getHistory().data1 + "   " 
						+ model.getHistory().data2 + "   " 
						+ model.getHistory().data3 + "  "
						+ model.getHistory().data4;

					// With no URL, it fetches details first. With a URL, no running countdown and
					// a null or "unread" state, it downloads. With a finished state, it shows the
					// destroyed text and returns. An empty state with a URL falls through to the
					// listeners.
					if (TextUtils.isEmpty(imageUrl)) {
						// 还没有图片地址 先请求图片信息
						String infirst = "in 1 " + imageUrl;
						requestImageUrl(secretId, model, recvStateText,
								recvStateButton, recv_image);
						recvStateText
								.setText(RenrenApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.chat_item_text_read_touch));
						recv_image.setImageResource(R.drawable.warning_icon);
						recvStateText.setVisibility(View.VISIBLE);
						recv_image.setVisibility(View.VISIBLE);
					} else if (isRead == false && !TextUtils.isEmpty(imageUrl)
							&& (tmp == null || tmp.equals("unread"))) {
						// data4 is parsed only when it is all digits, so a missing or malformed
						// value keeps the current playTime.
						if (!TextUtils.isEmpty(model.getHistory().data4)
								&& TextUtils.isDigitsOnly(model.getHistory().data4)) {
							playTime = Integer
									.valueOf(model.getHistory().data4);
							String time = "in 2 time " + playTime;
						}
						String time = "in 2 time after" + playTime;

						// 有图片地址但还未读 直接开始下载图片
						recvStateText
								.setText(RenrenApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.chat_item_text_read_touch));

						recv_image.setImageResource(R.drawable.warning_icon);
						recvStateText.setVisibility(View.VISIBLE);
						recv_image.setVisibility(View.VISIBLE);

						loadImage(imageView, imageUrl);

					} else if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(tmp)
							&& (tmp.equals("read")
									|| tmp.equals("destory")
									|| tmp.equals("capture"))) {
						// 已读、已销毁或已截屏的消息
						String con = "in 3 " + imageUrl + " " + tmp;
						recvStateText.setVisibility(View.VISIBLE);
						recvStateText
								.setText(RenrenApplication
										.getInstance()
										.getResources()
										.getString(R.string.chat_state_des));
						recvStateButton.setVisibility(View.GONE);

						// A "read" record the timer no longer tracks has its destroy and notice
						// sent here.
						if (tmp.equals("read") && !SecretMessageTimer.getInstance().containsSecret(secretId)) {
							destroyAndNotify(model);
						}
						return;

					} else if (TextUtils.isEmpty(tmp)) {
						String con = "  log here ++++++++++++++++++++>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "
								+ tmp;

					}

					// Always returns true, so the long press is consumed whatever the state.
					recvImageLayout.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {

							String tmp2 = "onLongclick " + model.getHistory().data3 + "time " + playTime;

							if (!TextUtils.isEmpty(model.getHistory().data4)
									&& TextUtils
											.isDigitsOnly(model.getHistory().data4)) {
								playTime = Integer.valueOf(model.getHistory().data4);
							}

							// Only a null or "unread" state may open the image; "read" gets a
							// toast and other states do nothing.
							if (model.getHistory().data3 == null || model.getHistory().data3.equals("unread")) {
								// 如果是初始状态 或者未读取
								// 这个时候 显示 图片和弹窗
								if (imageState == STATE_LOADED) {
									int time = SecretMessageTimer.getInstance().getRemainingTime(secretId);
									// -1 means the timer is not tracking this secret, so the full
									// playTime is shown; for example playTime 10 gives 10".
									if (time == -1) {
										time = playTime;
									}
									timerText.setText(time + "\"");
									popupWindow.showAtLocation(view,
											android.view.Gravity.CENTER, 0, 0);
									// Registered after the popup is shown. The thumbnail is
									// swapped for the lock layout so the image is visible only in
									// the popup.
									SecretMessageTimer.getInstance().addSecret(
											secretId, playTime, listener);
									lockLayout.setVisibility(View.VISIBLE);
									recv_image.setVisibility(View.GONE);
									// Reloads into the shared popup view, whose tag may belong to
									// another row's URL by now.
									loadImage(imageView, model.getHistory().data0);
									// Makes the listener's ticks for this secret drive the popup
									// timer text.
									currentSecretId = model.getHistory().data1;
									// Records the viewing start for this secret, which the
									// touch-up and countdown-end checks use.
									ScreenshotDetector.getInstance().markTraceTime(secretId);
								} else if (imageState == STATE_LOADING) {
									Methods.showToast("\u56fe\u7247\u6b63\u5728\u4e0b\u8f7d\u4e2d", false);
								} else if (imageState == STATE_NOT_STARTED) {
									
									Methods.showToast("\u56fe\u7247\u521a\u521a\u5f00\u59cb\u4e0b\u8f7d", false);
									// A retry fetches the URL first when data0 is still empty, and
									// otherwise downloads straight away.
									if (TextUtils.isEmpty(model.getHistory().data0)) {
										requestImageUrl(secretId, model,
											recvStateText, recvStateButton, recv_image);
									} else {
										loadImage(imageView, model.getHistory().data0);
									}
								} else if (imageState == STATE_FAILED) {
									Methods.showToast("\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25\uff0c\u6b63\u5728\u91cd\u65b0\u4e0b\u8f7d", false);
									if (TextUtils.isEmpty(model.getHistory().data0)) {
										requestImageUrl(secretId, model,
											recvStateText, recvStateButton, recv_image);
									} else {
										loadImage(imageView, model.getHistory().data0);
									}
								}

							} else if (model.getHistory().data3
									.equals("read")) {
								Methods.showToast("\u5df2\u7ecf\u9500\u6bc1\u7684\u56fe\u7247", false);
							}
							return true;
						}

					});

					// Releasing the finger after the long press dismisses the popup through
					// touchListener.
					recvImageLayout.setOnTouchListener(touchListener);
				}  else if (direction == MessageDirection.SEND_TO_SERVER) { // 否则为发送消息，用status区别一下
					// 初始状态是有消息正在发送
					// 其他的状态由消息的status和data3决定
					final View sendImageLayout = view.findViewById(R.id.chat_item_send_image_layout);
					// The default text is the sending text with a lock icon. SEND_SUCCESS switches
					// to the success text and hides the icon, and a "destory" or "capture" state
					// then overrides the text and hides the icon too.
					sendImageLayout.setVisibility(View.VISIBLE);
					ImageView sendImage = (ImageView) view.findViewById(R.id.chat_item_send_image);
					TextView sendImageTextView = (TextView) view.findViewById(R.id.chat_item_send_state_text);
					String status = RenrenApplication.getInstance().getResources().getString(R.string.chat_history_send_file);
					sendImage.setBackgroundResource(R.drawable.lock_icon);
					if (model.getHistory().status == MessageStatus.SEND_SUCCESS) {
						status = RenrenApplication.getInstance().getResources().getString(R.string.chat_history_send_success);
						sendImage.setVisibility(View.GONE);
					} else {
						sendImage.setVisibility(View.VISIBLE);
					}
					
					if ("destory".equals(model.getHistory().data3)) {
						status = RenrenApplication.getInstance().getResources()
						.getString(R.string.chat_state_des);
						sendImage.setVisibility(View.GONE);
					}
					
					if ("capture".equals(model.getHistory().data3)) {
						status = RenrenApplication.getInstance().getResources()
						.getString(R.string.chat_state_capture);
						sendImage.setVisibility(View.GONE);
					}

					sendImageTextView.setText(status);
				}

				}					
		});
	}
}
