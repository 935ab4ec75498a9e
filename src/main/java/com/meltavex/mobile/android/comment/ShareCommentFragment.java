/*
 * Loads and shows a paged list of comments on a share, and lets the user post text or voice
 * replies through a mini publisher. refresh2 and releaseListView both request one page of 20
 * comments for sourceId and ownerId. Their callbacks switch to the UI thread and either pass the
 * JSON to showComments or show an error state, and they clear isLoading once a response arrives.
 * createPublisherMode builds the publisher, restores a saved draft, and wires its callbacks to
 * sendTextComment or sendVoiceComment; after a send or cancel, each callback calls
 * showDraftPublisher. Subclasses supply the empty view, the comment type and the draft flag sent
 * with posts.
 */
package com.meltavex.mobile.android.comment;

import android.content.res.Resources;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendVoiceListener;

public abstract class ShareCommentFragment extends BaseCommentFragment {
	private static int lastPage;
	private static int startPage = 1;
	/** 分享类型 */
	public int shareType;
	/** 分享标题 */
	public String shareTitle;
	/** 分享URL */
	public String shareUrl;
	/** 分享人uid */
	public long ownerId2;
	public long sourceId2;
	/** 提示语句 */
	public String hintText;

	protected abstract int getCommentType2();

	/**
	 * Called by showComments on every successful load, before the empty state is chosen.
	 */
	protected abstract void initEmptyView();

	/**
	 * Handed to attachEmptyView in onEnterAnimation.
	 */
	public LinearLayout footerLayout;
	public ImageView avatarView;

	@Override
	public void refresh2() {
		ServiceProvider.getShareComments(new INetResponse() {
					@Override
					public void onResponse(INetRequest req, JsonValue res) {
						// A response that is not a JsonObject skips every UI update; only
						// isLoading is reset below.
						if (res instanceof JsonObject) {
							final JsonObject json = (JsonObject) res;
							// The failure branch is taken both when the fragment is detached and
							// when handleRequestError rejects the response.
							if (isAttached() && Methods.handleRequestError(req,
										json)) {
									runOnUi(new Runnable() {
										@Override
										public void run() {
											// reloadComments runs before showComments adds this
											// page; the progress bar is then hidden and the list
											// redrawn.
											onLoadSucceeded();
											ErrorMessageUtils.setVisible(false);
											reloadComments();

											showComments(json);

											if (isProgressBarShow()) {
												dismissProgressBar();
											}
											refreshList();
											listView.refreshComplete();

											// Sound playback is stopped only for a refresh while
											// draftEnabled is true.
											if (isRefresh && draftEnabled)
												stopSoundPlayback();
										}
									});

								} else {
									runOnUi(new Runnable() {
										@Override
										public void run() {
											onLoadFailed();
											Resources resources = activity
													.getResources();
											String wrongMessage = resources
													.getString(R.string.common_no_data);
											// -99 and -97 are handled as network failures: retry
											// error, no-data message, hidden footer and a network
											// toast.
											if (json.getNum("error_code") == -99L ||
													json.getNum("error_code") == -97L) {
												reloadComments();
												ErrorMessageUtils
														.showRetryError(true);
												listView.setErrorMessage(wrongMessage);
												setFooterVisible(false);
												Methods.showNetErrorToast();
											} else {
												// 20001 shows the empty message and sets hasError;
												// any other code only falls through to hiding the
												// progress bar and redrawing.
												if (json.getNum("error_code") == 20001L) {
													reloadComments();
													ErrorMessageUtils
															.showEmptyMessage(true);
													hasError = true;
													listView.setErrorMessage(RenrenApplication
															.getInstance()
															.getResources()
															.getString(
																	R.string.comment_load_failed_tip));
													setFooterVisible(false);
												}
											}
											if (isProgressBarShow()) {
												dismissProgressBar();
											}
											refreshList();
										}
									});
								}
						}
						// Runs outside runOnUi, on the callback's own thread.
						isLoading = false;
					}
				}, sourceId, ownerId, pageIndex, 20, 0, false);
		isLoading = true;
	}

