/*
 * Shows one place evaluation with its comments and lets the user reply to it. initArguments fills
 * the owner, source, content and place fields from the Bundle, createHeaderView inflates a
 * feed-item layout and fills it from those fields, and refresh2, started when the entry animation
 * ends, loads a page of comments plus the evaluation through ServiceProvider. On success the
 * comment rows are bound and, if an evaluation object came back, its content, time and place
 * overwrite the fields before a handler message with what = 1 rebuilds the header. Replies go
 * through a MiniPublisherMode whose drafts are keyed by server and feed id, and sending posts the
 * text and reports the result in a toast.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.comment.BaseCommentFragment;
import com.meltavex.mobile.android.comment.CommentInterface;
import com.meltavex.mobile.android.comment.CommentItem;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.LongClickMenuListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.CustomLinkMovementMethod;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

/**
 * 地点评论
 * 
 */
@BackTop(methodName = "backTop")
@FlipperHeadMenu(menuTexts = { R.string.comment_head_menu_back_to_top,
		R.string.comment_head_menu_refresh }, methodNames = {
		"onHeadMenuClick3", "onHeadMenuClick4" })
public class EvaluationCommentFragment extends BaseCommentFragment implements
		CommentInterface, MenuEvent.ExitCallback,
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback
		{

	// Supplies the head image URL and a preformatted time text for the header; initEmptyView
	// checks it for null before reading timeText.
	@ProguardKeep
	private EvaluationCommentModel mEvaluationCommentModel;
	String content = "";
	String poiName = "";
	String poiId = "";
	// Set by initArguments when no pid arrives, which stops getPoiClickListener from opening the
	// place; the handler clears it once an evaluation has been loaded.
	boolean noPoiId = false;
	// Passed to loadEvaluationComments; it starts true only when no poi id was given and is reset
	// to false after each successful load.
	boolean refreshing = false;
	private long pendingId = 0;
	private int fromType;
	private int textColor;
	private LinearLayout placeLayout;
	LinearLayout commentLayout;
	private LinearLayout bottomLayout;
	private ViewGroup rootView;
	Button commentButton;
	long time;
	private ImageView iconView;
	private ImageView timeIconView;
	private TextView nameView;
	private TextView placeView;
	private TextView contentView;
	private ImageView badgeView;
	private TextView timeView;
	private ImageView headImageView;
	private ImageView arrowView;
	
	// Packs the model fields under the keys initArguments reads back and passes the model itself
	// through the extras map. No "time" entry is written, so initArguments reads its default 0 and
	// the header time comes from timeText or a later load.
	private static void open(Activity activity,EvaluationCommentModel mEvaluationCommentModel){
		Bundle args = new Bundle();
		args.putLong("ownerId", mEvaluationCommentModel.ownerId);
		args.putLong("sourceId", mEvaluationCommentModel.sourceId);
		args.putString("content", mEvaluationCommentModel.content);
		args.putString("userName", mEvaluationCommentModel.userName);
		args.putString("poiName", mEvaluationCommentModel.poiName);
		args.putString("pid",mEvaluationCommentModel.poiId);
		args.putInt("fromType",mEvaluationCommentModel.fromType);
		args.putInt("feedType", mEvaluationCommentModel.feedType);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("mEvaluationCommentModel", mEvaluationCommentModel);
		// Only these two host types can open the fragment; for any other activity the call does
		// nothing.
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(EvaluationCommentFragment.class, args, extras);
		}else if(activity instanceof TerminalIndependenceActivity){
			((TerminalIndependenceActivity) activity).pushFragment(EvaluationCommentFragment.class, args,extras);
		}
	}

	// Posts the publisher's text as a reply and reports the outcome on the UI thread, since every
	// view and toast call in the callback must run there.
	private void sendComment(MiniPublisherMode mode) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest request, final JsonValue value) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						if (isProgressShowing()) {
							dismissProgressBar();
						}
						// A result of 1 shows the posted toast and anything else the failed toast;
						// when handleRequestError returns false no toast is shown here, and a
						// missing or non-object response always gives the failed toast.
						if (value != null && value instanceof JsonObject) {
							JsonObject json = (JsonObject) value;
							if (Methods.handleRequestError(request, json)) {
								Methods.showToast((int) json.getNum("result") == 1 ? RenrenApplication
										.getInstance().getResources().getString(R.string.lbs_evaluation_comment_posted)
										: RenrenApplication.getInstance().getResources()
										.getString(R.string.lbs_evaluation_comment_failed), false);
								showProgress(false);
							}
						} else {
							Methods.showToast(RenrenApplication.getInstance().getResources()
									.getString(R.string.lbs_evaluation_comment_failed), true);
						}
					}
				});
			}
		};
		// 回复时把前缀拼在正文前面
		String text = mode.getPrefix() != null && !mode.getPrefix().equals("")
				? mode.getPrefix() + mode.getContent() : mode.getContent();
		// Uses the fragment's ownerId and sourceId, not the ids the publisher mode was built with.
		ServiceProvider.sendEvaluationComment(ownerId, sourceId, text, 0L, response, false);
	}

	// Updates the count button from "count", chooses between the empty state and the list, and
	// appends each returned row to the base class's comment list.
	private void bindComments(JsonObject json) {
		commentLayout.setVisibility(LinearLayout.VISIBLE);
		commentCount = (int) json.getNum("count");
		commentButton.setText(getCommentCountText());
		
		if (commentCount == 0) {
			showEmptyState(true, 0);
		} else {
			showEmptyState(false, -1);
			// Pages hold 20 rows, so the footer hides once the pages seen cover the total: with
			// pageIndex 2 and count 40 it hides (40 >= 40), with count 45 it stays (40 < 45).
			if (pageIndex * 20 >= commentCount) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
			JsonArray jsonArray = json.getJsonArray("comment_list");
			if (jsonArray != null) {
				int size = jsonArray.size();
				if (size > 0) {
					JsonObject[] jsonObjects = new JsonObject[size];
					jsonArray.copyInto(jsonObjects);
					for (int i = 0; i < size; i++) {
						CommentItem c = new CommentItem();
						c.setUserId(jsonObjects[i].getNum("user_id"));
						c.setItemId(jsonObjects[i].getNum("id"));
						c.setAuthor(jsonObjects[i].getString("user_name"));
						c.setAvatarUrl(jsonObjects[i].getString("content"));
						c.setCreateTime(jsonObjects[i].getNum("time"));
						c.setContent(jsonObjects[i].getString("head_url"));
						// The subtitle is HTML: the author name in a blue font tag, then the text
						// stored through setAvatarUrl in black.
						StringBuffer sb = new StringBuffer();
						sb.append("<font color=\"#388FC3\">").append(c.getAuthor()).append("</font> ");			
						sb.append("<font color='black'>").append(c.getAvatarUrl()).append(
								"</font>");
						c.setSubtitle(sb.toString());
						addComment(c);
					}
				}
				// Called even when the array is empty, so the adapter is refreshed with the list
				// as it stands.
				setComments(comments);
			}
		}

	}

	// Fills the header body, place line and time from the fields; it runs when the header is built
	// and again after a load has replaced content, poiName and time.
	final void initEmptyView() {
		if (!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			PatchedSpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseText(activity, content);
			contentView.setText(builder);
			contentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			contentView.setOnLongClickListener(new LongClickMenuListener(activity, content));
		} else {
			contentView.setVisibility(View.GONE);
		}
		// The whole place name becomes one clickable span that opens PoiFragment, followed by a
		// space and the place suffix; when poiName is empty the place views are left as the layout
		// defines them.
		if (!TextUtils.isEmpty(poiName)) {
			placeLayout = (LinearLayout) rootView.findViewById(R.id.layout_location);
			placeLayout.setVisibility(View.VISIBLE);
			placeView = (TextView) rootView.findViewById(R.id.text_view_location);
			SpannableString placeText = new SpannableString(poiName);
			placeText.setSpan(new TextViewClickableSpan(textColor, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					PoiFragment.show(activity, poiId, 0L, 255000000L, 255000000L, 0, poiName, 393);
				}
			}), 0, placeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			placeView.setVisibility(View.VISIBLE);
			placeView.setText(placeText);
			placeView.append(" ");
			placeView.append(NewsfeedEvent.getPlaceSuffix());
			placeView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// A preformatted timeText wins; otherwise a nonzero time is formatted, and with neither
		// the time view keeps its earlier text.
		if (mEvaluationCommentModel != null && mEvaluationCommentModel.timeText != null) {
			timeView.setText(mEvaluationCommentModel.timeText, TextView.BufferType.SPANNABLE);
			timeView.setMovementMethod(LinkMovementMethod.getInstance());
			timeIconView.setVisibility(View.VISIBLE);
		} else if (time != 0L) {
			timeView.setText(DateFormat.format(time));
			timeIconView.setVisibility(View.VISIBLE);
		}
	}

	// Opens the same place page as the span in initEmptyView, but does nothing while noPoiId is
	// set.
	private View.OnClickListener getPoiClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!noPoiId) {
					PoiFragment.show(activity, poiId, 0L, 255000000L, 255000000L, 0, poiName, 393);
				}
			}
		};
	}

	// 0: 发送评论; 1: 评价内容已加载, 重新绑定头部
	Handler handler = new Handler() {
		// The Handler is bound to the looper of the thread that creates the fragment, so case 1
		// rebuilds the header on that thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {
				// msg.obj must hold the reply text as a String; the send path mirrors sendComment
				// but also tells InputPublisherFragment when the result is 1.
				String musSendContent = (String) msg.obj;
				INetResponse response = new INetResponse() {
					@Override
					public final void onResponse(final INetRequest request, final JsonValue response) {
						EvaluationCommentFragment.this.activity.runOnUiThread(new Runnable() {
							@Override
							public final void run() {
								if(EvaluationCommentFragment.this.isProgressShowing()){
									EvaluationCommentFragment.this.dismissProgressBar();
								}
								if (response == null || !(response instanceof JsonObject)) {
									Methods.showToast(RenrenApplication
											.getInstance().getResources().getString(
													R.string.lbs_evaluation_comment_failed), true);//提示发送失败 
									return;
								}
								JsonObject sendMaskResJson = (JsonObject) response;
								if (Methods.handleRequestError(request,
										sendMaskResJson)) {
									int result = (int) sendMaskResJson.getNum("result");
									Methods.showToast(result == 1 ? RenrenApplication
											.getInstance().getResources()
											.getString(R.string.lbs_evaluation_comment_posted)
											: RenrenApplication.getInstance().getResources()
											.getString(R.string.lbs_evaluation_comment_failed), false);
									
									if (result == 1) {
										InputPublisherFragment.onPublishSucceeded();
									}
									showProgress(false);
								}
							}
						});
					}
				};

				ServiceProvider.sendEvaluationComment(getOwnerId(), getSourceId(),musSendContent, 0l, 
						response, false);
				
				
				break;
			}
			case 1: {
				
				// Reaching this case means an evaluation object arrived, so the place click is
				// re-enabled before the header is refilled.
				noPoiId = false;
				initEmptyView();
				break;
			}
			default:
				break;
			}

		};
	};
	// Shown as the list message when a load fails with error code -99 or -97; filled from
	// common_no_data in createHeaderView.
	public String successText;
	
	@Override
	protected final void submitComment(String text, long ownerId, long sourceId, boolean hasState) {
		showPublisher(this.createPublisherMode(text, ownerId, sourceId, hasState));
	}

	@Override
	protected final View createHeaderView() {
		// Must run before initEmptyView, since every header view it fills is looked up here from
		// the inflated layout.
		rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.v4_5_6_newsfeed_item, null);
		textColor = getResources().getColor(R.color.v5_0_1_light_blue);
		headImageView = (ImageView) rootView.findViewById(R.id.image_view_head);
		headImageView.setVisibility(View.VISIBLE);
		bindProfileClick(headImageView);
		// The two default from-types get the default head image; any other type loads the model's
		// head URL.
		if (headImageView != null && fromType != EvaluationCommentModel.DEFAULT_HEAD_FROM_TYPE
				&& fromType != EvaluationCommentModel.DEFAULT_HEAD_FROM_TYPE_ALT) {
			loadHeadImage(headImageView, mEvaluationCommentModel.headUrl);
		} else {
			setDefaultHeadImage(headImageView);
		}
		nameView = (TextView) rootView.findViewById(R.id.text_view_user_name);
		nameView.setVisibility(View.VISIBLE);
		nameView.setText(ownerName);
		nameView.setTextColor(textColor);
		nameView.setVisibility(View.VISIBLE);
		bindProfileClick(nameView);
		badgeView = (ImageView) rootView.findViewById(R.id.image_button_action);
		badgeView.setVisibility(View.GONE);
		rootView.findViewById(R.id.image_view_icon1);
		contentView = (TextView) rootView.findViewById(R.id.text_view_title);
		timeIconView = (ImageView) rootView.findViewById(R.id.image_view_icon2);
		timeIconView.setImageResource(R.drawable.v5_0_1_newsfeed_evaluate_icon);
		timeView = (TextView) rootView.findViewById(R.id.text_view_time);
		timeView.setVisibility(View.VISIBLE);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_icon_layout);
		rootView.findViewById(R.id.comment_icon);
		commentButton = (Button) rootView.findViewById(R.id.comment_button);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.comment_icon_line_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		successText = activity.getResources().getString(R.string.common_no_data);
		setHeaderLayout(rootView);
		setContentTextView(contentView);
		initEmptyView();
		return rootView;
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(getResources().getString(R.string.comment_page_title))
				.setMenuEnabled(true).build();
	}

	@Override
	public final void refresh2() {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue value) {
				if (value instanceof JsonObject) {
					final JsonObject json = (JsonObject) value;
					// When the fragment is no longer active the response takes the failure branch,
					// which reads error_code from the same JSON.
					if (isActive() && Methods.handleRequestError(request, json)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onLoadSucceeded();
								showEmptyState(false, -1);
								resetListState();
								bindComments(json);
								JsonObject evaluation = json.getJsonObject("evaluation");
								if (evaluation != null) {
									content = evaluation.getString("content");
									time = evaluation.getNum("time");
									JsonObject place = evaluation.getJsonObject("place");
									if (place != null) {
										poiName = place.getString("pname");
										poiId = place.getString("pid");
									}
									// The header rebuild goes through the handler rather than
									// being called directly, so it runs after this Runnable
									// finishes.
									Message message = handler.obtainMessage();
									message.what = 1;
									message.sendToTarget();
								}
								refreshing = false;
								if (isProgressShowing()) {
									hideProgressBar();
								}
								notifyListChanged();
								listView.onRefreshComplete();
								isLoading = false;
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onLoadFailed();
								long errorCode = json.getNum("error_code");
								// -99 and -97 show empty state 1 with successText, 2001 shows
								// empty state 2 with the load-failed tip, and any other code only
								// marks the load failed and refreshes the list.
								if (errorCode != -99L && errorCode != -97L) {
									if (errorCode == 2001L) {
										resetListState();
										showEmptyState(true, 2);
										listView.showMessage(RenrenApplication.getInstance().getResources()
												.getString(R.string.comment_load_failed_tip));
										setFooterVisible(false);
									}
								} else {
									resetListState();
									showEmptyState(true, 1);
									listView.showMessage(successText);
									setFooterVisible(false);
								}
								notifyListChanged();
								if (isProgressShowing()) {
									hideProgressBar();
								}
								isLoading = false;
							}
						});
					}
				}
			}
		};
		// Set before the request so the base class sees a load in progress until a callback clears
		// it.
		isLoading = true;
		ServiceProvider.loadEvaluationComments(ownerId, sourceId, pageIndex, response, refreshing, 0, false);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
	@Override
	protected final void onBeforeLoad() {
		this.submitComment(RenrenApplication.getInstance().getResources().getString(
				R.string.lbs_comment_loading_text), 0, 0, false);
	}
	

	@Override
	protected final MiniPublisherMode createPublisherMode(String oriContent, final long serverId,
			final long commentFeedId, boolean replyFeed) {
		MiniPublisherMode mPublisherMode = new MiniPublisherMode(true, 101, false, true, oriContent,
				replyFeed, -1);
		mPublisherMode.setDraft(new MiniPublisherDraftDAO().getDraftByKey(this.activity,
				serverId + "" + commentFeedId));
		mPublisherMode.setOnCancelReplyListener(new MiniPublisherMode.onCancelReplyListener() {

			@Override
			public final void onCancelReply() {
				showDraftPublisher();
			}
		});
		mPublisherMode.setOnSaveModeListener(new MiniPublisherMode.onSaveModeListener() {

			@Override
			public final void onSaveMode(MiniPublisherMode mPublisherMode) {
				new MiniPublisherDraftDAO().insertDraft(getHostActivity(), serverId
						+ "" + commentFeedId, mPublisherMode.getContent());
			}
		});
		mPublisherMode.setOnSendTextListener(new MiniPublisherMode.onSendTextListener() {

			@Override
			public final void onCancel() {
				showDraftPublisher();
			}

			@Override
			public final void onSendText(MiniPublisherMode mPublisherMode) {
				// 统计
				StatisticsManager.replyStatistics(
						1,
						1,
						String.valueOf(260),
						String.valueOf(getSourceId()),
						String.valueOf(getSourceType()),
						String.valueOf(commentFeedId));
				EvaluationCommentFragment.this.sendComment(mPublisherMode);
				showDraftPublisher();
			}
		});
		return mPublisherMode;
	}

	@Override
	protected final int getCommentType() {
		return 0;
	}


	@Override
	protected final void initArguments(Bundle args) {
		if (args != null) {
			this.ownerId = args.getLong("ownerId", 0);
			this.sourceId = args.getLong("sourceId", 0);
			this.ownerName = args.getString("userName");
			this.sourceType = args.getInt("feedType");
			this.content = args.getString("content");
			this.poiName = args.getString("poiName");
			this.poiId = args.getString("pid");
			this.time = args.getLong("time", 0);
			this.fromType = args.getInt("fromType");
			if(TextUtils.isEmpty(poiId)){
				noPoiId = true;
				refreshing = true;
			}
			hint = RenrenApplication.getInstance().getResources().getString(R.string.comment_page_title);
		}
	}

	@Override
	public final void onAnimationEnd(android.view.animation.Animation animation) {
		super.onAnimationEnd(animation);
		if(EvaluationCommentFragment.this.isProgressShowing()){
			EvaluationCommentFragment.this.dismissProgressBar();
		}
		refresh2();	
	}

}
