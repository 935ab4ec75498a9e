package com.meltavex.mobile.android.newsfeed;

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

/**
 * Binds one inflated feed row to its child views and reacts to subject updates as a
 * NewsfeedObserver. The feed id it reports is the one set through setFeedId, not one read from the
 * views.
 */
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
	private ImageView menuButton;
	public View rootView;
	public ImageView badgeView;
	public ImageView linkImage;
	public TextView linkText;
	private RenrenBaseLayout baseLayout;
	private QuickAction dropList;
	private ActionItem forwardAction;
	private ActionItem commentAction;
	private ActionItem likeAction;
	private ActionItem deleteAction;
	private ActionItem reportAction;
	private OnMenuOnclick menuClickListener;
	/**
	 * Stays 0 until setFeedId is called, so a fresh holder reports feed id 0.
	 */
	private long boundId = 0;
	private RelativeLayout headerLayout;
	private ImageView headerImage;
	private TextView headerText;

	/**
	 * Set by onSubjectChanged and cleared by onRefresh. Callers must expect null before the first
	 * change and after every refresh.
	 */
	public NewsfeedSubject subject = null;

	/**
	 * Inflates the row layout once and caches every child view in a field, so later binding needs
	 * no repeated lookups. The menu is not built here: dropList and menuClickListener stay null
	 * until setupMenu runs.
	 */
	public NewsfeedHolder(Context context){
		dropList = null;
		menuClickListener = null;

		// Inflating with a null parent means the root's own layout parameters are not applied
		// until the row is attached to a list or container.
		rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903237, null);
		// findViewById returns null when an id is absent from the inflated layout. Any of these
		// fields can be null if the layout lacks that view, and the casts only fail when a view of
		// a different class is found.
		headImage = (ImageView)rootView.findViewById(2131428198);
		nameText = (TextView)rootView.findViewById(2131428202);
		timeText = (TextView)rootView.findViewById(2131428199);
		contentText = (TextView)rootView.findViewById(2131428216);
		textText = (TextView)rootView.findViewById(2131428217);
		summaryText = (TextView)rootView.findViewById(2131428212);
		// looked up without keeping the result
		rootView.findViewById(2131428214);
		imageImage = (ImageView)rootView.findViewById(2131428215);
		extraLayout = (LinearLayout)rootView.findViewById(2131429674);
		
		audioContainer = (View)rootView.findViewById(2131428221);
		// The field is typed View, but the cast still requires the found view to be an
		// AudioComponentView, or construction throws ClassCastException.
		audioView = (AudioComponentView)rootView.findViewById(2131428222);

		photoContainer = (View)rootView.findViewById(2131428228);
		// Must resolve to a FeedImageView, or construction throws ClassCastException.
		feedImage = (FeedImageView)rootView.findViewById(2131428226);
		photoPanel = (View)rootView.findViewById(2131428224);
		photoImage0 = (ImageView)rootView.findViewById(2131428225);
		photoImage1 = (ImageView)rootView.findViewById(2131428232);
		photoImage2 = (ImageView)rootView.findViewById(2131428230);

		firstText = (TextView)rootView.findViewById(2131428241);
		secondText = (TextView)rootView.findViewById(2131428234);
		thirdText = (TextView)rootView.findViewById(2131428243);
		
		badgeIcon = (ImageView)rootView.findViewById(2131428203);
		mediaText = (TextView)rootView.findViewById(2131428204);
		
		quoteLayout = (LinearLayout)rootView.findViewById(2131428264);		
		
		replyLayout = (LinearLayout)rootView.findViewById(2131428265);
		// looked up without keeping the result
		rootView.findViewById(2131427771);
		rootView.findViewById(2131428266);
		
		forwardLayout = (LinearLayout)rootView.findViewById(2131428268);
		likeLayout = (LinearLayout)rootView.findViewById(2131428267);		
		moreText = (TextView)rootView.findViewById(2131427793);
		
		commentLayout = (LinearLayout)rootView.findViewById(2131428244);
		commentBox = (LinearLayout)rootView.findViewById(2131428248);
		commentContainer = (LinearLayout)rootView.findViewById(2131428245);
		replyCountText = (TextView)rootView.findViewById(2131428246);
		commentText = (TextView)rootView.findViewById(2131428247);
		
		shareLayout = (LinearLayout)rootView.findViewById(2131428249);
		praiseLayout = (LinearLayout)rootView.findViewById(2131428252);		
		repostLayout = (LinearLayout)rootView.findViewById(2131428256);
		moreLayout = (LinearLayout)rootView.findViewById(2131428259);		
		
		shareCountText = (TextView)rootView.findViewById(2131428250);
		praiseCountText = (TextView)rootView.findViewById(2131428253);
		repostCountText = (TextView)rootView.findViewById(2131428255);
		divider1 = (View)rootView.findViewById(2131428251);
		divider2 = (View)rootView.findViewById(2131428254);
		
		timeLabel = (TextView)rootView.findViewById(2131428257);

		sourceLabel = (TextView)rootView.findViewById(2131428260);
		locationLabel = (TextView)rootView.findViewById(2131428262);
		
		divider3 = (View)rootView.findViewById(2131428258);
		divider4 = (View)rootView.findViewById(2131428261);
		
		followButton = (Button)rootView.findViewById(2131428210);
		tagText = (TextView)rootView.findViewById(2131428211);
		
		tagLabel = (TextView)rootView.findViewById(2131428263);
		vipIcon = (ImageView)rootView.findViewById(2131428219);
		recommendText = (TextView)rootView.findViewById(2131428218);
		genderIcon = (ImageView)rootView.findViewById(2131428200);
		levelText = (TextView)rootView.findViewById(2131428220);
		newsText = (TextView)rootView.findViewById(2131428213);
		
		footerLayout = (RelativeLayout)rootView.findViewById(2131428235);
		footerText1 = (TextView)rootView.findViewById(2131428236);
		footerText2 = (TextView)rootView.findViewById(2131428237);
		footerText3 = (TextView)rootView.findViewById(2131428238);

		menuButtonLayout = (LinearLayout)rootView.findViewById(2131428208);
		linkImage = (ImageView)rootView.findViewById(com.meltavex.mobile.android.R.id.feed_link_image);
		linkText = (TextView)rootView.findViewById(com.meltavex.mobile.android.R.id.feed_link_text);
		
		menuButton = (ImageView)rootView.findViewById(2131428209);
	}
	

	/**
	 * Builds the popup menu anchored on menuButton and its five entries, then wires one shared
	 * listener to both the button and its surrounding layout. Tapping either one opens the same
	 * menu. Calling it again replaces the menu and listener with new instances.
	 */
	private void setupMenu(){
		dropList = new QuickAction(menuButton);			
		// Icons and most titles come from VarComponent's resources, while two titles come from the
		// application's resources. Each id must exist in the resources it is read from.
		forwardAction = new ActionItem(VarComponent.getResources().getDrawable(2130837923));
		forwardAction.setTitle(RenrenApplication.getInstance().getResources().getString(2131100267));
		commentAction = new ActionItem(VarComponent.getResources().getDrawable(2130837924));
		commentAction.setTitle(VarComponent.getResources().getString(2131100360));
		likeAction = new ActionItem(VarComponent.getResources().getDrawable(2130837925));
		likeAction.setTitle(VarComponent.getResources().getString(2131100946));
		deleteAction = new ActionItem(VarComponent.getResources().getDrawable(2130837919));
		deleteAction.setTitle(RenrenApplication.getInstance().getResources().getString(2131100947));
		reportAction = new ActionItem(VarComponent.getResources().getDrawable(2130838670));
		reportAction.setTitle(VarComponent.getResources().getString(2131100152));
		// The listener keeps its own reference to this QuickAction. Replacing dropList on the
		// holder later does not change what the listener shows.
		menuClickListener = new OnMenuOnclick(dropList);
		menuButton.setOnClickListener(menuClickListener);
		menuButtonLayout.setOnClickListener(menuClickListener);
	}
	

	/**
	 * Requires setupMenu to have run first; before that dropList is null and this call throws
	 * NullPointerException.
	 */
	private void dismissMenu(){
		dropList.dismiss();
	}
	
	
	/**
	 * Click handler that opens the QuickAction it was given. The same instance serves both the
	 * menu button and the menu layout.
	 */
	public class OnMenuOnclick implements View.OnClickListener{
		private QuickAction dropList = null;
		public OnMenuOnclick(QuickAction menu){
		    dropList = menu;
		}
		
		/**
		 * Swaps the menu this listener opens. Passing null makes the next click throw.
		 */
		private void setMenu(QuickAction menu){
			dropList = menu;
		}
		
		@Override
		public void onClick(View v){
			// Opens the popup with argument 4, whatever view was clicked.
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
	
	@Override
	public final void onSubjectChanged(NewsfeedSubject subject){
		this.subject = subject;
	}
	
	/**
	 * Applies partial updates keyed by name. A key that is absent or maps to null leaves its view
	 * untouched, so callers can send just the changed parts. The map itself must not be null.
	 */
	@Override
	public final void onDataUpdated(Map map){
		// Makes the comment area visible before filling it. Each view is switched only from GONE,
		// so a view set to INVISIBLE stays hidden even when a comment arrives.
		if(map.get("COMMENT") != null){
			if(this.commentLayout.getVisibility() == View.GONE){
				this.commentLayout.setVisibility(View.VISIBLE);
			}
			if(this.commentContainer.getVisibility() == View.GONE){
				this.commentContainer.setVisibility(View.VISIBLE);
			}
			if(this.commentText.getVisibility() == View.GONE){
				this.commentText.setVisibility(View.VISIBLE);
			}
			// The value must be a String; any other type throws ClassCastException.
			this.commentText.setText((String)map.get("COMMENT"));
		}
		
		// The image values must be Bitmaps. The bitmap is set as is; no scaling or copying happens
		// here.
		if(map.get("HEAD_BITMAP") != null){
			this.headImage.setImageBitmap((Bitmap)map.get("HEAD_BITMAP"));
		}
		
		// Only the first two photo slots are fed from this map.
		if(map.get("IMAGE_BITMAP0") != null){
			this.photoImage0.setImageBitmap((Bitmap)map.get("IMAGE_BITMAP0"));
		}
		if(map.get("IMAGE_BITMAP1") != null){
			this.photoImage1.setImageBitmap((Bitmap)map.get("IMAGE_BITMAP1"));
		}

	}
	
	@Override
	public final void onRefresh(){
		this.subject = null;
	}
}
