/*
 * Lays out a desktop screen as two children side by side: a DesktopList navigation strip naviWidth
 * wide and a FlipperLayout content area in the remaining width. onFinishInflate finds both
 * children by id and registers this layout as all five of the flipper's listeners. onMeasure picks
 * the menu and right-margin widths from the current orientation and sizes each child exactly.
 * onLayout then shifts the flipper right by that width. Flipper callbacks redraw the layout and
 * hide the soft keyboard, and touches that reach this layout go to a ScrollOverListView.
 */
package com.meltavex.mobile.android.desktop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.PullUpdateTouchListener;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnLeftListener;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnOpenListener;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnRightListener;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnScrollListener;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnmoveListener;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;

/**
 * 
 * 整个桌面页面的Layout,包括侧边栏与内容区
 */
public class DesktopLayout extends FrameLayout implements FlipperLayout.OnLeftListener,FlipperLayout.OnOpenListener,FlipperLayout.OnRightListener,FlipperLayout.OnScrollListener,FlipperLayout.OnmoveListener{

	private static String SCROLL_FINISH_ACTION="com.meltavex.mobile.apad.scroll_finish";
	private static final int SWIPE_DURATION = 150;
	private static final int ANIM_DURATION = 200;

	/**
	 * Raw widths passed through Methods.pxToDip when measuring: landscape uses the open menu and
	 * right widths, portrait uses the closed menu width and no margin.
	 */
	private static final int NAVI_WIDTH_OPEN=290;
	private static final int NAVI_WIDTH_CLOSED=100;
	private static final int NAVI_WIDTH_OPEN_RIGHT=290;
	private static final int NO_MARGIN=0;
	private final static String TAG = "DesktopLayout";
	private ScrollOverListView listView;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float downX,downY;

	/**
	 * Set when the flipper reports open and cleared on close, each time followed by a redraw.
	 */
	private boolean shouldDrawList = false;
	private boolean isScrolling;
	private boolean isMoving;
	private boolean isOpen;
	private Rect leftRect = new Rect();
	private Rect rightRect = new Rect();
	/**
	 * Width given to the flipper in the latest measure pass; 0 until the first measure.
	 */
	private int contentWidth;
	private int contentHeight;

	private DesktopList desktopList;
	private FlipperLayout flipper;
	/**
	 * 已打开状态下向右偏移的距离
	 */
	static int rightMargin=0;

	/**
	 * 菜单栏的宽度
	 */
	private static int naviWidth = NAVI_WIDTH_OPEN;

