/*
 * Adds a pull-to-refresh header and a load-more footer to an ExpandableListView. onTouchEvent
 * turns vertical drag distance into the header's top padding and moves through the STATE_ values
 * with changeState, which updates the arrow, progress and text and slides the padding with
 * UpdateSuccessAnimationRunnable. Releasing past the threshold, or calling startAutoRefresh,
 * slides the header fully open and then enters the refreshing state, which reports to
 * OnPullDownListener.onRefreshFinished. The footer calls onLoadMore on click or from tryLoadMore,
 * and finishFooterLoading clears that. The volatile state field is shared by touch handling and
 * the end actions the animations post.
 */
package com.meltavex.mobile.android.lbsgroup.poigroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollOverExpandableListView extends ExpandableListView {
	/**
	 * Holds one STATE_ value. initView starts it at 3 (STATE_RESET). For the RESET and REFRESHING
	 * transitions it is written only when the slide finishes, so until then it keeps its previous
	 * value.
	 */
	volatile int state;

	private static final int STATE_RELEASE = 0;

	private static final int STATE_PULL = 1;

	private static final int STATE_LOADING = 2;

	private static final int STATE_RESET = 3;

	private static final int STATE_SETTLING = 4;

	private static final int STATE_MESSAGE = 5;

	private static final int STATE_AUTO_LOADING = 6;

	/**
	 * Has the same value as STATE_LOADING, so the STATE_REFRESHING case in changeState and every
	 * state == STATE_REFRESHING check also match STATE_LOADING.
	 */
	private static final int STATE_REFRESHING = 2;

	/**
	 * Local Y where the current pull began; the drag distance is measured from here.
	 */
	private int touchStartY;

	private boolean touching;

	/**
	 * True while the arrow is drawn rotated up, so returning to STATE_PULL knows to play the
	 * flip-down animation.
	 */
	private boolean flipped;

	private LayoutInflater inflater;

	/**
	 * The header's top padding is the pull offset: -headerHeight hides it, 0 shows it fully, and
	 * larger values over-pull.
	 */
	ViewGroup headerView;

	View headerContent;

	private ImageView headerArrow;

	View headerTipView;

	TextView headerMessage;

	private ProgressBar headerProgress;

	private TextView headerText;

    Context appContext;

	private RotateAnimation flipUpAnimation;

	private RotateAnimation flipDownAnimation;

	/**
	 * A slide across one full headerHeight lasts this many milliseconds; shorter slides are scaled
	 * down and longer ones are capped.
	 */
	private static final int MAX_ANIMATION_DURATION = 150;

	/**
	 * Natural height from measureView in initView; also the divisor in setRange and the pull
	 * threshold in onTouchEvent.
	 */
	int headerHeight;

	/**
	 * A spacer footer whose first child, if any, updateFooterLayout sizes to fill the space left
	 * below the rows.
	 */
	private ViewGroup footerContainer;

	private RelativeLayout footerLayout;

	TextView footerText;

	ProgressBar footerProgress;

	/**
	 * When false, ACTION_MOVE never starts or continues a pull. The header view itself stays in
	 * the list.
	 */
	private boolean headerEnabled = true;

	private boolean dragging;

	/**
	 * Set only by updateFooter; tryLoadMore refuses while it is false.
	 */
	private boolean canLoadMore;

	/**
	 * Gates the start of a pull: only when it is 0. It is set only through setFirstItemIndex, so
	 * callers must keep it current.
	 */
	private int firstItemIndex;

	/**
	 * Guards against a second onLoadMore until finishFooterLoading or setNewsFeedHideFooter clears
	 * it.
	 */
	public boolean loadingMore;

	/**
	 * Set when a refresh is started, and cleared when onRefreshFinished is called, so that
	 * callback fires once per refresh.
	 */
	public boolean refreshPending = false;

	public interface OnScrollOverListener {
		public boolean isOverScrolling();

		public boolean isOverScrollTop();

		public boolean isOverScrollBottom();

		public boolean isOverScrollLeft();

		public boolean isOverScrollRight();
	}

	/**
	 * onRefreshFinished is called once the refreshing slide ends with refreshPending set.
	 * onLoadMore is called from a footer click or tryLoadMore, neither of which checks for null,
	 * so a listener must be set first.
	 */
	public interface OnPullDownListener {

		void onRefreshFinished();

		void onLoadMore();
	}

	/**
	 * Filled by the addHeaderView overrides, including the refresh header itself, so
	 * updateFooterLayout can subtract every header's height.
	 */
	private List headerViews = new ArrayList();

	ScrollOverExpandableListView.OnPullDownListener pullDownListener;

	private int scrollDistance;

	/**
	 * Vertical distance in raw pixels under which isTap treats a gesture as a tap.
	 */
	private static final int TAP_SLOP = 50;

	private boolean moved;

	private long lastPullTime;

	private int dragOffset;

	private float touchStartRawY;

	/** Animates the header's top padding, then posts the end action. */
	private class UpdateSuccessAnimationRunnable implements Runnable {

		private UpdateSuccessAnimationRunnable(
				ScrollOverExpandableListView listView) {
			view = listView;
			interpolator = new DecelerateInterpolator(1);
		}

		/**
		 * Integer math, with the multiply done first. For headerHeight 100, sliding from -50 to 0
		 * gives 150*50/100 = 75 ms, and from 200 to 0 gives 300, capped to 150.
		 */
		public final void setRange(int fromPadding, int toPadding) {
			this.fromPadding = fromPadding;
			this.toPadding = toPadding;
			duration = MAX_ANIMATION_DURATION
					* Math.abs(this.fromPadding - this.toPadding)
					/ view.headerHeight;
			if (duration > MAX_ANIMATION_DURATION) {
				duration = MAX_ANIMATION_DURATION;
			}
		}

		public final void setEndAction(Runnable action) {
			endAction = action;
		}

		/**
		 * Reposts itself on each frame until the duration has passed. started is never cleared, so
		 * an instance runs only once, and changeState builds a new one for each slide.
		 */
		public void run() {
			long currentTime;
			if (!started) {
				startTime = System.currentTimeMillis();
				started = true;
			}
			currentTime = System.currentTimeMillis() - startTime;
			if (currentTime < duration) {
				// With factor 1, the decelerate curve is 1-(1-t)^2. From -100 to 0 at t=0.5 it
				// gives 0.75, so i = -75 and the padding becomes -25.
				float scale = (float) currentTime / (float) duration;
				float interpolation = interpolator.getInterpolation(scale);
				if (interpolation != 0) {
					int i = (int) (interpolation * (fromPadding - toPadding));
					headerView.setPadding(0, fromPadding - i, 0, 0);
				}
				headerView.post(this);
			} else {
				// Snaps to the exact target because the last frame can stop short. With a duration
				// of 0 this runs on the first call. The end action is posted, not run inline.
				headerView.setPadding(0, toPadding, 0, 0);
				if (endAction != null)
					view.post(endAction);
			}
		}

		private int duration;

		private int fromPadding;

		private Runnable endAction;

		private ScrollOverExpandableListView view;

		private boolean started;

		private int toPadding;

		private DecelerateInterpolator interpolator;

		private long startTime;

	}

	public ScrollOverExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        // Stored before initView, which reads colors and strings through it.
        appContext=context.getApplicationContext();
		initView(context);
	}

	public ScrollOverExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        appContext=context.getApplicationContext();
		initView(context);
	}

	public ScrollOverExpandableListView(Context context) {
		super(context);
        appContext=context.getApplicationContext();
		initView(context);
	}

	private void initView(Context context) {
		setCacheColorHint(0);
		setFadingEdgeLength(0);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setScrollingCacheEnabled(false);
		inflater = LayoutInflater.from(context);
		headerView = (ViewGroup) inflater.inflate(R.layout.refresh_header,
				null);
		headerView.setBackgroundResource(0);
		headerView.setBackgroundColor(appContext.getResources().getColor(
                R.color.new_white));
		headerContent = headerView
				.findViewById(R.id.refresh_header_mainContent);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.refresh_header_arrow);
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
		headerTipView = headerView.findViewById(R.id.refresh_header_tip);
		headerMessage = (TextView) headerView
				.findViewById(R.id.refresh_header_message);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.refresh_header_progress);
		headerText = (TextView) headerView
				.findViewById(R.id.refresh_header_label);
		// Measures the unattached header to learn its natural height, then hides it above the list
		// with an equal negative top padding.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false);
		// Type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its own centre.
		// setFillAfter keeps it at the final angle.
		flipUpAnimation = new RotateAnimation(0F, -180F, 1, 0.5F, 1, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180F, 0F, 1, 0.5F, 1, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200L);
		flipDownAnimation.setFillAfter(true);
		initFooter(context);
		// Starting in STATE_RESET lets the first downward move enter STATE_PULL.
		state = 3;
	}

	public void setHeadViewColor(int res) {
		headerView.setBackgroundColor(appContext.getResources().getColor(
				res));
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	/**
	 * Records the view before adding it, so headerViews follows every header added through either
	 * overload.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headerViews.add(v);
		super.addHeaderView(v, data, isSelectable);
	}

	public boolean removeHeaderView(View v) {
		headerViews.remove(v);
		return super.removeHeaderView(v);
	}

	public void setHideHeader() {
		headerEnabled = false;
	}

	public void setShowHeader() {
		headerEnabled = true;
	}

	/**
	 * The -10000 padding pushes the footer content out of view. updateFooter(false, 1) also clears
	 * canLoadMore and needs no adapter, which lets initFooter call this during construction.
	 */
	public void setHideFooter() {
		footerLayout.setVisibility(View.GONE);
		footerText.setVisibility(View.INVISIBLE);
		footerProgress.setVisibility(View.GONE);
		updateFooter(false, 1);
		footerLayout.setPadding(0, -10000, 0, 0);
	}

	/**
	 * updateFooter(true, 1) calls setBottomPosition, which throws a NullPointerException if no
	 * adapter has been set yet.
	 */
	public void setShowFooter() {
		footerLayout.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		updateFooter(true, 1);
		footerLayout.setPadding(0, 0, 0, 0);
	}

    /**
     * 隐藏footer并结束加载更多，不改变是否可加载更多
     */
    public void setNewsFeedHideFooter(){
        loadingMore = false;
        footerLayout.setVisibility(View.GONE);
        footerText.setVisibility(View.INVISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerLayout.setPadding(0, -10000, 0, 0);
    }

	/**
	 * Two footers are added: the spacer container first, then the refresh row that is clickable
	 * for load-more.
	 */
	private void initFooter(Context context) {
		footerContainer = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.list_footer_container2, this, false);
		addFooterView(footerContainer, null, false);
		footerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.list_footer_refresh, null);
		footerText = (TextView) footerLayout
				.findViewById(R.id.list_footer_refreshTextView);
		footerProgress = (ProgressBar) footerLayout
				.findViewById(R.id.list_footer_refreshProgressBar);
		footerLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!loadingMore) {
					loadingMore = true;
					footerText.setVisibility(View.INVISIBLE);
					footerProgress.setVisibility(View.VISIBLE);
					pullDownListener.onLoadMore();
				}
			}
		});
		addFooterView(footerLayout);
		setHideFooter();
	}

	private void updateFooterLayout() {
		View view = footerContainer.getChildAt(0);
		if (view != null) {
			// The child is removed and added again so the new layout params take effect.
			footerContainer.removeAllViews();
			// Starts at 10 px before adding each header's measured height. With a list height of
			// 800, container top 300 and headers of 100 and 50, the child gets 800-300-160 = 340
			// px and full width (-1 is MATCH_PARENT).
			int margin = 10;
			for (int i = 0; i < headerViews.size(); i++)
				margin += ((View) headerViews.get(i)).getMeasuredHeight();

			view
					.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							-1, (getHeight() - footerContainer.getTop())
									- margin));
			footerContainer.addView(view);
		} else {
			// With no child, the spacer shrinks to 0x0.
			footerContainer
					.setLayoutParams(new android.widget.AbsListView.LayoutParams(
							0, 0));
		}
	}

	/**
	 * Gives the new view the previous child's layout params so a height from updateFooterLayout
	 * carries over. notifyDataSetChanged is called only when the adapter is a BaseAdapter.
	 */
	public final void setFooterView(View view) {
		ViewGroup.LayoutParams params = null;
		View previousView = footerContainer.getChildAt(0);
		if (previousView != null)
			params = previousView.getLayoutParams();
		if (params != null)
			view.setLayoutParams(params);
		footerContainer.removeAllViews();
		footerContainer.addView(view);
		ListAdapter adapter = getAdapter();
		if (adapter != null && (adapter instanceof BaseAdapter))
			((BaseAdapter) adapter).notifyDataSetChanged();
	}

	private static void measureView(View view) {
		android.view.ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null)
			p = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		int matchParentWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int heightSpec;
		// A positive fixed height is measured exactly. MATCH_PARENT or WRAP_CONTENT gets an
		// unspecified spec, so the view reports its natural height.
		if (height > 0)
			heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		else
			heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		view.measure(matchParentWidthSpec, heightSpec);
	}

	private int getState() {
		return state;
	}

	/**
	 * A value with no case, such as STATE_SETTLING, changes nothing.
	 */
	private void changeState(int requestState) {
		switch (requestState) {
		case STATE_PULL: // '\001'
			headerProgress.setVisibility(View.INVISIBLE);
			headerText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			if (flipped) {
				flipped = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(flipDownAnimation);
			}
			headerText.setText(appContext.getResources().getString(
                    R.string.refresh_header_pull_down_to_refresh));
			state = requestState;
			break;

		case STATE_REFRESHING: // '\002'
			headerTipView.setVisibility(View.INVISIBLE);
			headerContent.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.INVISIBLE);
			headerText.setText(appContext.getResources().getString(
                    R.string.refresh_header_loading));
			UpdateSuccessAnimationRunnable updateSuccessAnimation = new UpdateSuccessAnimationRunnable(
					this);
			// After STATE_AUTO_LOADING has already reached padding 0, this slide has a duration of
			// 0 and ends on its first frame.
			updateSuccessAnimation.setRange(headerView.getPaddingTop(), 0);
			updateSuccessAnimation.setEndAction(new Runnable() {

				public void run() {
					headerView.setPadding(0, 0, 0, 0);
					state = requestState;
					if (refreshPending) {
						refreshPending = false;
						if (pullDownListener != null)
							pullDownListener.onRefreshFinished();
					}
				}

			});
			// Posted on the header, so the slide starts on a later UI pass.
			headerView.post(updateSuccessAnimation);
			break;

		case STATE_RELEASE: // '\0'
			headerTipView.setVisibility(View.INVISIBLE);
			headerContent.setVisibility(View.VISIBLE);
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.INVISIBLE);
			headerText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipUpAnimation);
			headerText.setText(appContext.getResources().getString(
                    R.string.refresh_header_release_to_refresh));
			state = requestState;
			break;

		case STATE_RESET: // '\003'
			UpdateSuccessAnimationRunnable updateNormalRunnable = new UpdateSuccessAnimationRunnable(
					this);
			updateNormalRunnable.setRange(headerView.getPaddingTop(),
					-headerHeight);
			updateNormalRunnable.setEndAction(new Runnable() {

				public void run() {
					headerTipView.setVisibility(View.INVISIBLE);
					headerContent.setVisibility(View.VISIBLE);
					state = requestState;
				}

			});
			headerView.post(updateNormalRunnable);
			break;

		case STATE_MESSAGE: // '\005'
			// Opens the header at once, without a slide, and swaps the content for the tip view.
			headerView.setPadding(0, 0, 0, 0);
			headerTipView.setVisibility(View.VISIBLE);
			headerContent.setVisibility(View.INVISIBLE);
			state = requestState;
			break;

		case STATE_AUTO_LOADING: // '\006'
			headerTipView.setVisibility(View.INVISIBLE);
			headerContent.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.INVISIBLE);
			headerText.setText(appContext.getResources().getString(
                    R.string.refresh_header_loading));
			state = requestState;
			UpdateSuccessAnimationRunnable autoLoadingAnimation = new UpdateSuccessAnimationRunnable(this);
			autoLoadingAnimation.setRange(headerView.getPaddingTop(), 0);
			autoLoadingAnimation.setEndAction(new Runnable() {

				public void run() {
					// Chains into the refreshing state once the header is fully shown; that step
					// calls onRefreshFinished.
					changeState(STATE_REFRESHING);
				}

			});
			headerView.post(autoLoadingAnimation);
			break;
		}
	}

	private void showMessage(String message) {
		changeState(STATE_MESSAGE);
		headerMessage.setText(message);
		// The message stays 2 s, then the header slides closed through state 3.
		postDelayed(new Runnable() {

			public void run() {
				changeState(3);
			}

		}, 2000L);
	}

	public final void postMessage(final String message) {
		// View.post queues the work on the UI thread, so callers on other threads can use this.
		post(new Runnable() {

			public void run() {
				showMessage(message);
			}

		});
	}

	/**
	 * Counts visible rows without footers and returns true when fewer rows are visible than there
	 * are items. First 0, last 13, 2 footers, count 14 gives 12 visible of 12, so false.
	 */
	private boolean isScrolledToBottom() {
		int firstVisiablePosition = getFirstVisiblePosition();
		int lastVisiablePosition = getLastVisiblePosition();
		int footerViewsCount = getFooterViewsCount();
		lastVisiablePosition = (lastVisiablePosition - footerViewsCount
				- firstVisiablePosition + 1);
		int itemCount = getCount() - footerViewsCount;
		if (lastVisiablePosition >= itemCount)
			return false;
		else
			return true;
	}

	private void jumpToTopIfScrolled() {
		String positions = (new StringBuilder(
				"LastVisiablePosition ")).append(
				getLastVisiblePosition()).append(
				" firstVisiablePosition ").append(
				getFirstVisiblePosition()).toString();
		// Moves the selection to row 0 when the first visible row is not 0 and the count exceeds
		// the visible span.
		if (getCount() > getLastVisiblePosition()
				- getFirstVisiblePosition()
				&& getFirstVisiblePosition() != 0) {
			setSelection(0);
		}
	}

	/**
	 * The header slides shut; state reads STATE_RESET only after the slide.
	 */
	private void resetState() {
		changeState(STATE_RESET);
	}

	private void resetScrollPosition() {
		String positions = (new StringBuilder(
				"LastVisiablePosition ")).append(
				getLastVisiblePosition()).append(
				" firstVisiablePosition ").append(
				getFirstVisiblePosition()).toString();
		// Uses the same test as jumpToTopIfScrolled, jumping to row 0 when scrolled off the top.
		if (getCount() > getLastVisiblePosition()
				- getFirstVisiblePosition()
				&& getFirstVisiblePosition() != 0) {
			setSelection(0);
		}
	}

	private void scrollToTopIfOffscreen(int childBottom, int listBottom) {
		String positions = (new StringBuilder(
				"LastVisiablePosition ")).append(
				getLastVisiblePosition()).append(
				" firstVisiablePosition ").append(
				getFirstVisiblePosition()).toString();
		// Uses the same row-0 jump test as jumpToTopIfScrolled.
		if (getCount() > getLastVisiblePosition()
				- getFirstVisiblePosition()
				&& getFirstVisiblePosition() != 0) {
			setSelection(0);
		}
	}

	private boolean onTouchDown(MotionEvent event) {
		moved = false;
		// Records the raw start for isTap, which compares against screen coordinates.
		touchStartRawY = event.getRawY();
		return false;
	}

	private void scrollToTopOnLayout(int childBottom, int listBottom) {
		String positions = (new StringBuilder(
				"LastVisiablePosition ")).append(
				getLastVisiblePosition()).append(
				" firstVisiablePosition ").append(
				getFirstVisiblePosition()).toString();
		// Uses the same row-0 jump test as jumpToTopIfScrolled.
		if (getCount() > getLastVisiblePosition()
				- getFirstVisiblePosition()
				&& getFirstVisiblePosition() != 0) {
			setSelection(0);
		}
	}

	public final void startAutoRefresh() {
		// Ignored while refreshing (value 2, shared with STATE_LOADING) or showing a message.
		if (state == STATE_REFRESHING || state == STATE_MESSAGE)
			return;
		// Scrolls to row 0 so the header at the top is on screen as it slides open.
		setSelection(0);
		refreshPending = true;
		changeState(STATE_AUTO_LOADING);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Relays out the footer when the height first becomes non-zero, or when width and height
		// both change between non-zero values. 480x800 to 480x700 does not trigger it.
		if (oldh == 0 && h != 0 || oldw != w && oldh != 0 && h != 0
				&& oldh != h)
			updateFooterLayout();
	}

	private boolean isTap(MotionEvent motionEvent) {
		float rawY = motionEvent.getRawY();
		int i = (int) Math.abs(rawY - touchStartRawY);
		boolean flag;
		if (i < TAP_SLOP)
			flag = true;
		else
			flag = false;
		return flag;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int y = (int) event.getRawY();
		cancelLongPress();
		switch (action) {
		case MotionEvent.ACTION_DOWN: // '\0'
			// A pull is tracked only if the list is at its top when the finger goes down.
			if (firstItemIndex == 0 && !touching) {
				touching = true;
				touchStartY = (int) event.getY();
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE: // '\002'
			int moveY = (int) event.getY();
			// Also starts tracking mid-gesture if the list reaches its top while the finger is
			// moving.
			if (headerEnabled && !touching && firstItemIndex == 0) {
				touching = true;
				touchStartY = moveY;
			}
			// In busy states, or with no pull tracked, the move scrolls the list normally.
			if (!headerEnabled || state == STATE_REFRESHING || state == STATE_MESSAGE || state == STATE_AUTO_LOADING || !touching || state == STATE_SETTLING) {
				if (getChildCount() == 0)
					return super.onTouchEvent(event);
				break;
			}
			if (state == STATE_RELEASE) {
				setSelection(0);
				// The finger distance is halved. With headerHeight 100, a 150 px drag gives 75, so
				// the state stays PULL; a 200 px drag gives 100 and switches to RELEASE.
				if ((moveY - touchStartY) / 2 < headerHeight
						&& moveY - touchStartY > 0) {
					changeState(STATE_PULL);
				} else if (moveY - touchStartY <= 0) {
					// state is set directly because changeState(STATE_RESET) writes it only after
					// the slide, and the checks below in this same event need to see it.
					state = STATE_RESET;
					changeState(3);
				}
			}
			if (state == STATE_PULL) {
				setSelection(0);
				if ((moveY - touchStartY) / 2 >= headerHeight) {
					flipped = true;
					changeState(STATE_RELEASE);
				} else if (moveY - touchStartY <= 0) {
					state = STATE_RESET;
					changeState(3);
				}
			}
			if (state == STATE_RESET && moveY - touchStartY > 0)
				changeState(STATE_PULL);
			if (state == STATE_PULL) {
				dragging = true;
				// A drag of 80 px with headerHeight 100 gives padding -60, showing 40 px of
				// header.
				headerView.setPadding(0, (headerHeight * -1 + (moveY - touchStartY) / 2), 0, 0);
				return super.onTouchEvent(event);
			}
			if (state == STATE_RELEASE) {
				dragging = true;
				headerView.setPadding(0, (moveY - touchStartY) / 2 - headerHeight, 0, 0);
				// The event is consumed without super, so the list does not scroll while the
				// header is over-pulled.
				return true;
			}
			if (!dragging || state != 3)
				break;
			return true;
		case MotionEvent.ACTION_UP: // '\001'
		case MotionEvent.ACTION_CANCEL: // '\003'
			// On lift, a short pull slides closed and a pull past the threshold starts the
			// auto-loading chain with refreshPending set.
			if (state != STATE_REFRESHING && state != STATE_SETTLING) {
				int tState = state;
				if (state == STATE_PULL) {
					String upTime = (new StringBuilder(
							"Up time ")).append(System.currentTimeMillis())
							.toString();
					changeState(STATE_RESET);
				}
				if (state == STATE_RELEASE) {
					changeState(STATE_AUTO_LOADING);
					refreshPending = true;
				}
			}
			// Clears the gesture flags so the next ACTION_DOWN starts fresh.
			dragging = false;
			touching = false;
			flipped = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setFirstItemIndex(int firsetItemIndex) {
		this.firstItemIndex = firsetItemIndex;
	}

	public void setOnScrollListener(
			android.widget.AbsListView.OnScrollListener l) {
		super.setOnScrollListener(l);
	}

	public void setOnPullDownListener(
			ScrollOverExpandableListView.OnPullDownListener l) {
		pullDownListener = l;
	}

	/**
	 * Posted to the UI thread. It leaves canLoadMore unchanged and always shows the no-more-data
	 * text.
	 */
	public final void finishFooterLoading() {
		post(new Runnable() {

			public void run() {
				loadingMore = false;
				footerText.setVisibility(View.VISIBLE);
				footerText.setTextColor(appContext.getResources()
                        .getColor(R.color.new_common_search));
				footerText.setText(appContext.getResources().getString(
                        R.string.listview_no_more_data));
				footerProgress.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * When true, the footer text is left as it is and setBottomPosition only checks for an
	 * adapter, throwing if none is set.
	 */
	public final void updateFooter(boolean canLoadMore, int scene) {
		if (canLoadMore) {
            setBottomPosition(1);
		} else {
			footerText.setTextColor(appContext.getResources().getColor(
                    R.color.new_common_search));
			footerText.setText(appContext.getResources().getString(
                    R.string.listview_no_more_data));
			footerProgress.setVisibility(View.GONE);
		}
		this.canLoadMore = canLoadMore;
	}

	public final void resetHeaderDelayed() {
		postDelayed(new Runnable() {

			public void run() {
				// A showing message (5) is left alone; its own delayed reset closes the header.
				if (state != 5)
					changeState(STATE_RESET);
			}

		}, 500L);
	}

	public final boolean tryLoadMore() {
		// Loads only when allowed, not already loading, and isScrolledToBottom returns true.
		if (!canLoadMore || loadingMore || !isScrolledToBottom())
			return false;
		loadingMore = true;
		footerText.setVisibility(View.INVISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		pullDownListener.onLoadMore();
		return true;
	}

	/**
	 * Only validates: it throws if there is no adapter or the position is negative, and 0 is
	 * accepted.
	 */
	public void setTopPosition(int topPosition) {
		if (getAdapter() == null)
			throw new NullPointerException(
					"You must set adapter before setTopPosition!");
		if (topPosition < 0) {
			throw new IllegalArgumentException(
					"Top position must > 0");
		}
	}

	/**
	 * Only validates, the same way as setTopPosition.
	 */
	public void setBottomPosition(int bottomPosition) {
		if (getAdapter() == null)
			throw new NullPointerException(
					"You must set adapter before setBottonPosition!");
		if (bottomPosition < 0) {
			throw new IllegalArgumentException(
					"Bottom position must > 0");
		}
	}

	private static boolean alwaysTrue() {
		return true;
	}

}
