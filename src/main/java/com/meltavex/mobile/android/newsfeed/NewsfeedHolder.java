/*
 * Wraps one newsfeed row: the constructor inflates the item layout once, looks up its child views
 * and keeps them in public fields, so callers can fill them without searching the tree again. As a
 * NewsfeedObserver it stores a bound feed id and the current subject, and onDataUpdated copies
 * comment text and bitmaps from a map into the cached views. A private popup menu is built by
 * setupMenu, which must run before dismissMenu because dropList stays null until then. onRefresh
 * drops the subject but keeps the feed id and whatever the views already show.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.RenrenBaseLayout;
import com.meltavex.mobile.android.view.ActionItem;
import com.meltavex.mobile.android.view.FeedImageView;
import com.meltavex.mobile.android.view.QuickAction;

import java.util.Map;

public class NewsfeedHolder implements NewsfeedObserver{
	public ImageView vipImage;
	public ImageView headImage;
	public TextView nameText;
	public TextView timeText;
	public TextView contentText;
	public TextView textText;
	public TextView summaryText;
	public ImageView imageImage;
	public LinearLayout extraLayout;
	
	public View audioContainer;
	
	public View audioView;	
	
	public View photoContainer;

	public FeedImageView feedImage;
	
	public View photoPanel;
	
	/**
	 * photoImage2 is bound to image_view_video_icon and, unlike the other two, is never written by
	 * onDataUpdated.
	 */
	public ImageView photoImage0, photoImage1, photoImage2;
	
	public TextView firstText, secondText, thirdText;
	
	public ImageView badgeIcon;
	
	public TextView mediaText;
	
	public LinearLayout quoteLayout;
	
	public LinearLayout replyLayout;
	
	public LinearLayout forwardLayout;
	public LinearLayout likeLayout;
	public TextView moreText;
	
	public LinearLayout commentLayout;
	public LinearLayout commentBox;
	public LinearLayout commentContainer;
	public TextView replyCountText;
	public TextView commentText;
	
	public LinearLayout shareLayout;	
	public LinearLayout praiseLayout;
	public LinearLayout repostLayout;
	public LinearLayout moreLayout;
	public TextView shareCountText;
	public TextView praiseCountText;
	public TextView repostCountText;
	
	public View divider1;
	public View divider2;
	
	public TextView timeLabel;
	public TextView sourceLabel;
	public TextView locationLabel;
	public View divider3;
	public View divider4;
	
	public Button followButton;
	public TextView tagText;
	public TextView tagLabel;
	public ImageView vipIcon;
	public TextView recommendText;
	public ImageView genderIcon;
	public TextView levelText;
	public TextView newsText;
	
	public RelativeLayout footerLayout;
	public TextView footerText1;
	public TextView footerText2;
	public TextView footerText3;	
	
	public LinearLayout menuButtonLayout;
	/**
	 * Anchor of the popup menu; setupMenu creates the QuickAction on this view and gives it the
	 * shared click listener.
	 */
	private ImageView menuButton;
	/**
	 * Top of the inflated row; every other view field is a descendant found from it in the
	 * constructor.
	 */
	public View rootView;
	public ImageView badgeView;
	public ImageView linkImage;
	public TextView linkText;
	private RenrenBaseLayout baseLayout;
	/**
	 * Null until setupMenu runs, and dismissMenu dereferences it without a check.
	 */
	private QuickAction dropList;
	private ActionItem forwardAction;
	private ActionItem commentAction;
	private ActionItem likeAction;
	private ActionItem deleteAction;
	private ActionItem reportAction;
	/**
	 * One instance is attached to both menuButton and menuButtonLayout, so a tap on either shows
	 * the same popup.
	 */
	private OnMenuOnclick menuClickListener;
	/**
	 * Starts at 0 until setFeedId is called; onRefresh does not reset it.
	 */
	private long boundId = 0;
	private RelativeLayout headerLayout;
	private ImageView headerImage;
	private TextView headerText;

	/**
	 * Set by onSubjectChanged and set back to null by onRefresh; public, so callers read it
	 * directly.
	 */
	public NewsfeedSubject subject = null;

	/**
	 * Each cast fails with ClassCastException at construction if the layout holds a different view
	 * type under that id, and an id missing from the layout leaves its field null. Several field
	 * names differ from their view ids (timeText is text_view_user_name, contentText is
	 * text_view_owner_name), so go by the id when changing the layout.
	 */
	public NewsfeedHolder(Context context){
		dropList = null;
		menuClickListener = null;

		// Inflated with no parent, so rootView is not attached anywhere and the caller must add it
		// to a container itself.
		rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v4_5_6_newsfeed_item_new, null);
		headImage = (ImageView)rootView.findViewById(R.id.image_view_head);
		nameText = (TextView)rootView.findViewById(R.id.text_view_action);
		timeText = (TextView)rootView.findViewById(R.id.text_view_user_name);
		contentText = (TextView)rootView.findViewById(R.id.text_view_owner_name);
		textText = (TextView)rootView.findViewById(R.id.text_view_title);
		summaryText = (TextView)rootView.findViewById(R.id.text_view_share_reason);
		// looked up without keeping the result
		rootView.findViewById(R.id.layout_share_part);
		imageImage = (ImageView)rootView.findViewById(R.id.image_view_share_mark_line);
		extraLayout = (LinearLayout)rootView.findViewById(R.id.checkin_ss_block);
		
		audioContainer = (View)rootView.findViewById(R.id.voice_status_layout);
		// The cast checks that the view is an AudioComponentView, but the result is kept in a View
		// field, so callers must cast again to use its audio methods.
		audioView = (AudioComponentView)rootView.findViewById(R.id.voice_status_controller);

		photoContainer = (View)rootView.findViewById(R.id.voice_pic_status_controller);
		feedImage = (FeedImageView)rootView.findViewById(R.id.feed_image);
		photoPanel = (View)rootView.findViewById(R.id.layout_thumbnail);
		photoImage0 = (ImageView)rootView.findViewById(R.id.image_view_thumbnail1);
		photoImage1 = (ImageView)rootView.findViewById(R.id.image_view_thumbnail2);
		photoImage2 = (ImageView)rootView.findViewById(R.id.image_view_video_icon);

		firstText = (TextView)rootView.findViewById(R.id.text_view_description);
		secondText = (TextView)rootView.findViewById(R.id.text_view_thumbnail_next_description);
		thirdText = (TextView)rootView.findViewById(R.id.text_view_location);
		
		badgeIcon = (ImageView)rootView.findViewById(R.id.image_view_icon2);
		mediaText = (TextView)rootView.findViewById(R.id.text_view_time);
		
		quoteLayout = (LinearLayout)rootView.findViewById(R.id.feed_interaction_buttons);		
		
		// replyLayout, forwardLayout and likeLayout hold the feed_like, feed_comment and
		// feed_share rows, in that order.
		replyLayout = (LinearLayout)rootView.findViewById(R.id.feed_like);
		// looked up without keeping the result
		rootView.findViewById(R.id.feed_like_icon);
		rootView.findViewById(R.id.feed_like_text);
		
		forwardLayout = (LinearLayout)rootView.findViewById(R.id.feed_comment);
		likeLayout = (LinearLayout)rootView.findViewById(R.id.feed_share);		
		moreText = (TextView)rootView.findViewById(R.id.image_count);
		
		// commentLayout, commentContainer and commentText are the three views onDataUpdated makes
		// visible before it writes comment text.
		commentLayout = (LinearLayout)rootView.findViewById(R.id.layout_comment);
		commentBox = (LinearLayout)rootView.findViewById(R.id.layout_comment_content);
		commentContainer = (LinearLayout)rootView.findViewById(R.id.layout_comment_icon_and_count);
		replyCountText = (TextView)rootView.findViewById(R.id.like_count);
		commentText = (TextView)rootView.findViewById(R.id.comment_count);
		
		shareLayout = (LinearLayout)rootView.findViewById(R.id.layout_comment_content_1);
		praiseLayout = (LinearLayout)rootView.findViewById(R.id.layout_reply_comment_content_1);		
		repostLayout = (LinearLayout)rootView.findViewById(R.id.layout_comment_content_2);
		moreLayout = (LinearLayout)rootView.findViewById(R.id.layout_reply_comment_content_2);		
		
		shareCountText = (TextView)rootView.findViewById(R.id.text_view_comment_content_1);
		praiseCountText = (TextView)rootView.findViewById(R.id.text_view_reply_comment_content_1);
		repostCountText = (TextView)rootView.findViewById(R.id.text_view_comment_time_1);
		divider1 = (View)rootView.findViewById(R.id.voice_comment_1);
		divider2 = (View)rootView.findViewById(R.id.voice_reply_comment_1);
		
		timeLabel = (TextView)rootView.findViewById(R.id.text_view_comment_content_2);

		sourceLabel = (TextView)rootView.findViewById(R.id.text_view_reply_comment_content_2);
		locationLabel = (TextView)rootView.findViewById(R.id.text_view_comment_time_2);
		
		divider3 = (View)rootView.findViewById(R.id.voice_comment_2);
		divider4 = (View)rootView.findViewById(R.id.voice_reply_comment_2);
		
		followButton = (Button)rootView.findViewById(R.id.visitor_button);
		tagText = (TextView)rootView.findViewById(R.id.visitor_info_text);
		
		tagLabel = (TextView)rootView.findViewById(R.id.news_item_nopermissontip);
		vipIcon = (ImageView)rootView.findViewById(R.id.news_item_lock);
		recommendText = (TextView)rootView.findViewById(R.id.news_item_privcyT);
		genderIcon = (ImageView)rootView.findViewById(R.id.image_view_vip);
		levelText = (TextView)rootView.findViewById(R.id.textviewlencontro);
		newsText = (TextView)rootView.findViewById(R.id.sharereason_view_len_control);
		
		footerLayout = (RelativeLayout)rootView.findViewById(R.id.layout_foredmdownload);
		footerText1 = (TextView)rootView.findViewById(R.id.name_for_edm_down);
		footerText2 = (TextView)rootView.findViewById(R.id.description_for_edm_down);
		footerText3 = (TextView)rootView.findViewById(R.id.button_for_edm);

		menuButtonLayout = (LinearLayout)rootView.findViewById(R.id.v5_0_1_newsfeed_action_layout);
		// Same R class as the import, written out in full here.
		linkImage = (ImageView)rootView.findViewById(com.meltavex.mobile.android.R.id.feed_link_image);
		linkText = (TextView)rootView.findViewById(com.meltavex.mobile.android.R.id.feed_link_text);
		
		menuButton = (ImageView)rootView.findViewById(R.id.image_button_action);
	}
	

	/**
	 * Builds the popup anchored on menuButton, creates five ActionItems, each with an icon and a
	 * title read from resources, and attaches one OnMenuOnclick to both menuButton and
	 * menuButtonLayout. Calling it again replaces dropList and the listener with new instances.
	 * Most resources come through VarComponent.getResources(), while two titles are read through
	 * RenrenApplication.getInstance().
	 */
	private void setupMenu(){
		dropList = new QuickAction(menuButton);			
		forwardAction = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.v5_0_1_action_delete));
		forwardAction.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_action_forward));
		commentAction = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.v5_0_1_action_fav));
		commentAction.setTitle(VarComponent.getResources().getString(R.string.photo_collect_channel));
		likeAction = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.v5_0_1_action_share));
		likeAction.setTitle(VarComponent.getResources().getString(R.string.newsfeed_quick_action_like));
		deleteAction = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.v5_0_1_action_attention_new));
		deleteAction.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_action_delete));
		reportAction = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.v5_7_shield_icon));
		reportAction.setTitle(VarComponent.getResources().getString(R.string.newsfeed_quick_action_report));
		menuClickListener = new OnMenuOnclick(dropList);
		menuButton.setOnClickListener(menuClickListener);
		menuButtonLayout.setOnClickListener(menuClickListener);
	}
	

	/**
	 * Throws NullPointerException if setupMenu has not run yet, since dropList is still null then.
	 */
	private void dismissMenu(){
		dropList.dismiss();
	}
	
	
	/**
	 * Keeps its own reference to the popup passed to its constructor, separate from the outer
	 * dropList field, and calls show on that reference for every tap.
	 */
	public class OnMenuOnclick implements View.OnClickListener{
		private QuickAction dropList = null;
		public OnMenuOnclick(QuickAction menu){
		    dropList = menu;
		}
		
		private void setMenu(QuickAction menu){
			dropList = menu;
		}
		
		@Override
		public void onClick(View v){
			dropList.show(4);
		}
		
	}
	
	@Override
	public final long getFeedId(){
		return this.boundId;
	}
	
	@Override
	public final void setFeedId(long feedId){
		this.boundId = feedId;
	}
	
	/**
	 * Only stores the reference; no view is redrawn here.
	 */
	@Override
	public final void onSubjectChanged(NewsfeedSubject subject){
		this.subject = subject;
	}
	
	/**
	 * Reads up to four keys and updates only the views whose key maps to a non-null value, so
	 * absent keys leave earlier text and bitmaps in place. COMMENT must hold a String and the
	 * bitmap keys must hold Bitmaps, or the casts throw ClassCastException; a null map throws
	 * NullPointerException. Example: {COMMENT: "3"} makes commentLayout, commentContainer and
	 * commentText visible if they were GONE, then shows "3".
	 */
	@Override
	public final void onDataUpdated(Map map){
		if(map.get("COMMENT") != null){
			// Only GONE is switched to VISIBLE; a view that is INVISIBLE stays hidden even though
			// its text is set below.
			if(this.commentLayout.getVisibility() == View.GONE){
				this.commentLayout.setVisibility(View.VISIBLE);
			}
			if(this.commentContainer.getVisibility() == View.GONE){
				this.commentContainer.setVisibility(View.VISIBLE);
			}
			if(this.commentText.getVisibility() == View.GONE){
				this.commentText.setVisibility(View.VISIBLE);
			}
			this.commentText.setText((String)map.get("COMMENT"));
		}
		
		// Head and thumbnail bitmaps replace whatever image the view held before; photoImage2 is
		// not handled.
		if(map.get("HEAD_BITMAP") != null){
			this.headImage.setImageBitmap((Bitmap)map.get("HEAD_BITMAP"));
		}
		
		if(map.get("IMAGE_BITMAP0") != null){
			this.photoImage0.setImageBitmap((Bitmap)map.get("IMAGE_BITMAP0"));
		}
		if(map.get("IMAGE_BITMAP1") != null){
			this.photoImage1.setImageBitmap((Bitmap)map.get("IMAGE_BITMAP1"));
		}

	}
	
	/**
	 * Clears only the subject; boundId and any text or bitmaps already shown stay as they were.
	 */
	@Override
	public final void onRefresh(){
		this.subject = null;
	}
}
