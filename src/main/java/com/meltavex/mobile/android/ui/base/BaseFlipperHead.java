/*
 * Builds and shows a configurable page header. A Mode object holds one header state: title,
 * buttons, icons, listeners, badge counts and layout flags. ModeBuilder fills that Mode through
 * many alias setters, and setMode pushes it onto the child views that onFinishInflate looked up,
 * so onFinishInflate must have run first. The click handlers are made once in the constructor and
 * read currentMode at click time, so showing a new mode rewires clicks without touching the views'
 * listeners. The fragment overload reads FlipperHeadMenu and BackTop annotations to build a
 * drop-down menu and a back-top action, both invoked by reflection. Stack animations fade the
 * header out and in, hiding parts afterwards and reshowing them from currentMode.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.utils.Methods;

import java.lang.reflect.InvocationTargetException;

/**
 * The layout it is inflated from must contain every flipperhead_* id looked up in onFinishInflate,
 * because setMode and the posted show and hide runnables use those views without null checks.
 */
public final class BaseFlipperHead extends LinearLayout {

	public static void reset() {
	}

	public static void clearState() {
	}

	/**
	 * A mutable holder of one header state, read each time setMode or postShowAll runs. setMode
	 * also writes back into some of its fields: firstVisible, showSideBar, firstText, firstIcon,
	 * startNewsIcon and startShowMax. A shown Mode therefore need not stay as its builder left it.
	 */
	public static class Mode {
		/**
		 * One of HOME_MODE, SECOND_MODE or FOOT_MODE; it picks the switch branch in setMode and
		 * postShowAll. Any other value matches no case and leaves the per-mode views as they were.
		 */
		public int mode;
		public Drawable firstIcon;
		public Drawable secondIcon;
		public Drawable leftIcon;
		public Drawable rightIcon;
		public String titleText;
		public String firstText;
		/**
		 * Read only when useRefresh is set: a non-empty value is copied into firstText by setMode,
		 * ahead of firstIconRes.
		 */
		public String firstTextSource;
		public String secondText;
		public String leftText;
		public String rightText;
		public Spanned titleSpanned;
		public View.OnClickListener headerClickListener;
		public View.OnClickListener secondaryClickListener;
		public View.OnClickListener firstClickListener;
		public View.OnClickListener secondClickListener;
		public View.OnClickListener startClickListener;
		public View.OnClickListener leftClickListener;
		public View.OnClickListener rightClickListener;
		/**
		 * Shows the drop-down image. postShowAll honours it only once a menu popup has been built.
		 */
		public boolean menuVisible = false;
		/**
		 * When true, the tab host replaces the title layout, both in setMode and in onLayout.
		 */
		public boolean showTabs = false;
		/**
		 * A drawable resource that setMode loads into firstIcon when useRefresh is set and
		 * firstTextSource is empty; 0 means none.
		 */
		public int firstIconRes = 0;
		public boolean firstVisible;
		public boolean secondVisible;
		public boolean keepLeft;
		public boolean firstSelected;
		public boolean sideFlag;
		public boolean secondSelected;
		/**
		 * Together with showStart, this makes setMode show the start button. In postShowAll's
		 * header branch it also lets firstVisible show the first button.
		 */
		public boolean firstInHeader;
		/**
		 * With 0, setMode uses the default start image and clears startNewsIcon and startShowMax.
		 */
		public int startIconRes = 0;
		public boolean showStart = false;
		public boolean showHeader = false;
		/**
		 * Takes effect only while headerClickListener is set, both in setMode and in postShowAll.
		 */
		public boolean showTitleArrow = true;
		/**
		 * With useRefresh set, clickRefresh chooses between two layouts. True shows the side bar
		 * and hides the first button; false hides the side bar and shows the first button.
		 */
		public boolean useRefresh = false;
		public boolean clickRefresh = false;
		public boolean showSideBar = false;
		public boolean showBubbleBar = false;
		/**
		 * Badge settings for the start and second buttons. The min and max flags choose the
		 * bubble, and the count is passed on only when the max bubble is set.
		 */
		public boolean startNewsIcon = false;
		public boolean secondNewsIcon = false;
		public boolean showLeftAction;
		public boolean showRightAction;
		public boolean startShowMin = false;
		public boolean startShowMax = false;
		public boolean secondShowMin = false;
		public boolean secondShowMax = false;
		public int startCount;
		public int secondCount;
		/** Whether the right button takes clicks, and its background resource (0 keeps the layout's). */
		public boolean rightEnabled = true;
		public int rightBackground;
		// Chat heads: connection progress and subtitle by the title, the "notifications off" marks of a
		// single chat (statusIcon) and a group (noticeIcon, closeIcon), auto-hide of a status title
		// and live refresh of the head; the head's background.
		public boolean showProgress;
		public String subtitle;
		public Drawable statusIcon;
		public boolean showStatusIcon;
		public Drawable noticeIcon;
		public Drawable closeIcon;
		public boolean isNoticeStopped;
		public boolean autoHide = true;
		public boolean autoRefresh;
		public Drawable background;

		/**
		 * Leaves mode at 0, the value of HOME_MODE, and turns on firstInHeader and showHeader.
		 * ModeBuilder's no-argument constructor starts from this.
		 */
		public Mode() {
			firstInHeader = true;
			showHeader = true;
		}

		/**
		 * Copies the first-button, title and header-listener arguments. It clears the second
		 * button, side bar, bubble bar, left and right parts and all badge state, and keeps the
		 * header and title arrow shown. Unlike the public constructor, it leaves firstInHeader
		 * false.
		 */
		private Mode(int mode, View.OnClickListener firstClickListener,
				View.OnClickListener headerClickListener, String titleText,
				String firstText, Drawable firstIcon, boolean sideFlag,
				boolean firstVisible) {
			super();
			this.mode = mode;
			this.firstIcon = firstIcon;
			this.titleText = titleText;
			this.headerClickListener = headerClickListener;
			this.firstClickListener = firstClickListener;
			this.firstText = firstText;
			this.firstVisible = firstVisible;
			this.secondIcon = null;
			this.secondClickListener = null;
			this.secondText = null;
			this.secondVisible = false;
			this.showSideBar = false;
			this.showBubbleBar = false;
			this.showHeader = true;
			this.showTitleArrow = true;
			this.startNewsIcon = false;
			this.secondNewsIcon = false;
			this.leftIcon = null;
			this.rightIcon = null;
			this.leftText = null;
			this.rightText = null;
			this.secondCount = 0;
			this.startCount = 0;
			this.secondShowMin = false;
			this.secondShowMax = false;
			this.startShowMax = false;
			this.startShowMin = false;
		}

