package com.meltavex.mobile.android.publisher;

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

	private InputPublisherViews(LayoutInflater inflater) {
		this(inflater, null);
	}

	/**
	 * The layout is inflated without attaching it to root; root only supplies layout parameters.
	 */
	public InputPublisherViews(LayoutInflater inflater, ViewGroup root) {
		rootView = (ViewGroup) inflater.inflate(2130903068, root, false);
		editText = (PublisherEditText) rootView.findViewById(2131427447);
		// The Done action is set on the editor so the keyboard shows Done rather than a newline.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		hintView = (TextView) rootView.findViewById(2131427456);
		hintView.setTextColor(Color.GRAY);
		titleView = (TextView) rootView.findViewById(2131427449);
		rootView.findViewById(2131427450);
		backButton = (ImageButton) rootView.findViewById(2131427434);
		cameraButton = (ImageButton) rootView.findViewById(2131427436);
		textCounter = (TextView) rootView.findViewById(2131427437);
		emotionContainer = (FrameLayout) rootView.findViewById(2131427435);
		sendButton = (ImageButton) rootView.findViewById(2131427439);
		atButton = (ImageButton) rootView.findViewById(2131427438);
		emojiButton = (ImageButton) rootView.findViewById(2131427433);
		rootView.findViewById(2131429698);
		topBar = (RelativeLayout) rootView.findViewById(2131427576);
		checkBox = (CheckBox) rootView.findViewById(2131427432);
		counterView = (TextView) rootView.findViewById(2131427453);
		progressBar = (ProgressBar) rootView.findViewById(2131427455);
		rootView.findViewById(2131427451);
		arrowIcon = (ImageView) rootView.findViewById(2131427454);
		// The same id is looked up just before with the result discarded; this field keeps the
		// view as a LinearLayout.
		progressContainer = (LinearLayout) rootView.findViewById(2131427451);
		imageIcon = (ImageView) rootView.findViewById(2131427452);
		divider = rootView.findViewById(2131427448);
		photoList = (PhotoShowList) rootView.findViewById(2131427829);
		photoContainer = (LinearLayout) rootView.findViewById(2131427827);
		sectionLayout = (LinearLayout) rootView.findViewById(2131427357);
		rootView.findViewById(2131427358);
		tipText = (TextView) rootView.findViewById(2131427831);
		layoutW = (LinearLayout) rootView.findViewById(2131427830);
		layoutX = (LinearLayout) rootView.findViewById(2131427833);
		layoutU = (LinearLayout) rootView.findViewById(2131427834);
		layoutV = (LinearLayout) rootView.findViewById(2131427835);
		rootView.findViewById(2131427828);
		rootView.findViewById(2131429686);
		rootView.findViewById(2131429692);
		rootView.findViewById(2131429693);
		rootView.findViewById(2131428840);
		logoImage = (ImageView) rootView.findViewById(2131429689);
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
	public ViewGroup rootView;

	public LinearLayout layoutW;
	public LinearLayout layoutX;
	public LinearLayout layoutU;
	public LinearLayout layoutV;
	public LinearLayout sectionLayout;

	public View divider;

	public ImageView logoImage;

}