	/**
	 * 获取内容和评论之后刷新显示
	 * 
	 * @param json
	 */
	private void showComments(JsonObject json) {
		// count is the total number of comments, not the size of this page; zero shows the empty
		// state and skips parsing.
		commentCount = (int) json.getNum("count");
		initEmptyView();
		if (commentCount == 0) {
			showEmptyState(true, 0);
		} else {
			showEmptyState(false, -1);

			// The footer stays visible while more pages exist: pageIndex 2 with count 35 gives 40
			// >= 35 and hides it, while count 50 gives 40 < 50 and shows it.
			if (pageIndex * 20 >= commentCount) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}

			JsonArray commentList = json.getJsonArray("comment_list");
			JsonObject[] jsons;
			// A missing comment_list leaves the list untouched; an empty one still reaches
			// setComments.
			if (commentList != null) {
				int count = commentList.size();
				if (count > 0) {
					jsons = new JsonObject[count];
					commentList.copyInto(jsons);
					CommentItem comment;
					for (int i = 0; i < count; ++i) {
						comment = new CommentItem();
						comment.setUserId(jsons[i].getNum("user_id"));
						comment.setItemId(jsons[i].getNum("id"));
						comment.setAuthor(jsons[i].getString("user_name"));
						comment.setContent(jsons[i].getString("content"));
						comment.setCreateTime(jsons[i].getNum("time"));
						comment.setImageUrl(jsons[i].getString("head_url"));
						JsonObject object2 = jsons[i].getJsonObject("voice");
						// Voice fields are filled only when a non-empty voice object is present;
						// otherwise they keep their defaults.
						if (object2 != null && object2.size() > 0) {
							comment.setVoiceId(object2.getNum("voice_id"));
							comment.setVoiceCount((int) object2
									.getNum("voice_count"));
							comment.setTag(object2.getString("voice_url"));
							comment.setVoiceLength((int) object2
									.getNum("voice_length"));
							comment.setVoiceSize((int) object2
									.getNum("voice_size"));
							comment.setVoiceRate((int) object2
									.getNum("voice_rate"));
						}
						// The row text is HTML: author in blue, then content in black. Author and
						// content are inserted without escaping.
						StringBuffer sb = new StringBuffer();
						sb.append("<font color=\"#388FC3\">")
								.append(comment.getAuthor()).append("</font> ");
						sb.append("<font color='black'>")
								.append(comment.getContent()).append(
										"</font>");
						comment.setSubtitle(sb.toString());
						comment.setAvatarUrl(comment.getContent());
						// Each row goes through addComment, and setComments then hands the whole
						// comments collection to the list.
						addComment(comment);
					}
				}
				setComments(comments);
			}
		}
	}

	private String draftTitle;
	private String draftContent;
	/**
	 * When true, the publisher can get a voice listener and a refresh stops sound playback.
	 */
	protected boolean draftEnabled = false;

	private String getDraftTitle() {
		return draftTitle;
	}

	private String getDraftContent() {
		return draftContent;
	}

	private void setDraftTitle(String draftTitle) {
		this.draftTitle = draftTitle;
	}

	private void setDraftContent(String draftContent) {
		this.draftContent = draftContent;
	}

	@Override
	public void onEnterAnimation(Animation animation) {
		super.onEnterAnimation(animation);
		if (isProgressBarShow()) {
			showProgressBar();
		}
		attachEmptyView(footerLayout);
	}

	/**
	 * 发送语音评论
	 * @param miniPublisherMode
	 * @param targetId
	 */
	private void sendVoiceComment(final MiniPublisherMode miniPublisherMode,
			long targetId) {

		String content;

		if (miniPublisherMode.getContent() == null
				|| miniPublisherMode.getContent().equals("")) {
			content = null;
		} else {
			content = miniPublisherMode.getContent();
		}

		boolean sended = UploadSoundDataTools.addShareComment(activity,
				miniPublisherMode.getSoundPicData(), sourceId, ownerId, content, targetId,
				createDraftMode());
		if (!sended) {
			Methods.showToast(getResources().getString(
					R.string.miniPublisher_toast_voicePacket_failedToSend),
					false);
		}
	}

	@Override
	protected final void submitComment(String commentBody, long friendId,
			long sourceId, boolean isAt) {
		MiniPublisherMode miniPublisherMode = createPublisherMode(commentBody, friendId, sourceId, isAt);
		showWithMode(miniPublisherMode);
	}

	/**
	 * 获取publisherMode
	 * 
	 * @return
	 */
	@Override
	protected MiniPublisherMode createPublisherMode(String commentBody,
			final long friendId, final long sourceId, boolean isAt) {
		MiniPublisherMode miniPublisherMode;
		/** 草稿 **/
		if (draftEnabled) {
			if (!Methods.isInternalUid(ownerId)
					&& !Methods.isInternalUid(sourceId2)) {
				miniPublisherMode = new MiniPublisherMode(false,
						101, false, true, commentBody,
						isAt, -1,
						null);
				miniPublisherMode.setSendVoiceListener(new MiniPublisherMode$onSendVoiceListener() {

					@Override
					public void onSendVoice(
							MiniPublisherMode model) {
						// Logs the reply with fixed values, the fragment's source id and type, and
						// the target id, before sending.
						StatisticsManager.replyStatistics(
								1,
								1,
								String.valueOf(260),
								String.valueOf(getSourceId()),
								String.valueOf(getSourceType()),
								String.valueOf(sourceId));
						sendVoiceComment(model, sourceId);
						showDraftPublisher();
					}

					@Override
					public void onVoiceCancel() {
						showDraftPublisher();
					}
				});
			} else {
				miniPublisherMode = new MiniPublisherMode(true,
						101, false, true, commentBody,
						isAt, -1,
						null);
			}
		} else {
			miniPublisherMode = new MiniPublisherMode(true,
					101, false, true, commentBody, isAt,
					-1);
		}
		MiniPublisherDraftDAO draftDAO = new MiniPublisherDraftDAO();
		// The draft key is the two ids joined as text, so friendId 12 and sourceId 345 give
		// "12345"; onSaveMode below must build the same key so that a saved draft is found again.
		String key = String.valueOf(friendId) + String.valueOf(sourceId);
		miniPublisherMode.setText(draftDAO.getDraftByKey(activity,
				key));

		// The cancel and send callbacks all end in showDraftPublisher.
		miniPublisherMode.setCancelReplyListener(new MiniPublisherMode$onCancelReplyListener() {
			@Override
			public void onCancelReply() {
				showDraftPublisher();
			}
		});
		miniPublisherMode
				.setSaveModeListener(new MiniPublisherMode$onSaveModeListener() {

					@Override
					public void onSaveMode(
							MiniPublisherMode model) {
						// Saves the publisher's current text under the same friendId plus sourceId
						// key that was read above.
						MiniPublisherDraftDAO draftDAO = new MiniPublisherDraftDAO();
						String key = String.valueOf(friendId)
								+ String.valueOf(sourceId);
						draftDAO.insertDraft(getContext(), key, model.getText());
					}
				});
		miniPublisherMode.setSendTextListener(new MiniPublisherMode$onSendTextListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSendText(
							MiniPublisherMode model) {
						StatisticsManager.replyStatistics(
								1,
								1,
								String.valueOf(260),
								String.valueOf(getSourceId()),
								String.valueOf(getSourceType()),
								String.valueOf(sourceId));
						sendTextComment(model, sourceId);
						showDraftPublisher();
					}

					@Override
					public void onCancel() {
						showDraftPublisher();
					}
				});
		return miniPublisherMode;
	}

	/**
	 * Passed to the voice upload and to buildLogParams for text posts.
	 */
	protected abstract boolean createDraftMode();

	/**
	 * 发送文字评论
	 * @param miniPublisherMode
	 * @param targetId
	 */
	private void sendTextComment(
			final MiniPublisherMode miniPublisherMode, long targetId) {
		INetResponse iNetResponse = new INetResponse() {

			@Override
			public void onResponse(final INetRequest req, final JsonValue res) {
				runOnUi(new Runnable() {
					@Override
					public void run() {
						if (res != null && res instanceof JsonObject) {
							final JsonObject json = (JsonObject) res;
							int errorCode = (int) json.getNum("error_code");
							// -99 and -97 give the no-network toast before handleRequestError is
							// consulted; if handleRequestError rejects any other code, no toast is
							// shown here.
							if (errorCode != -99 && errorCode != -97) {
								if (Methods.handleRequestError(req, json)) {
									// Only result 1 counts as success and reloads the list with
									// reload(false); any other value shows the failure toast.
									int status = (int) json.getNum("result");
									if (status == 1)// status==1的时候，表示添加评论成功
									{
										Methods.showToast(getResources().getString(
												R.string.comment_new_text_send),
												false);
										reload(false);
									} else
										Methods.showToast(getResources().getString(
												R.string.comment_new_text_fail),
												false);
								}
							} else {
								Methods.showToast(
										getContext().getResources().getString(
												R.string.comment_new_text_fail_no_net),
												false);
							}
						} else
							Methods.showToast(
									getResources().getString(R.string.comment_new_text_fail),
									false);
					}
				});
			}
		};
		String str;
		// When the publisher's content is non-empty, it is prefixed to the typed text: content "A"
		// and text "B" send "AB".
		if (miniPublisherMode
				.getContent() == null
				|| miniPublisherMode
						.getContent().equals("")) {
			str = miniPublisherMode
					.getText();
		} else {
			str = miniPublisherMode
					.getContent()
					+ miniPublisherMode
							.getText();
		}
		ServiceProvider.addShareComment(ownerId,
				targetId, sourceId, str, iNetResponse, Methods
						.buildLogParams(VarComponent.getCurrentActivity(), 0,
								createDraftMode(), 0));
	}

	public final void setOwnerId2(long ownerId2) {
		this.ownerId2 = ownerId2;
	}

	public final void setSourceId2(long sourceId2) {
		this.sourceId2 = sourceId2;
	}

	/**
	 * Stores shareType, which getShareType returns; nothing else changes.
	 */
	public final void hasFlagOne(int shareType) {
		this.shareType = shareType;
	}

	@Override
	public final void setExtraText(String string) {
		this.hintText = string;
	}

	public final void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public final int getShareType() {
		return shareType;
	}

	public final String getShareTitle() {
		return shareTitle;
	}

	public final long getOwnerId2() {
		return ownerId2;
	}

	public final long getSourceId2() {
		return sourceId2;
	}

	public final String getShareUrl() {
		return shareUrl;
	}

	@Override
	protected final void onBeforeLoad() {
		String text = RenrenApplication.getInstance().getResources()
				.getString(R.string.comment_loading_text);
		sendComment(text, 0L, 0L, 0);
	}

	@Override
	public final String getExtraText() {
		return hintText;
	}

	/**
	 * Uses the same response handling as refresh2, but passes true as the last flag, null-checks
	 * listView and returns the request to the caller; here isLoading is set before the call.
	 */
	public final INetRequest releaseListView() {
		INetResponse iNetResponse = new INetResponse() {
			@Override
			public void onResponse(INetRequest req, JsonValue res) {
				if (res instanceof JsonObject) {
					final JsonObject json = (JsonObject) res;
					if (isAttached() && Methods.handleRequestError(req, json)) {
							runOnUi(new Runnable() {
								@Override
								public void run() {
									onLoadSucceeded();
									ErrorMessageUtils.setVisible(false);
									reloadComments();

									showComments(json);

									if (isProgressBarShow()) {
										dismissProgressBar();
									}
									refreshList();
									if (listView != null)
										listView.refreshComplete();

									if (isRefresh && draftEnabled)
										stopSoundPlayback();
								}
							});

						} else {
							runOnUi(new Runnable() {
								@Override
								public void run() {
									onLoadFailed();
									Resources resources = activity.getResources();
									String wrongMessage = resources.getString(R.string.common_no_data);
									if (json.getNum("error_code") == -99L ||
											json.getNum("error_code") == -97L) {
										reloadComments();
										ErrorMessageUtils.showRetryError(true);
										if (listView != null)
											listView.setErrorMessage(wrongMessage);
										setFooterVisible(false);
										Methods.showNetErrorToast();
									} else {
										if (json.getNum("error_code") == 20001L) {
											reloadComments();
											ErrorMessageUtils.showEmptyMessage(true);
											hasError = true;
											if (listView != null)
												listView.setErrorMessage(RenrenApplication
														.getInstance()
														.getResources()
														.getString(
																R.string.comment_load_failed_tip));
											setFooterVisible(false);
										}
									}
									if (isProgressBarShow()) {
										dismissProgressBar();
									}
									refreshList();
								}
							});
						}
				}
				isLoading = false;
			}
		};

		isLoading = true;
		return ServiceProvider.getShareComments(iNetResponse, sourceId, ownerId, pageIndex,
				20, 0, true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