	private Context context;
	public DesktopLayout(Context context) {
		this(context, null, 0);
	}
	public DesktopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public DesktopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Methods.isSdkAtLeast(12);
	}

	/**
	 * Repeats onMeasure's steps: it syncs the orientation flag, picks the widths, sizes both
	 * children exactly and publishes the menu width.
	 */
	private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		float desktopHeight = getResources().getDimension(R.dimen.desktop_height);
		float desktopWidth = getResources().getDimension(R.dimen.desktop_height);

		String size = "width:"+widthSize+" height:" + heightSize;

		if(getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			if(!Variables.isLandscape) { // 原来为竖屏
				Variables.isLandscape = true;
				Variables.initScreenMetrics(DesktopActivityManager.getInstance().getDesktopActivity());
			}
		} else if(getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			if(Variables.isLandscape) { // 原来为横屏
				Variables.isLandscape = false;
				Variables.initScreenMetrics(DesktopActivityManager.getInstance().getDesktopActivity());
			}
		}
		if(Variables.isLandscape) {
			this.naviWidth=Methods.pxToDip((float) NAVI_WIDTH_OPEN);
			this.rightMargin=Methods.pxToDip((float) NAVI_WIDTH_OPEN_RIGHT);
			String rightStr = "navi_width:" + naviWidth; 
		}else {
			this.naviWidth=Methods.pxToDip((float) NAVI_WIDTH_CLOSED);
			this.rightMargin=Methods.pxToDip((float) NO_MARGIN);
			String naviStr = "navi_width:" + naviWidth; 
		}
		contentWidth=widthSize - this.naviWidth-this.rightMargin;
		//在此处强制设置内容的宽高
		final int wwSpec = widthSize - this.naviWidth-this.rightMargin + MeasureSpec.EXACTLY;
		final int hhSpec = heightSize + MeasureSpec.EXACTLY;
		this.measureChild(flipper, wwSpec, hhSpec);

		final int wwwSpec = this.naviWidth + MeasureSpec.EXACTLY;
		final int hhhSpec = heightSize + MeasureSpec.EXACTLY;
		this.measureChild(desktopList, wwwSpec, hhhSpec);
		
		Variables.menuWidth = this.naviWidth; 
		this.setMeasuredDimension(widthSize,heightSize);
	}

	/**
	 * Obtains a tracker on first use and feeds it each event; recycleVelocityTracker nulls the
	 * field, so the next call here obtains a fresh one.
	 */
	private void trackVelocity(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
	}
	@SuppressLint("WrongCall")
	private void superOnLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Clearing the top two bits removes the mode and leaves the size, as MeasureSpec.getSize does;
	 * here both children get the whole area instead of a split width.
	 */
	private void measureExact(int widthMeasureSpec, int heightMeasureSpec) {
		int width = widthMeasureSpec & ~(3 << 30);
		int height = heightMeasureSpec & ~(3 << 30);

		float desktopHeight = getResources().getDimension(R.dimen.desktop_height);
		float desktopWidth = getResources().getDimension(R.dimen.desktop_height);

		final int wwSpec = width + MeasureSpec.EXACTLY;
		final int hhSpec = height + MeasureSpec.EXACTLY;
		this.measureChild(flipper, wwSpec, hhSpec);
		this.measureChild(desktopList, wwSpec, hhSpec);
		this.setMeasuredDimension(width, height);
	}

	@SuppressLint("WrongCall")
	private void layoutAndOffset(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		this.flipper.offsetLeftAndRight(this.naviWidth);
	}

	private ScrollOverListView getListView() {
		return this.listView;
	}

	/**
	 * Units of 1000 give pixels per second, and the sign is dropped, so left and right flings of
	 * equal speed match. trackVelocity must have run since the last recycle, or the tracker is
	 * null.
	 */
	private int getVelocityX() {
		this.velocityTracker.computeCurrentVelocity(1000);
		final int velocityX = (int) velocityTracker.getXVelocity();
		return Math.abs(velocityX);
	}

	private void recycleVelocityTracker() {
		this.velocityTracker.recycle();
		this.velocityTracker = null;
	}

	private VelocityTracker velocityTracker;

	@Override
	public final void onScrollStart() {
	}

	@Override
	public final void onScrollFinish() {

	}

	@Override
	public final void onMove() {
	}

	/**
	 * Flipper callback: redraws, then hides any soft keyboard open for this window; onRight does
	 * the same.
	 */
	@Override
	public final void onLeft() {
		this.invalidate();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	@Override
	public final void onRight() {
		this.invalidate();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	@Override
	public final void onOpen() {
		if(!this.shouldDrawList) {
			this.shouldDrawList = true;
		}
		PullUpdateTouchListener.doNothing();
		this.invalidate();
	}

	@Override
	public final void onClose() {
		if(this.shouldDrawList) this.shouldDrawList = false;
		this.invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public final int getContentWidth() {
		return contentWidth;
	}

	/**
	 * Runs after XML inflation. The layout must contain desktop_flipper and desktop_navi, because
	 * measure and layout use both without null checks.
	 */
	@Override
	protected void onFinishInflate() {
		flipper = (FlipperLayout) this.findViewById(R.id.desktop_flipper);
		flipper.setOnFlipperScrollListener(this);
		flipper.setOnOpenListener(this);
		flipper.setOnRightListener(this);
		flipper.setOnLeftListener(this);
		flipper.setOnMoveListener(this);
		desktopList=(DesktopList)this.findViewById(R.id.desktop_navi);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		String sizeInfo = "onSizeChanged " + w +" "+ h +" "+ oldw + "  "+oldh;
		super.onSizeChanged(w, h, oldw, oldh);
		// On SDK levels below 13, when this view starts at its parent's top, it re-measures itself
		// Methods.scaleInt(25) shorter and lays out that far down, keeping its bottom edge.
		if ((getTop() == 0) && !Methods.isSdkAtLeast(13)) {
			int h1 = Methods.scaleInt(25);

			// 旧版本系统上手动移动view
			int widthSpec = MeasureSpec.makeMeasureSpec(w,MeasureSpec.EXACTLY); 
			int heightSpec = MeasureSpec.makeMeasureSpec(h - h1,MeasureSpec.EXACTLY); 

			this.measure(widthSpec, heightSpec);
			this.layout(getLeft(), h1, getRight(), getBottom());
		}
	}
	/**
	 * FrameLayout places both children first, and the flipper then moves right by the naviWidth
	 * from the latest measure, so it starts where the menu ends.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		this.flipper.offsetLeftAndRight(this.naviWidth);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		float desktopHeight = getResources().getDimension(R.dimen.desktop_height);
		float desktopWidth = getResources().getDimension(R.dimen.desktop_height);

		String size = "width:"+widthSize+" height:" + heightSize;

		// Screen metrics are re-read only when the stored flag disagrees with the configuration,
		// so repeated passes in one orientation skip it; other orientations leave the flag as is.
		if(getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			if(!Variables.isLandscape) { // 原来为竖屏
				Variables.isLandscape = true;
				Variables.initScreenMetrics(DesktopActivityManager.getInstance().getDesktopActivity());
			}
		} else if(getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			if(Variables.isLandscape) { // 原来为横屏
				Variables.isLandscape = false;
				Variables.initScreenMetrics(DesktopActivityManager.getInstance().getDesktopActivity());
			}
		}
		// naviWidth and rightMargin are static, so every instance shares the values written here,
		// and onLayout reads them afterwards.
		if(Variables.isLandscape) {
			this.naviWidth=Methods.pxToDip((float) NAVI_WIDTH_OPEN);
			this.rightMargin=Methods.pxToDip((float) NAVI_WIDTH_OPEN_RIGHT);
			String rightStr = "navi_width:" + naviWidth; 
		}else {
			this.naviWidth=Methods.pxToDip((float) NAVI_WIDTH_CLOSED);
			this.rightMargin=Methods.pxToDip((float) NO_MARGIN);
			String naviStr = "navi_width:" + naviWidth; 
		} 
		// Example: with widthSize 1280 and both landscape conversions returning 290, the flipper
		// gets 1280 - 290 - 290 = 700.
		contentWidth=widthSize - this.naviWidth-this.rightMargin;
		//在此处强制设置内容的宽高
		final int wwSpec = widthSize - this.naviWidth-this.rightMargin + MeasureSpec.EXACTLY;
		final int hhSpec = heightSize + MeasureSpec.EXACTLY;
		this.measureChild(flipper, wwSpec, hhSpec);

		// The menu is measured exactly naviWidth wide, matching the strip the flipper is shifted
		// past in onLayout.
		final int wwwSpec = this.naviWidth + MeasureSpec.EXACTLY;
		final int hhhSpec = heightSize + MeasureSpec.EXACTLY;
		this.measureChild(desktopList, wwwSpec, hhhSpec);
		Variables.menuWidth = this.naviWidth;  
		this.setMeasuredDimension(widthSize,heightSize);

	}

	/**
	 * Events reaching this layout's own onTouchEvent go to the list view, looked up by id on first
	 * use unless setListView supplied one. With no list, the event is still reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.listView == null) {
			this.listView = (ScrollOverListView) this.findViewById(R.id.desktop_gdlistview);
		}
		return this.listView == null ? true
				: this.listView.dispatchTouchEvent(event);
	}
	public void setListView(ScrollOverListView mScrollOverListView) {
		this.listView = mScrollOverListView;
	}
	public void setShouldDrawList(boolean shouldDrawList) {

	}

}