		/**
		 * The two-button form of the constructor above; it also takes the second button's
		 * listener, text, icon and visibility.
		 */
		private Mode(int mode, View.OnClickListener firstClickListener,
				View.OnClickListener secondClickListener,
				View.OnClickListener headerClickListener, String titleText,
				String firstText, String secondText, Drawable firstIcon,
				Drawable secondIcon, boolean sideFlag, boolean firstVisible,
				boolean secondVisible) {
			super();
			this.mode = mode;
			this.firstIcon = firstIcon;
			this.secondIcon = secondIcon;
			this.titleText = titleText;
			this.headerClickListener = headerClickListener;
			this.firstClickListener = firstClickListener;
			this.secondClickListener = secondClickListener;
			this.firstText = firstText;
			this.secondText = secondText;
			this.firstVisible = firstVisible;
			this.secondVisible = secondVisible;
			this.showSideBar = false;
			this.showBubbleBar = false;
			this.showHeader = true;
			this.showTitleArrow = true;
			this.startNewsIcon = false;
			this.secondNewsIcon = false;
			this.leftIcon = null;
			this.rightIcon = null;
			this.leftText = null;
			this.rightText = null;
			this.secondCount = 0;
			this.startCount = 0;
			this.secondShowMin = false;
			this.secondShowMax = false;
			this.startShowMax = false;
			this.startShowMin = false;
		}
	}

	/** Left (back) button click, told the mode shown. */
	public interface OnFlipperHeadLeftButtonClickListener {
		void onClick(Mode mode);
	}

	/** Right button click, told the mode shown. */
	public interface OnFlipperHeadRightButtonClickListener {
		void onClick(Mode mode);
	}

	/**
	 * A fluent builder that writes straight into one Mode, with every setter returning this. The
	 * Mode(Mode) constructor edits an existing Mode in place, so anything already holding that
	 * Mode sees the changes. build() returns that same object rather than a copy.
	 */
	public static class ModeBuilder {
		private Mode mode;
		/**
		 * Set only by setMode, and checked by build(); with assertions enabled, a builder whose
		 * mode number was never set fails in build().
		 */
		private boolean modeSet = false;

		public ModeBuilder() {
			this.mode = new Mode();
		}

		public ModeBuilder(Mode mode) {
			this.mode = mode;
		}

		private ModeBuilder getBuilder() {
			return this;
		}

		/**
		 * Formats the string resource with args through the application instance, so it works
		 * before any header view exists.
		 */
		private ModeBuilder setSecondTextRes(int resId, Object... args) {
			return setSecondText(RenrenApplication.getInstance().getString(
					resId, args));
		}

		public final ModeBuilder setLeftIcon(Drawable icon) {
			this.mode.leftIcon = icon;
			return this;
		}

		public final ModeBuilder setRightIcon(Drawable icon) {
			this.mode.rightIcon = icon;
			return this;
		}

		public final ModeBuilder setLeftText(String text) {
			this.mode.leftText = text;
			return this;
		}

		public final ModeBuilder setRightText(String text) {
			this.mode.rightText = text;
			return this;
		}

		public final ModeBuilder setLeftClick(View.OnClickListener listener) {
			this.mode.leftClickListener = listener;
			return this;
		}

		public final ModeBuilder setRightClick(View.OnClickListener listener) {
			this.mode.rightClickListener = listener;
			return this;
		}

		private ModeBuilder setKeepLeft(boolean keep) {
			this.mode.keepLeft = keep;
			return this;
		}

		/**
		 * Read only in FOOT_MODE, where it shows or hides the left button.
		 */
		public final ModeBuilder setShowLeftAction(boolean show) {
			this.mode.showLeftAction = show;
			return this;
		}

		/**
		 * In FOOT_MODE this shows or hides the right button. In SECOND_MODE it shows or hides the
		 * bottom bar that holds it, and the right button itself is always made visible.
		 */
		public final ModeBuilder setShowRightAction(boolean show) {
			this.mode.showRightAction = show;
			return this;
		}

		public final ModeBuilder setSideFlag(boolean flag) {
			this.mode.sideFlag = false;
			return this;
		}

		public final ModeBuilder setFirstInHeader(boolean flag) {
			this.mode.firstInHeader = flag;
			return this;
		}

		/**
		 * The menu that this image opens exists only after setMode(Mode, BaseFragment) has found a
		 * complete FlipperHeadMenu annotation.
		 */
		public final ModeBuilder setMenuVisible(boolean visible) {
			this.mode.menuVisible = visible;
			return this;
		}

		/**
		 * Takes a resource id; 0 means the default image, and setMode then clears the start badge
		 * flags.
		 */
		public final ModeBuilder setStartIcon(int resId) {
			this.mode.startIconRes = resId;
			return this;
		}

		/**
		 * Read by postShowAll and by the runnable that setMode posts. setMode itself shows the
		 * title whenever showTabs is false, whatever this flag holds.
		 */
		public final ModeBuilder setShowHeader(boolean show) {
			this.mode.showHeader = show;
			return this;
		}

		public final ModeBuilder setShowTabs(boolean show) {
			this.mode.showTabs = show;
			return this;
		}

		/**
		 * Either this flag or firstInHeader makes setMode show the start button and its container.
		 */
		public final ModeBuilder setShowStart(boolean show) {
			this.mode.showStart = show;
			return this;
		}

