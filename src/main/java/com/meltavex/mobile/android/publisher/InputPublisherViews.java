/*
 * Inflates the shared publisher layout and exposes its child views as public fields, which the
 * fragment and themes change directly. The constructor looks each view up by id and casts it, so
 * the layout must hold the expected view types. Field names do not follow the ids they hold:
 * sendButton is emotion_btn, backButton is poi_btn, and emojiButton is voice_btn. Check the
 * constructor before relying on a name.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InputPublisherViews {

	/**
	 * Same as the public constructor with no parent, so the inflated root gets no layout
	 * parameters from a parent.
	 */
	private InputPublisherViews(LayoutInflater inflater) {
		this(inflater, null);
	}

	public InputPublisherViews(LayoutInflater inflater, ViewGroup root) {
		// With attachToRoot false, root only supplies layout parameters. The caller must add
		// rootView to a parent itself.
		rootView = (ViewGroup) inflater.inflate(R.layout.common_publisher_layout, root, false);
		editText = (PublisherEditText) rootView.findViewById(R.id.input_editor);
		// Gives the soft keyboard a Done action instead of a newline key.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// hintView is bound to the text_counter id, while textCounter below is bound to
		// photo_count.
		hintView = (TextView) rootView.findViewById(R.id.text_counter);
		hintView.setTextColor(Color.GRAY);
		titleView = (TextView) rootView.findViewById(R.id.publish_line);
		rootView.findViewById(R.id.publish_poi);
		backButton = (ImageButton) rootView.findViewById(R.id.poi_btn);
		cameraButton = (ImageButton) rootView.findViewById(R.id.image_btn);
		textCounter = (TextView) rootView.findViewById(R.id.photo_count);
		emotionContainer = (FrameLayout) rootView.findViewById(R.id.photo_framelayout);
		sendButton = (ImageButton) rootView.findViewById(R.id.emotion_btn);
		atButton = (ImageButton) rootView.findViewById(R.id.at_friend_btn);
		emojiButton = (ImageButton) rootView.findViewById(R.id.voice_btn);
		rootView.findViewById(R.id.gridview);
		topBar = (RelativeLayout) rootView.findViewById(R.id.emontion_layout);
		checkBox = (CheckBox) rootView.findViewById(R.id.whisper);
		counterView = (TextView) rootView.findViewById(R.id.position_text);
		progressBar = (ProgressBar) rootView.findViewById(R.id.location_progressbar);
		rootView.findViewById(R.id.poi_area_layout);
		arrowIcon = (ImageView) rootView.findViewById(R.id.arrow_image);
		// Same poi_area_layout looked up two lines earlier. The progress bar, arrow and icon sit
		// inside this area.
		progressContainer = (LinearLayout) rootView.findViewById(R.id.poi_area_layout);
		imageIcon = (ImageView) rootView.findViewById(R.id.poi_icon);
		divider = rootView.findViewById(R.id.poi_split_line);
		photoList = (PhotoShowList) rootView.findViewById(R.id.photoshow_list);
		photoContainer = (LinearLayout) rootView.findViewById(R.id.photo_show_layout);
		sectionLayout = (LinearLayout) rootView.findViewById(R.id.at_friend_layout);
		rootView.findViewById(R.id.at_friend_gridview);
		tipText = (TextView) rootView.findViewById(R.id.photo_preview_select_album_title);
		// The four layouts hold the album-selection and quality-selection areas of the photo
		// preview, in the order album, quality, high and low.
		layoutW = (LinearLayout) rootView.findViewById(R.id.photo_preview_select_album_layout);
		layoutX = (LinearLayout) rootView.findViewById(R.id.photo_preview_select_quality_layout);
		layoutU = (LinearLayout) rootView.findViewById(R.id.photo_preview_select_quality_highlayout);
		layoutV = (LinearLayout) rootView.findViewById(R.id.photo_preview_select_quality_lowerlayout);
		rootView.findViewById(R.id.photo_show_scrollview);
		rootView.findViewById(R.id.viewPager);
		rootView.findViewById(R.id.comment_emotion_button);
		rootView.findViewById(R.id.renren_emotion_button);
		rootView.findViewById(R.id.switch_point);
		logoImage = (ImageView) rootView.findViewById(R.id.show_toast);
	}

	private ImageView statusImage;
	private ProgressBar loadingProgress;
	private LinearLayout pagerContainer;
	private GridView emotionGrid;
	private LinearLayout indicatorLayout;
	private EditText titleEdit;
	private EditText contentEdit;
	private GridView tagGrid;
	private LinearLayout toolbarLayout;
	private ViewPager viewPager;
	private ImageButton leftArrowButton;
	private ImageButton rightArrowButton;
	private LinearLayout tagLayout;
	private HorizontalScrollView tagScrollView;
	private LinearLayout tagContainer;

	public ImageButton backButton;
	public TextView titleView;
	public FrameLayout emotionContainer;
	public ImageButton emojiButton;
	public ImageButton cameraButton;
	public ImageButton atButton;
	public ImageButton sendButton;
	public PublisherEditText editText;
	public TextView hintView;
	public TextView counterView;
	public TextView textCounter;
	public TextView tipText;
	public ProgressBar progressBar;

	public ImageView imageIcon;
	public ImageView arrowIcon;
	public LinearLayout progressContainer;

	public CheckBox checkBox;
	public RelativeLayout topBar;
	public PhotoShowList photoList;
	public LinearLayout photoContainer;
	/**
	 * The inflated tree that every public field was found in. It is not attached to any parent
	 * here.
	 */
	public ViewGroup rootView;

	public LinearLayout layoutW;
	public LinearLayout layoutX;
	public LinearLayout layoutU;
	public LinearLayout layoutV;
	public LinearLayout sectionLayout;

	public View divider;

	public ImageView logoImage;

}