		// The names under which screens set the same parts of a mode.
		public final ModeBuilder setType(int mode) { return setMode(mode); }
		public final ModeBuilder setStyle(int mode) { return setMode(mode); }
		public final ModeBuilder setHeadType(int mode) { return setMode(mode); }
		public final ModeBuilder setLeftType(int mode) { return setMode(mode); }
		public final ModeBuilder setTitle(String text) { return setTitleText(text); }
		public final ModeBuilder setTitle(int resId, Object... args) { return setTitleTextRes(resId, args); }
		public final ModeBuilder setTitleClickListener(View.OnClickListener l) { return setHeaderClick(l); }
		public final ModeBuilder setLeftClickListener(View.OnClickListener l) { return setLeftClick(l); }
		public final ModeBuilder setLeftListener(View.OnClickListener l) { return setStartClick(l); } // the shown start (back) button
		public final ModeBuilder setLeftButtonListener(View.OnClickListener l) { return setLeftClick(l); }
		public final ModeBuilder setBackListener(View.OnClickListener l) { return setLeftClick(l); }
		public final ModeBuilder setBackClickListener(View.OnClickListener l) { return setLeftClick(l); }
		public final ModeBuilder setRightClickListener(View.OnClickListener l) { return setRightClick(l); }
		public final ModeBuilder setRightListener(View.OnClickListener l) { return setRightClick(l); }
		public final ModeBuilder setRightButtonListener(View.OnClickListener l) { return setRightClick(l); }
		/**
		 * Every visibility alias from here to the back aliases lands on showLeftAction, which only
		 * FOOT_MODE reads.
		 */
		public final ModeBuilder setShowLeft(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setLeftVisible(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setLeftButtonVisible(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder showLeftButton(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setShowBack(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setBackVisible(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setBackEnabled(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder showBackButton(boolean show) { return setShowLeftAction(show); }
		/**
		 * These aliases set showRightAction.
		 */
		public final ModeBuilder setShowRight(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setRightVisible(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setRightButtonVisible(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setShowRightButton(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder showRightButton(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setRightButtonText(String text) { return setRightText(text); }
		public final ModeBuilder setRightImage(Drawable icon) { return setRightIcon(icon); }
		public final ModeBuilder setRightDrawable(Drawable icon) { return setRightIcon(icon); }
		public final ModeBuilder setRightButtonIcon(Drawable icon) { return setRightIcon(icon); }
		public final ModeBuilder setBackDrawable(Drawable icon) { return setLeftIcon(icon); }
		public final ModeBuilder setLeftDrawable(Drawable icon) { return setLeftIcon(icon); }
		public final ModeBuilder setLeftImage(Drawable icon) { return setLeftIcon(icon); }
		public final ModeBuilder setShowMenu(boolean visible) { return setMenuVisible(visible); }
		/**
		 * Sets useRefresh. setMode then hides the menu image and chooses between first-button
		 * refresh and side-bar refresh by clickRefresh.
		 */
		public final ModeBuilder setRefreshEnabled(boolean enabled) { this.mode.useRefresh = enabled; return this; }
		/**
		 * Wraps the typed listener so that a left-button click passes the Mode this builder was
		 * filling when the wrapper was made, captured as target. It is not necessarily the mode
		 * the head shows later.
		 */
		public final ModeBuilder setOnBackClickListener(final OnFlipperHeadLeftButtonClickListener l) {
			final Mode target = this.mode;
			return setLeftClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.onClick(target);
				}
			});
		}
		/**
		 * Same capture as setOnBackClickListener, for the right button.
		 */
		public final ModeBuilder setOnRightClickListener(final OnFlipperHeadRightButtonClickListener l) {
			final Mode target = this.mode;
			return setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.onClick(target);
				}
			});
		}
		public final ModeBuilder setShowTitleArrow(boolean show) { this.mode.showTitleArrow = show; return this; }
		public final ModeBuilder setShowArrow(boolean show) { return setShowTitleArrow(show); }
		public final ModeBuilder setTitleMode(int mode) { return setMode(mode); }
		public final ModeBuilder setText(String text) { return setTitleText(text); }
		public final ModeBuilder setTitleVisible(boolean show) { return setShowHeader(show); }
		public final ModeBuilder setShowTitle(boolean show) { return setShowHeader(show); }
		public final ModeBuilder showTitle(boolean show) { return setShowHeader(show); }
		public final ModeBuilder setShowMiddle(boolean show) { return setShowHeader(show); }
		/**
		 * Only false changes anything: it drops the header listener, and setMode and postShowAll
		 * then leave the title unclickable with no arrow. True keeps whatever listener is already
		 * set.
		 */
		public final ModeBuilder setTitleClickable(boolean clickable) { if (!clickable) this.mode.headerClickListener = null; return this; }
		public final ModeBuilder setTitleSelectable(boolean clickable) { return setTitleClickable(clickable); }
		public final ModeBuilder setTitleEnabled(boolean clickable) { return setTitleClickable(clickable); }
		public final ModeBuilder setMenuEnabled(boolean visible) { return setMenuVisible(visible); }
		public final ModeBuilder setMenuClickListener(View.OnClickListener l) { return setHeaderClick(l); }
		public final ModeBuilder setFlag(boolean flag) { return setSideFlag(flag); }
		public final ModeBuilder setShowLeftButton(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setLeftArrow(boolean show) { return setShowLeftAction(show); }
		/**
		 * False nulls the text, so setMode skips setText; the button keeps any text it shows from
		 * an earlier mode.
		 */
		public final ModeBuilder setLeftTextVisible(boolean show) { if (!show) this.mode.leftText = null; return this; }
		public final ModeBuilder setRightTextVisible(boolean show) { if (!show) this.mode.rightText = null; return this; }
		public final ModeBuilder setShowButton(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setButtonVisible(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setShowRightImage(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setHasRightButton(boolean show) { return setShowRightAction(show); }
		public final ModeBuilder setActionVisible(boolean show) { return setShowRightAction(show); }
		/**
		 * The argument is inverted here: hidden true sets showRightAction false.
		 */
		public final ModeBuilder setRightHidden(boolean hidden) { return setShowRightAction(!hidden); }
		/**
		 * setMode applies this with setEnabled on every call, unlike texts and icons, which it
		 * applies only when non-null.
		 */
		public final ModeBuilder setRightEnabled(boolean enabled) { this.mode.rightEnabled = enabled; return this; }
		public final ModeBuilder setShowLoading(boolean show) { this.mode.showProgress = show; return this; }
		public final ModeBuilder setBackground(Drawable background) { this.mode.background = background; return this; }
		public final ModeBuilder setRightButtonEnabled(boolean enabled) { return setRightEnabled(enabled); }
		public final ModeBuilder setEnabled(boolean enabled) { return setRightEnabled(enabled); }
		public final ModeBuilder setVisible(boolean show) { return setShowHeader(show); }
		/**
		 * Note the split: setClickListener targets the left button, while setOnClickListener
		 * targets the right one.
		 */
		public final ModeBuilder setClickListener(View.OnClickListener l) { return setLeftClick(l); }
		public final ModeBuilder setOnClickListener(View.OnClickListener l) { return setRightClick(l); }
		public final ModeBuilder setRightIconListener(View.OnClickListener l) { return setRightClick(l); }
		public final ModeBuilder setLeftEnabled(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setHasBackButton(boolean show) { return setShowLeftAction(show); }
		public final ModeBuilder setOnLeftClickListener(View.OnClickListener l) { return setLeftClick(l); }
		public final ModeBuilder setShowRightText(boolean show) { return setRightTextVisible(show); }
		/**
		 * False nulls the icon, so setMode skips setImageDrawable and the button keeps any icon
		 * already shown.
		 */
		public final ModeBuilder setRightIconVisible(boolean show) { if (!show) this.mode.rightIcon = null; return this; }
		public final ModeBuilder setRightButtonIconVisible(boolean show) { return setRightIconVisible(show); }
		public final ModeBuilder setIcon(Drawable icon) { return setRightIcon(icon); }
		public final ModeBuilder setButtonText(String text) { return setRightText(text); }
		/**
		 * Formats the resource with args through the application instance, like setTitleTextRes.
		 */
		public final ModeBuilder setRightText(int resId, Object... args) { return setRightText(RenrenApplication.getInstance().getString(resId, args)); }
		public final ModeBuilder setActionText(String text) { return setRightText(text); }
		public final ModeBuilder setButtonListener(View.OnClickListener l) { return setRightClick(l); }
		public final ModeBuilder setActionListener(View.OnClickListener l) { return setRightClick(l); }

		/**
		 * The only setter that marks modeSet. It stores any int, but build() asserts HOME_MODE or
		 * SECOND_MODE, so a FOOT_MODE Mode passes build() only with assertions off.
		 */
		public final ModeBuilder setMode(int mode) {
			this.mode.mode = mode;
			modeSet = true;
			return this;
		}

		public final ModeBuilder setTitleText(String text) {
			this.mode.titleText = text;
			return this;
		}

		/**
		 * getString(resId, args) fills the resource's format specifiers from args.
		 */
		public final ModeBuilder setTitleTextRes(int resId, Object... args) {
			return setTitleText(RenrenApplication.getInstance().getString(resId,
					args));
		}

		/**
		 * setMode uses this in preference to titleText.
		 */
		public final ModeBuilder setTitleSpanned(Spanned spanned) {
			this.mode.titleSpanned = spanned;
			return this;
		}

		/**
		 * A non-null listener makes the title clickable, gives it the title background in
		 * postShowAll and allows the arrow to show.
		 */
		public final ModeBuilder setHeaderClick(View.OnClickListener listener) {
			this.mode.headerClickListener = listener;
			return this;
		}

		/**
		 * Shown only while firstText is null, because setMode puts text on the first button ahead
		 * of an icon.
		 */
		public final ModeBuilder setFirstIcon(Drawable icon) {
			this.mode.firstIcon = icon;
			return this;
		}

		/**
		 * Unlike the first button, the second one gets its icon even when it also has text.
		 */
		public final ModeBuilder setSecondIcon(Drawable icon) {
			String stsString = "actionBackGround2 " + icon;
			this.mode.secondIcon = icon;
			return this;
		}

		/**
		 * The head's firstClick handler calls this. While it is null, secondaryClickListener is
		 * called instead.
		 */
		public final ModeBuilder setFirstClick(View.OnClickListener listener) {
			this.mode.firstClickListener = listener;
			return this;
		}

		public final ModeBuilder setFirstTextRes(int resId, Object... args) {
			return setFirstText(RenrenApplication.getInstance().getString(resId,
					args));
		}

		public final ModeBuilder setSecondClick(View.OnClickListener listener) {
			this.mode.secondClickListener = listener;
			return this;
		}

		/**
		 * In SECOND_MODE, setMode shows the first button from this flag, while HOME_MODE and
		 * FOOT_MODE hide it regardless. useRefresh overwrites the flag.
		 */
		public final ModeBuilder setFirstVisible(boolean visible) {
			this.mode.firstVisible = visible;
			return this;
		}

		public final ModeBuilder setFirstText(String text) {
			this.mode.firstText = text;
			return this;
		}

		public final ModeBuilder setSecondVisible(boolean visible) {
			this.mode.secondVisible = visible;
			return this;
		}

		public final ModeBuilder setSecondText(String text) {
			this.mode.secondText = text;
			return this;
		}

		/**
		 * Run by the start button's handler, which the view's constructor creates.
		 */
		public final ModeBuilder setStartClick(View.OnClickListener listener) {
			this.mode.startClickListener = listener;
			return this;
		}

		public final ModeBuilder setFirstSelected(boolean selected) {
			this.mode.firstSelected = false;
			return this;
		}

		public final ModeBuilder setSecondSelected(boolean selected) {
			this.mode.secondSelected = false;
			return this;
		}

		/**
		 * A fallback for first-button clicks, used only while firstClickListener is null.
		 */
		public final ModeBuilder setSecondaryClick(View.OnClickListener listener) {
			this.mode.secondaryClickListener = listener;
			return this;
		}

		/**
		 * Returns the builder's own Mode. The asserts run only when assertions are enabled.
		 */
		public final Mode build() {
			assert modeSet : "BaseFlipperHead: Mode.mode must be set";
			assert mode.mode == HOME_MODE || mode.mode == SECOND_MODE : "BaseFlipperHead: Mode.mode must be HOME_MODE or SECOND_MODE";
			return mode;
		}
	}

	/**
	 * The mode numbers matched by the switches in setMode and postShowAll.
	 */
	static final int HOME_MODE = 0;
	static final int SECOND_MODE = 1;
	static final int FOOT_MODE = 2;

	private static final String TAG = "BaseFlipperHead";

	/**
	 * All header buttons are looked up in onFinishInflate.
	 */
	private FlipperHeadButton firstButton;
	private FlipperHeadButton secondButton;
	private FlipperHeadButton leftButton;
	private FlipperHeadButton rightButton;
	private FlipperHeadButton startButton;

	TextView titleView;
	FrameLayout startContainer;
	ImageView backImage;
	ImageView leftImage;
	ImageView centerImage;
	LinearLayout titleLayout;
	ImageView titleArrow;
	TabHost tabHost;
	ImageView menuImage;
	LinearLayout bubbleBar;
	LinearLayout bottomBar;
	/**
	 * Starts as the shared DEFAULT_MODE, so the click handlers and postShowAll have a Mode to read
	 * before the first setMode. Every handler reads this field when its event happens.
	 */
	Mode currentMode = DEFAULT_MODE;
	PopupWindow menuPopup;
	private ListView menuList;
	ImageView backTopImage;
	private LinearLayout sideBar;
	private Rect hitRect = new Rect();
	private EnableDispatchHandler dispatchHandler = new EnableDispatchHandler(this);
	private boolean pendingFlag;
	/**
	 * Loaded from resources in the constructor and again on every onMeasure, then forced as the
	 * exact height.
	 */
	private int headerHeight;
	private AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut;
	private boolean finishWithAnim;
	private LinearLayout subLayout;
	private static final int MSG_ENABLE_DISPATCH = 0x03e8;

	/**
	 * A HOME_MODE Mode that every instance shares as its starting currentMode. It passes build()'s
	 * asserts because setMode was called on its builder.
	 */
	private static Mode DEFAULT_MODE = new ModeBuilder().setMode(HOME_MODE).build();

	/**
	 * Creates the click handlers and the fade animations. onFinishInflate later attaches those
	 * handlers to the views, so they must exist before it runs.
	 */
	public BaseFlipperHead(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.startClickHandler = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMode.startClickListener != null) {
					currentMode.startClickListener.onClick(v);
				}
			}
		};
		headerHeight = (int) getResources().getDimension(R.dimen.header_height);
		// Adding 0.5 before the int cast rounds a positive dimension to the nearest pixel: 150.6
		// becomes 151.
		menuWidth = (int) (getResources().getDimension(R.dimen.menu_width) + 0.5);
		this.fadeIn = (AlphaAnimation) AnimationUtils.loadAnimation(context,
				R.anim.fade_in);
		// Both fades last 150 ms, overriding whatever duration the animation resources set.
		this.fadeIn.setDuration(150);
		this.fadeOut = (AlphaAnimation) AnimationUtils.loadAnimation(context,
				R.anim.fade_out);
		this.fadeOut.setDuration(150);
		// When the fade-in ends, postShowAll re-applies visibility from currentMode. When the
		// fade-out ends, postHideAll hides the parts. Both post their work, so it runs after the
		// animation callback returns.
		this.fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				BaseFlipperHead.this.postShowAll();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		this.fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				BaseFlipperHead.this.postHideAll();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		// Calls the mode's first listener, or the secondary one when that is null, then sets the
		// first button's selected state from firstSelected.
		this.firstClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMode.firstClickListener != null) {
					currentMode.firstClickListener.onClick(v);
				} else if (currentMode.secondaryClickListener != null) {
					currentMode.secondaryClickListener.onClick(v);
				}
				if (currentMode.firstSelected) {
					firstButton.setSelected(true);
				} else {
					firstButton.setSelected(false);
				}
			}
		};
		// Calls the mode's second listener, if any, then sets the second button's selected state
		// from secondSelected.
		this.secondClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMode.secondClickListener != null) {
					currentMode.secondClickListener.onClick(v);
				}
				if (currentMode.secondSelected) {
					secondButton.setSelected(true);
				} else {
					secondButton.setSelected(false);
				}
			}
		};
		// The left, right and title handlers only forward to the current mode's listener; a null
		// listener makes the click do nothing.
		this.leftClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentMode.leftClickListener != null) {
					currentMode.leftClickListener.onClick(v);
				}
			}
		};
		this.rightClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMode.rightClickListener != null) {
					currentMode.rightClickListener.onClick(v);
				}
			}
		};
		this.titleClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMode.headerClickListener != null) {
					currentMode.headerClickListener.onClick(v);
				}
			}
		};

	}

	private boolean isFinishWithAnim() {
		return finishWithAnim;
	}

	/**
	 * Starts from the header's width, subtracts the width of each visible part around the title,
	 * then a 10-pixel margin, and requests layout. A 720 px head with a 96 px start button and a
	 * 48 px title arrow visible leaves 720-96-48-10=566.
	 */
	final void updateMaxWidth() {
		int maxWidth = getWidth();
		// The block runs unless the start button is INVISIBLE; a GONE start button still enters
		// it, and its width then reads 0.
		if (startButton.getVisibility() != View.INVISIBLE) {
			maxWidth -= startButton.getWidth();
			if (backImage.getVisibility() == View.VISIBLE) {
				maxWidth -= backImage.getWidth();
			}
			if (leftImage.getVisibility() == View.VISIBLE) {
				// 有左边图标
				maxWidth -= leftImage.getWidth();
			}
			if (centerImage.getVisibility() == View.VISIBLE) {
				// 有中间图标
				maxWidth -= centerImage.getWidth();
			}
			if (firstButton.getVisibility() == View.VISIBLE) {
				// 有第一个button
				maxWidth -= firstButton.getWidth();
			}
			if (secondButton.getVisibility() == View.VISIBLE) {
				// 有第二个button
				maxWidth -= secondButton.getWidth();
			}
			if (menuImage.getVisibility() == View.VISIBLE) {
				// 下拉图标
				maxWidth -= menuImage.getWidth();
			}
			if (titleArrow.getVisibility() == View.VISIBLE) {
				// 小箭头
				maxWidth -= titleArrow.getWidth();
			}

			maxWidth -= 10; // 留10颗豆过来保安全吧
			String msg = "title::maxWidth::" + maxWidth;
			requestLayout();
			invalidate();
		}
	}

	/** A page animation of the stack starts: the header fades out (postHideAll at its end). */
	public final void onPushAnimationStart() {
		startAnimation(this.fadeOut);
	}

	/**
	 * Same fade-out as a push.
	 */
	public final void onPopAnimationStart() {
		startAnimation(this.fadeOut);
	}

	/** The page animation ended (or a root page came without one): the header fades in (postShowAll). */
	public final void onStackAnimationEnd() {
		startAnimation(this.fadeIn);
	}

	/**
	 * Clears selection on both buttons. Their click handlers set it again from firstSelected and
	 * secondSelected on the next click.
	 */
	public final void resetSelection() {
		this.firstButton.setSelected(false);
		this.secondButton.setSelected(false);
	}

	final void applyIndex(int index) {
	}

	/**
	 * Posted so it runs on the UI thread after the current callback. The visibility of leftButton,
	 * rightButton, titleView, titleArrow, subLayout and backTopImage is left untouched, so those
	 * keep their state across a fade.
	 */
	public final void postHideAll() {
		post(new Runnable() {

			@Override
			public void run() {
				firstButton.setVisibility(View.GONE);
				secondButton.setVisibility(View.GONE);
				backImage.setVisibility(View.GONE);
				centerImage.setVisibility(View.GONE);
				leftImage.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				menuImage.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				bubbleBar.setVisibility(View.GONE);
				tabHost.setVisibility(View.GONE);
				startContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reads currentMode when the runnable runs, not when it was posted, so a setMode in between is
	 * the mode that gets shown.
	 */
	public final void postShowAll() {
		post(new Runnable() {

			@Override
			public void run() {
				// A header without tabs shows the title and start container. Otherwise the tab
				// host is shown and the title text hidden, which includes showHeader false with
				// showTabs false.
				if (currentMode.showHeader && !currentMode.showTabs) {
					titleView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					startContainer.setVisibility(View.VISIBLE);
					tabHost.setVisibility(View.GONE);
					// The first button is only ever shown here, never hidden, so it relies on
					// postHideAll having hidden it beforehand.
					if (currentMode.firstInHeader && currentMode.firstVisible) {
						firstButton.setVisibility(View.VISIBLE);
					}
					// Without a header listener the title background is made transparent and the
					// arrow is hidden; with one the title takes clicks.
					if (currentMode.headerClickListener == null) {
						titleLayout.setBackgroundColor(0x00ffffff);
						titleLayout.setClickable(false);
						titleArrow.setVisibility(View.GONE);
					} else {
						titleLayout
								.setBackgroundResource(R.drawable.flipperhead_title_bg);
						titleLayout.setClickable(true);
						if (currentMode.showTitleArrow) {
							titleArrow.setVisibility(View.VISIBLE);
						} else {
							titleArrow.setVisibility(View.GONE);
						}
					}
				} else {
					titleView.setVisibility(View.GONE);
					titleArrow.setVisibility(View.GONE);
					tabHost.setVisibility(View.VISIBLE);
				}
				// The menu image is touched only once a popup exists, and setMode(Mode,
				// BaseFragment) creates it from a FlipperHeadMenu annotation.
				if (menuPopup != null) {
					if (currentMode.menuVisible) {
						menuImage.setVisibility(View.VISIBLE);
					} else {
						menuImage.setVisibility(View.GONE);
					}
				}
				bubbleBar.setVisibility(currentMode.showBubbleBar ? View.VISIBLE : View.GONE);
				// Unlike setMode's switch, this one only shows parts and does not hide first or
				// second buttons whose flags are false. It relies on the fade-out's postHideAll
				// having hidden them first.
				switch (currentMode.mode) {
				case HOME_MODE:
					bottomBar.setVisibility(View.GONE);
					backImage.setVisibility(View.VISIBLE);
					centerImage.setVisibility(View.VISIBLE);
					leftImage.setVisibility(View.VISIBLE);
					break;
				case SECOND_MODE:
					// A second mode's right action (e.g. a profile's menu) shows alone at the head's right end.
					bottomBar.setVisibility(currentMode.showRightAction ? View.VISIBLE : View.GONE);
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.VISIBLE);
					if (currentMode.firstVisible) {
						firstButton.setVisibility(View.VISIBLE);
					}
					if (currentMode.secondVisible) {
						secondButton.setVisibility(View.VISIBLE);
					}
					break;
				case FOOT_MODE:
					bottomBar.setVisibility(View.VISIBLE);
					if (currentMode.showLeftAction) {
						leftButton.setVisibility(View.VISIBLE);
					} else {
						leftButton.setVisibility(View.GONE);
					}
					if (currentMode.showRightAction) {
						rightButton.setVisibility(View.VISIBLE);
					} else {
						rightButton.setVisibility(View.GONE);
					}
					backImage.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
	}

	/**
	 * Returns the live Mode, not a copy; edits to it show after the next setMode or postShowAll.
	 */
	public final Mode getMode() {
		return this.currentMode;
	}

	/**
	 * Dismisses an open menu popup, whose x offset came from the old header width, then reruns
	 * updateMaxWidth for the new size.
	 */
	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (menuPopup != null && this.menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		updateMaxWidth();
	}

	private OnClickListener firstClick;
	/**
	 * Assigned once in the constructor. It is the popup's width and also its right-aligned offset
	 * from the header's width.
	 */
	final int menuWidth;

	private OnClickListener secondClick;
	private OnClickListener titleClick;
	private OnClickListener leftClick;
	private OnClickListener rightClick;
	private OnClickListener startClickHandler;

	/**
	 * Looks up every child by id and attaches the constructor's handlers. startButton is the only
	 * lookup checked for null, though setMode later uses it without a check. This must run before
	 * any setMode, which dereferences these fields.
	 */
	@Override
	protected final void onFinishInflate() {
		findViewById(R.id.flipperhead_subitems_content);
		this.startButton = (FlipperHeadButton) findViewById(R.id.flipperhead_start_img);
		if (this.startButton != null) {
			this.startButton.setOnClickListener(startClickHandler);
		}
		this.startContainer = (FrameLayout) findViewById(R.id.flipperhead_start_box);
		this.leftImage = (ImageView) findViewById(R.id.flipperhead_left_image);
		this.backImage = (ImageView) findViewById(R.id.flipperhead_back_img);
		this.centerImage = (ImageView) findViewById(R.id.flipperhead_center_image);
		this.firstButton = (FlipperHeadButton) findViewById(R.id.flipperhead_first_text);
		this.secondButton = (FlipperHeadButton) findViewById(R.id.flipperhead_last_text);
		this.titleView = (TextView) findViewById(R.id.flipperhead_title_text);
		this.titleLayout = (LinearLayout) findViewById(R.id.flipperhead_title);
		this.titleArrow = (ImageView) findViewById(R.id.flipperhead_title_arrow);
		this.menuImage = (ImageView) findViewById(R.id.flipperhead_menu);
		this.backTopImage = (ImageView) findViewById(R.id.flipperhead_backtop);

		this.firstButton.setOnClickListener(firstClick);
		this.secondButton.setOnClickListener(secondClick);
		this.titleLayout.setOnClickListener(titleClick);

		this.subLayout = (LinearLayout) findViewById(R.id.flipperhead_subbuttons);
		this.bubbleBar = (LinearLayout) findViewById(R.id.flipperhead_bubbleBar);
		this.bottomBar = (LinearLayout) findViewById(R.id.flipperhead_bottomBar);
		this.leftButton = (FlipperHeadButton) findViewById(R.id.flipperhead_leftButton);
		this.rightButton = (FlipperHeadButton) findViewById(R.id.flipperhead_rightButton);
		this.leftButton.setOnClickListener(leftClick);
		this.rightButton.setOnClickListener(rightClick);
		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
	}

	/**
	 * After the normal LinearLayout pass, re-places the tab host or the title layout. It is
	 * centered on the header's width, then shifted left by the start container's width and by a
	 * further scaled 20 when that container is visible.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// For a 720 px head with l=0, a 300 px title, a 96 px start container and a buttonOffset
		// of 30, the title spans 360-150-96-30=84 to 84+300=384.
		int centerOffset = this.getMeasuredWidth() / 2;
		int buttonOffset = 0;
		// this.VISIBLE is View.VISIBLE reached through an instance, which is why the static-access
		// warning is suppressed.
		if(this.startContainer.getVisibility() == this.VISIBLE)
		{
			buttonOffset =Methods.scaleIntFloat(20);
		}
		// With tabs, only a visible tab host is placed; without tabs, only a visible title layout.
		// In each case the other view is hidden.
		if (this.currentMode.showTabs) {
			if (tabHost.getVisibility() == View.VISIBLE) {
				tabHost.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				int startBtnOffset = 0;
				if (startContainer.getVisibility() == VISIBLE) {
					startBtnOffset = startContainer.getMeasuredWidth();
				}
				tabHost.layout(centerOffset + l
						- (tabHost.getMeasuredWidth() / 2) - startBtnOffset - buttonOffset, t,
						centerOffset + l
								- (tabHost.getMeasuredWidth() / 2)
								+ tabHost.getMeasuredWidth()
								- startBtnOffset- buttonOffset, b);
			}
		} else {
			if (this.titleLayout.getVisibility() == View.VISIBLE) {
				tabHost.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);

				int startBtnOffset = 0;
				if (this.startContainer.getVisibility() == View.VISIBLE) {
					startBtnOffset = startContainer.getMeasuredWidth();
				}
				titleLayout
						.layout(centerOffset + l
								- (titleLayout.getMeasuredWidth() / 2)
								- startBtnOffset- buttonOffset, t, centerOffset
								+ l
								- (titleLayout.getMeasuredWidth() / 2)
								+ titleLayout.getMeasuredWidth()
								- startBtnOffset- buttonOffset, b);
			}
		}
	}

	/**
	 * Forces the height to exactly header_height whatever the parent offers, reloading the
	 * dimension each time; the width follows the given spec.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.headerHeight = (int) getResources().getDimension(
				R.dimen.header_height);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				this.headerHeight, MeasureSpec.EXACTLY));
	}

	/**
	 * A static nested class, so it refers to its host only through the host field rather than an
	 * implicit outer reference.
	 */
	private static class EnableDispatchHandler extends Handler {
		private BaseFlipperHead host;

		private EnableDispatchHandler(BaseFlipperHead t) {
			this.host = t;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BaseFlipperHead.MSG_ENABLE_DISPATCH:
				break;
			default:
				break;
			}
		}
	}

	public final void setIsFinishActivityWithAnim(boolean besetFinishWithAnim) {
		finishWithAnim = besetFinishWithAnim;
	}

	/**
	 * Shows a mode given only by its number.
	 */
	public final void setMode(int mode) {
		// Builds a fresh Mode from defaults, so currentMode drops the previous title, listeners
		// and button flags. The views keep texts and icons already shown, because setMode sets
		// those only when non-null.
		setMode(new ModeBuilder().setMode(mode).build());
	}

	/**
	 * Null is ignored and the current mode kept. Otherwise the mode is stored and applied in a
	 * fixed order. Tabs or title come first, then the refresh or menu choice, then button contents
	 * and title text. The start button, bars, badges and menu image follow, and the per-mode
	 * switch, which has the last word on visibility, comes last. Finally it requests layout and
	 * posts updateMaxWidth.
	 */
	public final void setMode(Mode mode) {
		if (mode != null) {
			this.currentMode = mode;

			if (mode.showTabs) {
				this.tabHost.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
			} else {
				if (this.tabHost != null) {
					this.tabHost.setVisibility(View.GONE);
				}
				titleLayout.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
			}

			// useRefresh forces the first button visible and the menu image hidden. It then loads
			// the first button's text or icon from firstTextSource or firstIconRes, writing into
			// the Mode object itself.
			if (mode.useRefresh) {
				assert this.menuImage.getVisibility() == View.GONE : "不支持此类型，既有下拉刷新，还有点击刷新，如果还木有明白，请联系作者解决此事！";
				this.currentMode.firstVisible = true;
				this.menuImage.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(mode.firstTextSource)) {
					mode.firstText = mode.firstTextSource;
				} else if (mode.firstIconRes != 0) {
					this.currentMode.firstIcon = getResources().getDrawable(
							mode.firstIconRes);
				}
				// With useRefresh and clickRefresh both true, this ends with showSideBar true and
				// firstVisible false.
				if (mode.clickRefresh) {
					mode.showSideBar = true;
					this.currentMode.firstVisible = false;
				} else {
					mode.showSideBar = false;
					this.currentMode.firstVisible = true;
				}
			} else {
				if (this.currentMode.menuVisible) {
					this.menuImage.setVisibility(View.VISIBLE);
				} else {
					this.menuImage.setVisibility(View.GONE);
				}
				if (this.menuImage.getVisibility() == View.VISIBLE) {
					this.menuImage
							.setImageResource(R.drawable.icon_drop_down_nor);
				}
			}

			// The text is cleared before being set. A null text or icon leaves whatever the button
			// shows from the previous mode.
			if (this.currentMode.leftText != null) {
				this.leftButton.setText("");
				this.leftButton.setText(this.currentMode.leftText);
			}
			if (this.currentMode.leftIcon != null) {
				this.leftButton.setImageDrawable(this.currentMode.leftIcon);
			}

			if (this.currentMode.rightText != null) {
				this.rightButton.setText("");
				this.rightButton.setText(this.currentMode.rightText);
			}
			if (this.currentMode.rightIcon != null) {
				this.rightButton.setImageDrawable(this.currentMode.rightIcon);
			}
			if (this.currentMode.rightBackground != 0) {
				this.rightButton.setBackgroundResource(this.currentMode.rightBackground);
			}
			// Applied on every call, so a mode's rightEnabled false lasts only until a mode with
			// true is shown.
			this.rightButton.setEnabled(this.currentMode.rightEnabled);

			// The first button shows text, or an icon only when the text is null.
			if (this.currentMode.firstText != null) {
				this.firstButton.setText("");
				this.firstButton.setText(this.currentMode.firstText);
			} else if (this.currentMode.firstIcon != null) {
				this.firstButton.setImageDrawable(this.currentMode.firstIcon);
			}

			if (this.currentMode.secondText != null) {
				this.secondButton.setText("");
				this.secondButton.setText(this.currentMode.secondText);
				if (this.currentMode.secondIcon != null) {
					this.secondButton
							.setImageDrawable(this.currentMode.secondIcon);
				}
			} else {
				if (this.currentMode.secondIcon != null) {
					this.secondButton
							.setImageDrawable(this.currentMode.secondIcon);
				}
			}
			// A spanned title wins over plain text; with neither, the previous title stays.
			if (this.currentMode.titleSpanned != null) {
				String msg = "8888" + mode.titleSpanned;
				this.titleView.setText(mode.titleSpanned);
			} else if (this.currentMode.titleText != null) {
				String msg = "0000" + this.currentMode.titleText;
				this.titleView.setText(this.currentMode.titleText);
			}
			// The title takes clicks, and shows its arrow where the mode asks, only with a title listener.
			titleLayout.setClickable(mode.headerClickListener != null);
			titleArrow.setVisibility(mode.headerClickListener != null && mode.showTitleArrow ? View.VISIBLE : View.GONE);
			// Every Mode from the public constructor has firstInHeader true, so the start button
			// shows by default. Without an icon resource it gets the default image, and its
			// max-bubble and news flags are reset.
			if (mode.showStart || mode.firstInHeader) {
				this.startButton.setVisibility(View.VISIBLE);
				this.startContainer.setVisibility(View.VISIBLE);
				if (mode.startIconRes == 0) {
					mode.startNewsIcon = false;
					mode.startShowMax = false;
					this.startButton.setImageResource(R.drawable.chat_icon_more);
				} else {
					this.startButton.setImageResource(mode.startIconRes);
				}
			} else {
				this.startButton.setVisibility(View.GONE);
				this.startContainer.setVisibility(View.GONE);
			}
			// Applied here and again from the same flag in the SECOND_MODE branch.
			if (this.currentMode.showSideBar) {
				this.subLayout.setVisibility(View.VISIBLE);
			} else {
				this.subLayout.setVisibility(View.GONE);
			}
			if (this.currentMode.showBubbleBar) {
				this.bubbleBar.setVisibility(View.VISIBLE);
			} else {
				this.bubbleBar.setVisibility(View.GONE);
			}
			// Bubble settings are pushed only while the news icon is on, and the count only for
			// the max bubble. The news icon visibility itself is set on every call.
			if (this.currentMode.startNewsIcon) {
				String msg = "newBubbleIcon " + "true min "
						+ this.currentMode.startShowMin + " max "
						+ this.currentMode.startShowMax + " count "
						+ this.currentMode.startCount;
				this.startButton.setShowMinBubble(currentMode.startShowMin);
				this.startButton.setShowMaxBubble(currentMode.startShowMax);
				if (this.currentMode.startShowMax) {
					this.startButton.setCount(currentMode.startCount);
				}
			}
			this.startButton.setNewsIconVisiable(currentMode.startNewsIcon);

			if (this.currentMode.secondNewsIcon) {
				String msg = "chatBubbleIcon " + "true min "
						+ this.currentMode.secondShowMin + " max "
						+ this.currentMode.secondShowMax + " count "
						+ this.currentMode.secondCount;
				this.secondButton.setShowMinBubble(currentMode.secondShowMin);
				this.secondButton.setShowMaxBubble(currentMode.secondShowMax);
				if (this.currentMode.secondShowMax) {
					this.secondButton.setCount(currentMode.secondCount);
				}
			}
			this.secondButton.setNewsIconVisiable(currentMode.secondNewsIcon);

			// This runs after the refresh branch, so menuVisible true shows the image again even
			// though useRefresh hid it.
			if (this.currentMode.menuVisible) {
				this.menuImage.setVisibility(View.VISIBLE);
			} else {
				this.menuImage.setVisibility(View.GONE);
			}
			if (this.menuImage.getVisibility() == View.VISIBLE) {
				this.menuImage.setImageResource(R.drawable.icon_drop_down_nor);
			}
			// HOME_MODE shows the back, left and center images and hides the first and second
			// buttons and the bottom bar.
			switch (this.currentMode.mode) {
			case HOME_MODE:
				this.backTopImage.setVisibility(View.VISIBLE);
				this.backImage.setVisibility(View.VISIBLE);
				this.leftImage.setVisibility(View.VISIBLE);
				this.centerImage.setVisibility(View.VISIBLE);
				this.firstButton.setVisibility(View.GONE);
				this.secondButton.setVisibility(View.GONE);
				this.bottomBar.setVisibility(View.GONE);
				break;
			// SECOND_MODE replaces those images with the first and second buttons according to
			// their flags, and always hides the left button.
			case SECOND_MODE:
				this.backTopImage.setVisibility(View.VISIBLE);
				this.backImage.setVisibility(View.GONE);
				this.leftImage.setVisibility(View.GONE);
				this.centerImage.setVisibility(View.GONE);
				this.bottomBar.setVisibility(this.currentMode.showRightAction ? View.VISIBLE : View.GONE);
				this.leftButton.setVisibility(View.GONE);
				this.rightButton.setVisibility(View.VISIBLE);
				if (this.currentMode.firstVisible) {
					this.firstButton.setVisibility(View.VISIBLE);
					String msg = "mactionbtn"
							+ (this.firstButton.getVisibility() == View.VISIBLE);
				} else {
					this.firstButton.setVisibility(View.GONE);
				}
				if (this.currentMode.secondVisible) {
					this.secondButton.setVisibility(View.VISIBLE);
				} else {
					this.secondButton.setVisibility(View.GONE);
				}
				if (this.currentMode.showSideBar) {
					this.subLayout.setVisibility(View.VISIBLE);
				} else {
					this.subLayout.setVisibility(View.GONE);
				}
				break;
			// FOOT_MODE is the only mode that hides backTopImage; its left and right buttons
			// follow showLeftAction and showRightAction.
			case FOOT_MODE:
				this.backTopImage.setVisibility(View.GONE);
				this.leftImage.setVisibility(View.GONE);
				this.centerImage.setVisibility(View.GONE);
				this.firstButton.setVisibility(View.GONE);
				this.secondButton.setVisibility(View.GONE);
				this.backImage.setVisibility(View.VISIBLE);
				this.bottomBar.setVisibility(View.VISIBLE);
				if (this.currentMode.showLeftAction) {
					this.leftButton.setVisibility(View.VISIBLE);
				} else {
					this.leftButton.setVisibility(View.GONE);
				}
				if (this.currentMode.showRightAction) {
					this.rightButton.setVisibility(View.VISIBLE);
				} else {
					this.rightButton.setVisibility(View.GONE);
				}
				break;
			}
			// requestLayout lets onLayout re-center the title for the new parts. updateMaxWidth is
			// posted so it runs after this call returns, and it is skipped while the header is
			// hidden.
			requestLayout();
			invalidate();
			post(new Runnable() {

				@Override
				public void run() {
					if (currentMode.showHeader) {
						updateMaxWidth();
					}
				}
			});
		}
	}

	/**
	 * FlipperHeadMenu offers several attributes for the same title list, and the first non-empty
	 * array in this order wins. After those comes a single non-zero title(), and otherwise an
	 * empty array, meaning no menu. With titles() empty and ids() holding A and B, the result is A
	 * and B.
	 */
	private static int[] menuTitles(FlipperHeadMenu m) {
		for (int[] ids : new int[][] { m.titles(), m.ids(), m.items(), m.menuIds(), m.menuTexts(), m.a() }) {
			if (ids.length != 0) {
				return ids;
			}
		}
		return m.title() != 0 ? new int[] { m.title() } : new int[0];
	}

	/**
	 * Picks the method names the same way: the first non-empty array, then a single non-empty
	 * method(), otherwise an empty array.
	 */
	private static String[] menuMethods(FlipperHeadMenu m) {
		for (String[] names : new String[][] { m.methods(), m.methodNames(), m.b() }) {
			if (names.length != 0) {
				return names;
			}
		}
		return m.method().length() != 0 ? new String[] { m.method() } : new String[0];
	}

	/**
	 * Returns the first non-empty name among the BackTop attributes, checked in this order, or an
	 * empty string when all are empty.
	 */
	private static String backTopMethod(BackTop b) {
		for (String name : new String[] { b.value(), b.method(), b.methodName(), b.a() }) {
			if (name.length() != 0) {
				return name;
			}
		}
		return "";
	}

	/**
	 * Reads the fragment class's annotations before applying the mode. The fragment must be
	 * non-null. The final setMode(mode) sets menuImage again from menuVisible, overriding the
	 * visibility chosen here whenever mode is non-null.
	 */
	public final void setMode(Mode mode, final BaseFragment fragment) {
		final Class<?> clazz = fragment.getClass();
		FlipperHeadMenu menuAnnotation = clazz
				.getAnnotation(FlipperHeadMenu.class);
		// A menu needs at least one title and one method name. Otherwise the image is hidden and
		// the popup dropped, which also stops postShowAll from touching the image.
		if (menuAnnotation != null && menuTitles(menuAnnotation).length != 0
				&& menuMethods(menuAnnotation).length != 0) {
			if (mode != null) {
				if (!mode.menuVisible) {
					this.menuImage.setVisibility(View.GONE);
				} else {
					this.menuImage.setVisibility(View.VISIBLE);
				}
			} else {
				this.menuImage.setVisibility(View.VISIBLE);
			}
			int[] menuAnno = menuTitles(menuAnnotation);
			String[] menuText = new String[menuAnno.length];
			for (int i = 0; i < menuAnno.length; ++i) {
				menuText[i] = getResources().getString(menuAnno[i]);
			}
			final String[] methodNames = menuMethods(menuAnnotation);
			// Titles and methods are paired by index, so their counts must match; a mismatch
			// throws before the list or popup is built.
			if (menuAnno.length != methodNames.length) {
				throw new RuntimeException("the menu length is inconsistent");
			}
			// The list and popup are created once and reused; later calls only replace the
			// adapter, the item listener and the menu image's click.
			if (this.menuList == null) {
				this.menuList = new ListView(getContext());
				this.menuList.setScrollingCacheEnabled(false);
				this.menuList.setDivider(getResources().getDrawable(
						R.drawable.menu_separator));
			}
			this.menuList.setAdapter(new ArrayAdapter<String>(getContext(),
					R.layout.test_text_view, menuText));
			this.menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						if (menuPopup != null) {
							menuPopup.dismiss();
						}
						// Dismisses the popup, then calls the public no-argument method named at
						// the clicked index. getMethod also finds inherited public methods. A
						// missing method or one that throws is logged, and the click is otherwise
						// ignored.
						clazz.getMethod(methodNames[position]).invoke(fragment);
					} catch (final NoSuchMethodException e) {
						Log.w(BaseFlipperHead.TAG, e);
					} catch (final InvocationTargetException e) {
						Log.w(BaseFlipperHead.TAG, e);
					} catch (final IllegalAccessException e) {
						Log.w(BaseFlipperHead.TAG, e);
					}
				}

			});

			// Focusable and outside-touchable with a background drawable, so a touch outside the
			// popup closes it.
			if (this.menuPopup == null) {
				this.menuPopup = new PopupWindow(this.menuList, this.menuWidth,
						LayoutParams.WRAP_CONTENT);
				this.menuPopup.setFocusable(true);
				this.menuPopup.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.menu_ic));
				this.menuPopup.setOutsideTouchable(true);
			}

			this.menuImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menuPopup != null) {
						// Drops the popup below the header, right-aligned: the x offset is the
						// header width minus the popup width, so 720-300 gives 420.
						menuPopup.showAsDropDown(BaseFlipperHead.this,
								BaseFlipperHead.this.getWidth() - menuWidth,
								-Methods.scaleInt(3));
					}
				}

			});
		} else {
			this.menuImage.setVisibility(View.GONE);
			this.menuPopup = null;
		}
		// set back-top action
		final BackTop backTopAnnotation = clazz.getAnnotation(BackTop.class);
		// The binding is replaced on every call, or cleared when the class has no BackTop, so a
		// previous fragment's action never carries over.
		if (backTopAnnotation != null) {
			this.backTopImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Any exception, including a missing method or one thrown by it, is
						// logged.
						clazz.getMethod(backTopMethod(backTopAnnotation)).invoke(fragment);
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}

			});
		} else {
			this.backTopImage.setOnClickListener(null);
		}
		setMode(mode);
	}

	/**
	 * Does nothing for a null fragment or one without a flipper head. Otherwise it takes the
	 * fragment's mode, calls ensureFlipperMode when none is set yet, and applies it with the
	 * annotation setup.
	 */
	public final void setMode(BaseFragment fragment) {
		if (fragment != null) {
			Mode mode = fragment.getFlipperMode();
			if (fragment.hasFlipperHead()) {
				if (mode == null) {
					mode = fragment.ensureFlipperMode();
				}
				setMode(mode, fragment);
			}

		}
	}

}
