/*
 * Turns a ListView into a list with a pull-to-refresh header and a tap-to-load-more footer. The
 * header starts hidden by a negative top padding equal to its measured height. Touch moves in
 * onTouchEvent drive a header state machine in changeState, and each state moves that padding and
 * swaps the arrow, progress bar, text and message views. UpdateSuccessAnimationRunnable slides the
 * padding between states. Callers register an OnPullDownListener to receive onRefresh and
 * onLoadMore, then call refreshComplete, loadMoreComplete or one of their aliases to bring the
 * header or footer back to rest.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull header is added in initViews before any caller can add headers, so it sits at list
 * position 0 above every other header; the footer container and footer view are added there too.
 */
public class ScrollOverListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Pixel distance of raw Y travel from the recorded down point under which isSmallMove treats a
     * gesture as small.
     */
    private static final int TOUCH_SLOP = 50;

    private static int sDefaultState = 2;
    /**
     * Header states held in mState: RESET hides the header, PULL shows part of it with the arrow
     * down, RELEASE means it is pulled past its height with the arrow flipped, LOADING holds it
     * open with progress, MESSAGE shows the message view, and REFRESHING_FROM_CLICK slides it open
     * and then enters LOADING.
     */
    private static final int STATE_RELEASE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_RESET = 3;
    private static final int STATE_SCROLLING = 4;
    private static final int STATE_MESSAGE = 5;
    private static final int STATE_REFRESHING_FROM_CLICK = 6;

    /**
     * Upper bound in milliseconds for one header slide; it is also the time a slide of exactly one
     * header height takes.
     */
    private static final int MAX_SCROLL_DURATION = 150;

    /**
     * onRefresh fires once the header has finished opening into LOADING with a refresh pending;
     * onLoadMore fires from a footer tap or from loadMoreIfNeeded.
     */
    public interface OnPullDownListener {
        public void onLoadMore();

        public void onRefresh();
    }

    public interface OnScrollOverListener {
        public boolean isAtTop();

        public boolean isAtBottom();

        public boolean canRefresh();

        public boolean canLoadMore();

        public boolean isScrolling();
    }

    /**
     * 逐帧把头部的上边距从起点移动到终点，结束后执行回调。
     **/
    private static class UpdateSuccessAnimationRunnable implements Runnable {

        /**
         * Read back for mHeaderView and mHeaderHeight, which is why those owner fields are
         * package-visible.
         */
        private ScrollOverListView mOwner;
        private DecelerateInterpolator mInterpolator;

        /**
         * The start time is taken on the first run, not at construction, so the slide is timed
         * from when the queue actually runs it.
         */
        private boolean mStarted;
        private long mStartTime;
        private int mDuration;
        private int mStartY;
        private int mEndY;
        private Runnable mOnFinish;

        private UpdateSuccessAnimationRunnable(ScrollOverListView owner) {
            mOwner = owner;
            mInterpolator = new DecelerateInterpolator(1.0f);
        }

        public final void setRange(int startY, int endY) {
            mStartY = startY;
            mEndY = endY;
            // Duration scales with distance against the header height: with a height of 100, a
            // slide from -40 to 0 takes 40*150/100 = 60 ms. This is integer division, so a header
            // height of zero throws ArithmeticException.
            mDuration = (int)((Math.abs(mStartY - mEndY) * MAX_SCROLL_DURATION) / mOwner.mHeaderHeight);
            // Slides longer than one header height are capped: from padding 200 to -100 gives
            // 300*150/100 = 450, which becomes 150.
            mDuration = mDuration <= MAX_SCROLL_DURATION ? mDuration : MAX_SCROLL_DURATION;
        }

        public final void setOnFinish(Runnable runnable) {
            this.mOnFinish = runnable;
        }

        @Override
        public void run() {
            if (!mStarted) {
                mStartTime = System.currentTimeMillis();
                mStarted = true;
            }

            // If start and end are equal the duration is 0, so this goes straight to the final
            // branch and posts the finish callback at once.
            long timeInterval = System.currentTimeMillis() - mStartTime;
            if (timeInterval < mDuration) {
                float scale = mInterpolator.getInterpolation(timeInterval / (float) mDuration);

                // The interpolated fraction moves padding from start toward end: with start 0, end
                // -100 and scale 0.5, y is 50 and padding becomes -50. The first frame gives scale
                // 0 and leaves the padding as it is.
                if (scale != 0.0f) {
                    int y = (int) (scale * (mStartY - mEndY));
                    mOwner.mHeaderView.setPadding(0, mStartY - y, 0, 0);
                }
                // Re-posts itself on the header's queue, so each frame runs as a separate message
                // and touch events can interleave.
                mOwner.mHeaderView.post(this);
            } else {
                // Snaps exactly to the end value, because the int casts in earlier frames can stop
                // short of it.
                mOwner.mHeaderView.setPadding(0, mEndY, 0, 0);
                if (mOnFinish != null) {
                    // The finish callback is posted on the list, not run inline, so state changes
                    // happen after this last padding change.
                    mOwner.post(mOnFinish);
                }
            }
        }
    }

    /**
     * The application context is kept for resource lookups, while initViews receives the given
     * context for inflating, so themed attributes still resolve.
     */
    public ScrollOverListView(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        initViews(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        initViews(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context.getApplicationContext();
        initViews(context);
    }

    /**
     * Field initializers such as mHeaderViews and mHeaderEnabled have already run by the time the
     * constructor body calls this, so the addHeaderView override below can record views.
     */
    private void initViews(Context context) {

        // A cache color hint of 0 and no fading edges keep the list from drawing its own tint or
        // fade over the header background.
        setCacheColorHint(0);
        setFadingEdgeLength(0);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setScrollingCacheEnabled(false);
        mInflater = LayoutInflater.from(context);
        mHeaderView = (ViewGroup)mInflater.inflate(R.layout.pulldown_header, null);
        mHeaderView.setBackgroundResource(0);
        mHeaderView.setBackgroundColor(mContext.getResources().getColor(
                R.color.news_feed_list_bg));
        mHeaderContent = mHeaderView.findViewById(R.id.header);
        mArrowImage = (ImageView)mHeaderView.findViewById(R.id.pulldown_arrow);
        mArrowImage.setMinimumWidth(70);
        mArrowImage.setMinimumHeight(50);
        mHeaderMessageView = mHeaderView.findViewById(R.id.header_message);
        mMessageText = (TextView)mHeaderView.findViewById(R.id.header_message_text);
        mHeaderProgress = (ProgressBar)mHeaderView.findViewById(R.id.pulldown_progress);
        mHeaderText = (TextView)mHeaderView.findViewById(R.id.pulldown_text);
        View header = mHeaderView;
        int widthMeasureSpec, heightMeasureSpec;
        // The header was inflated with no parent, so it has no layout params yet, and a
        // match-width, wrap-height default is used.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the header width is not constrained
        // during this early measure.
        widthMeasureSpec = getChildMeasureSpec(0,
                0,
                lp.width);
        int lpHeight = lp.height;
        // A fixed positive height is measured exactly; otherwise an UNSPECIFIED height lets the
        // content decide.
        if (lpHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    lpHeight,
                    MeasureSpec.EXACTLY);
            header.measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    0,
                    MeasureSpec.UNSPECIFIED);
            header.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // The height is measured here because the view has not been laid out yet; every later
        // padding value is computed from it.
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // A top padding of minus the full height pushes the header entirely above the list's top
        // edge.
        mHeaderView.setPadding(0, -1 * mHeaderHeight, 0, 0);
        mHeaderView.invalidate();
        // Added as non-selectable, so tapping the header does not select a list item.
        addHeaderView(mHeaderView, null, false);

        // The arrow turns 180 degrees about its centre in 250 ms when entering RELEASE. fillAfter
        // keeps it turned after the animation ends.
        mFlipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        mFlipUpAnimation.setInterpolator(new LinearInterpolator());
        mFlipUpAnimation.setDuration(250);
        mFlipUpAnimation.setFillAfter(true);

        // Reverse turn in 200 ms, used only when PULL is entered while mFlipping is set.
        mFlipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        mFlipDownAnimation.setInterpolator(new LinearInterpolator());
        mFlipDownAnimation.setDuration(200);
        mFlipDownAnimation.setFillAfter(true);

        // Inflated with this list as parent only to get list layout params; false keeps it
        // unattached until addFooterView adds it as a non-selectable footer.
        mFooterContainer = (ViewGroup)LayoutInflater.from(context).inflate(
                R.layout.pulldown_footer_container, this, false);
        addFooterView(mFooterContainer, null, false);

        mFooterView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pulldown_footer, null);
        mFooterText = (TextView)mFooterView.findViewById(R.id.pulldown_footer_text);
        mFooterProgress = (ProgressBar)mFooterView.findViewById(R.id.pulldown_footer_loading);
        // A tap starts a load only if none is running. mPullDownListener must already be set,
        // because it is called without a null check.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadingMore == false) {
                    mLoadingMore = true;
                    mFooterText.setVisibility(View.INVISIBLE);
                    mFooterProgress.setVisibility(View.VISIBLE);
                    mPullDownListener.onLoadMore();
                }
            }
        });
        addFooterView(mFooterView);
        // setHideFooter goes through setFooterState(false, ...), which needs no adapter; the true
        // path would throw here, since no adapter is set during construction.
        setHideFooter();

        // Set directly without a slide, because the header already sits at its hidden padding.
        mState = STATE_RESET;
    }

    /**
     * States whose change is animated (RESET, LOADING) assign mState only in their finish
     * callback, so during a slide getState still reports the previous state.
     */
    private void changeState(final int state) {
        switch (state) {
            case STATE_RELEASE:
                mHeaderMessageView.setVisibility(View.INVISIBLE);
                mHeaderContent.setVisibility(View.VISIBLE);
                mArrowImage.setVisibility(View.VISIBLE);
                mHeaderProgress.setVisibility(View.INVISIBLE);
                mHeaderText.setVisibility(View.VISIBLE);
                mArrowImage.clearAnimation();
                // Flips the arrow to point up and shows the release text.
                mArrowImage.startAnimation(mFlipUpAnimation);
                mHeaderText.setText(mContext.getResources()
                        .getString(R.string.pulldown_list_reease_refresh));
                mState = state;
                break;
            case STATE_RESET:
                // Slides from the current padding back to fully hidden, then restores the content
                // view and broadcasts the refresh-done action through getContext().
                UpdateSuccessAnimationRunnable r1 = new UpdateSuccessAnimationRunnable(this);
                r1.setRange(mHeaderView.getPaddingTop(), -1 * mHeaderHeight);
                r1.setOnFinish(new Runnable() {
                    @Override
                    public void run() {
                        mHeaderMessageView.setVisibility(View.INVISIBLE);
                        mHeaderContent.setVisibility(View.VISIBLE);
                        mState = state;

                        // 发送刷新完成的广播。
                        Intent intent = new Intent();
                        intent.setAction("com.meltavex.android.refresh.done");
                        getContext().sendBroadcast(intent);
                    }
                });
                mHeaderView.post(r1);
                break;

            case STATE_PULL:
                mHeaderProgress.setVisibility(View.INVISIBLE);
                mHeaderText.setVisibility(View.VISIBLE);
                mArrowImage.clearAnimation();
                mArrowImage.setVisibility(View.VISIBLE);

                // mFlipping is set only when onTouchEvent moves into RELEASE, so the arrow turns
                // back down only if it had turned up.
                if (mFlipping) {
                    mFlipping = false;
                    mArrowImage.clearAnimation();
                    mArrowImage.startAnimation(mFlipDownAnimation);
                }
                mHeaderText
                        .setText(mContext.getResources().getString(R.string.pulldown_list_refresh));
                mState = state;
                break;
            case STATE_LOADING:
                mHeaderMessageView.setVisibility(View.INVISIBLE);
                mHeaderContent.setVisibility(View.VISIBLE);
                mHeaderProgress.setVisibility(View.VISIBLE);
                mArrowImage.clearAnimation();
                mArrowImage.setVisibility(View.INVISIBLE);
                mHeaderText.setText(mContext.getResources()
                        .getString(R.string.pulldown_list_lodinging));
                // Opens the header to padding 0. The finish callback fires onRefresh only when
                // mRefreshPending is set, and clears the flag even when no listener is registered,
                // so one pending request gives at most one onRefresh.
                UpdateSuccessAnimationRunnable r = new UpdateSuccessAnimationRunnable(this);
                r.setRange(mHeaderView.getPaddingTop(), 0);
                r.setOnFinish(new Runnable() {
                    @Override
                    public void run() {
                        mHeaderView.setPadding(0, 0, 0, 0);
                        mState = state;

                        if (mRefreshPending) {
                            mRefreshPending = false;
                            if (mPullDownListener != null) {
                                // Marks ImageLoader as refreshing; refreshComplete clears it
                                // again.
                                ImageLoader.isRefreshing = true;
                                mPullDownListener.onRefresh();
                            }
                        }
                    }
                });
                mHeaderView.post(r);
                break;
            case STATE_MESSAGE:
                // Jumps the header fully open with no slide, and shows the message view in place
                // of the arrow and text.
                mHeaderView.setPadding(0, 0, 0, 0);
                mHeaderMessageView.setVisibility(View.VISIBLE);
                mHeaderContent.setVisibility(View.INVISIBLE);
                mState = state;
                break;
            case STATE_REFRESHING_FROM_CLICK:
                mHeaderMessageView.setVisibility(View.INVISIBLE);
                mHeaderContent.setVisibility(View.VISIBLE);
                mHeaderProgress.setVisibility(View.VISIBLE);
                mArrowImage.clearAnimation();
                mArrowImage.setVisibility(View.INVISIBLE);
                mHeaderText.setText(mContext.getResources()
                        .getString(R.string.pulldown_list_lodinging));
                // Assigned immediately, unlike LOADING, so touch handling ignores moves at once
                // while the header opens.
                mState = state;
                UpdateSuccessAnimationRunnable r2 = new UpdateSuccessAnimationRunnable(this);
                r2.setRange(mHeaderView.getPaddingTop(), 0);
                r2.setOnFinish(new Runnable() {
                    @Override
                    public void run() {
                        changeState(STATE_LOADING);
                    }
                });
                mHeaderView.post(r2);
                break;
        }
    }

    private void reset() {
        changeState(STATE_RESET);
    }

    /**
     * Stores the raw screen Y for isSmallMove and clears mMoved; returning false leaves the event
     * unconsumed.
     */
    private boolean recordTouchDown(MotionEvent ev) {
        mMoved = false;
        mDownRawY = ev.getRawY();
        return false;
    }

    /**
     * The layout coordinates are ignored; only the scroll check runs.
     */
    private void scrollToTopOnLayout(int l, int t) {
        scrollToTopIfNeeded();
    }

    /**
     * Builds another footer container and tap-to-load footer the same way initViews does, and adds
     * both as further footers.
     */
    private void initFooter(Context context) {

        mFooterContainer = (ViewGroup)LayoutInflater.from(context).inflate(
                R.layout.pulldown_footer_container, this, false);
        addFooterView(mFooterContainer, null, false);

        mFooterView = (RelativeLayout)LayoutInflater.from(context)
                .inflate(R.layout.pulldown_footer, null);
        mFooterText = (TextView)mFooterView.findViewById(R.id.pulldown_footer_text);
        mFooterProgress = (ProgressBar)mFooterView.findViewById(R.id.pulldown_footer_loading);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadingMore == false) {
                    mLoadingMore = true;
                    mFooterText.setVisibility(View.INVISIBLE);
                    mFooterProgress.setVisibility(View.VISIBLE);
                    mPullDownListener.onLoadMore();
                }
            }
        });
        addFooterView(mFooterView);
        setHideFooter();
    }

    /**
     * The message shows for 2000 ms, after which the header slides back to hidden.
     */
    private void showMessage(final String message) {
        changeState(STATE_MESSAGE);
        mMessageText.setText(message);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_RESET);
            }
        }, 2000);
    }

    private boolean hasMoreItemsBelow() {
        int firstVisibleItem = getFirstVisiblePosition();

        // Compares visible rows minus footers with total rows minus footers. With first 0, last
        // 10, 2 footers and 20 items: (10-2)-0+1 = 9 < 18, so true.
        return (getLastVisiblePosition() - getFooterViewsCount()) - firstVisibleItem + 1 < getCount()
                - getFooterViewsCount();
    }

    private boolean isSmallMove(MotionEvent event) {
        // Distance in raw screen coordinates, so it is not affected by the list's own scrolling.
        final int rawY = (int)Math.abs((event.getRawY() - mDownRawY));
        return rawY < TOUCH_SLOP;
    }

    /**
     * Measures any view the same way initViews measures the header: unconstrained width, and an
     * exact height if one is set, otherwise UNSPECIFIED.
     */
    private static void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int wrapContentSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = wrapContentSpec;
        }
        v.measure(childWidthSpec, childHeightSpec);
    }

    private static boolean isTrue(){
        return true;
    }

    /**
     * Sizes the container's first child so it fills the list height left below the container's
     * top, minus all recorded header heights and a 10 px margin.
     */
    private void relayoutFooter() {
        // 更新Footer的高度
        final View footerView = mFooterContainer.getChildAt(0);
        if (footerView != null) {

            // The child is removed and re-added so the new layout params are applied.
            mFooterContainer.removeAllViews();

            int headerViewHeight, viewHeight;
            headerViewHeight = 10;
            for (int i = 0; i < mHeaderViews.size(); i++) {
                headerViewHeight += ((View) mHeaderViews.get(i)).getMeasuredHeight();
            }

            // With a list height of 800, a container top of 300 and header views of 100 and 50,
            // headerViewHeight is 160 and the child gets 800-300-160 = 340.
            viewHeight = getHeight() - mFooterContainer.getTop() - headerViewHeight;
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
            footerView.setLayoutParams(ll);
            mFooterContainer.addView(footerView);

        } else {
            // With no child, the container collapses to 0 by 0.
            mFooterContainer.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }

    }

    @Override
    public boolean removeHeaderView(View v) {
        // Keeps mHeaderViews in step with the list's own header list, which relayoutFooter sums.
        mHeaderViews.remove(v);
        return super.removeHeaderView(v);
    }

    @Override
    public void addHeaderView(View v) {
        // Routes through the three-argument form so every added header is recorded exactly once.
        addHeaderView(v, null, true);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelected) {
        mHeaderViews.add(v);
        super.addHeaderView(v, data, isSelected);
    }

    /**
     * The size values are ignored; this only runs checkScrollToTop.
     */
    public final void onLayoutChanged(final int w, final int h) {
        checkScrollToTop();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Relays out the footer the first time the height becomes non-zero, or when the width
        // changes between two non-zero heights that also differ (such as a rotation from 480x800
        // to 800x480). A width-only change with the same height does not.
        if ((oldh == 0 && h != 0) || (oldw != w && oldh != 0 && h != 0 && oldh != h)) {
            relayoutFooter();
        }
    }

    private boolean mMoved;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	String out = "onTounchEvent" + ev.getAction();
        // When mDisabled is set, every event goes straight to ListView with no header handling.
        if (mDisabled == false) {
            final int action = ev.getAction();
            final float touchY = ev.getRawY();

            // Runs on every event, so a pull never ends in a long press on a row.
            cancelLongPress();

            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // No release handling while loading. From PULL the header slides closed; from
                    // RELEASE a refresh starts. Because RESET assigns mState only after its slide,
                    // the RELEASE check below still sees PULL in the first case and does not fire.
                    if (mState != STATE_LOADING && mState != STATE_SCROLLING) {
                        int oldState = mState;
                        if (mState == STATE_PULL) {
                            out = "Up time " + System.currentTimeMillis();
                            changeState(STATE_RESET);
                        }

                        if (mState == STATE_RELEASE) {
                            changeState(STATE_REFRESHING_FROM_CLICK);
                            // Set after changeState, but LOADING's finish callback runs later from
                            // the queue, so it still sees the flag as true.
                            mRefreshPending = true;
                        }

                    }

                    mPulling = false;
                    mTouchInProgress = false;
                    mFlipping = false;

                    break;
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only when the list is at its first item; mTouchStartY is
                    // view-relative, unlike mDownRawY.
                    if (mFirstVisibleItem == 0 && mTouchInProgress == false) {
                        mTouchInProgress = true;
                        mTouchStartY = (int)(ev.getY());
                    }
                    mPulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int touchEventY = (int)(ev.getY());

                    // With the header turned off, moves go to ListView with no pull handling; the
                    // empty-list case returns early and the other case reaches the same call at
                    // the end.
                    if (!mHeaderEnabled) {
                        if (getChildCount() == 0) {
                            return super.onTouchEvent(ev);
                        }
                        break;
                    }

                    // Starts tracking mid-gesture when the user has scrolled the list back to its
                    // top.
                    if (mTouchInProgress == false && mFirstVisibleItem == 0) {
                        mTouchInProgress = true;
                        mTouchStartY = touchEventY;
                    }

                    // Moves are ignored for the header while it is loading, showing a message or
                    // opening from a click.
                    if (mState == STATE_LOADING || mState == STATE_MESSAGE
                            || mState == STATE_REFRESHING_FROM_CLICK) {
                        break;
                    }

                    if (mTouchInProgress && mState != STATE_SCROLLING) {
                        if (mState == STATE_RELEASE) {
                            setSelection(0);
                            // Header travel is half the finger travel. With a header height of
                            // 100, a travel of 199 gives 99 and stays under the threshold, and 200
                            // gives 100 and reaches it.
                            if ((((touchEventY - mTouchStartY) / 2 < mHeaderHeight)&&((touchEventY - mTouchStartY)>0))) {
                                changeState(STATE_PULL);
                            }

                            else if (((touchEventY - mTouchStartY) <=0)) {
                                // mState is set by hand because changeState(STATE_RESET) only
                                // assigns it after its slide, and the checks below must see RESET
                                // within this same event.
                                mState = STATE_RESET;
                                changeState(STATE_RESET);
                            }

                        }
                        if (mState == STATE_PULL) {
                            setSelection(0);
                            // Moves into RELEASE once half the travel reaches the header height,
                            // and marks mFlipping so a later return to PULL turns the arrow back.
                            if (((touchEventY - mTouchStartY) / 2 >= mHeaderHeight)) {
                                mFlipping = true;
                                changeState(STATE_RELEASE);
                            }

                            else if (((touchEventY - mTouchStartY) <=0)) {
                                mState = STATE_RESET;
                                changeState(STATE_RESET);
                            }
                        }
                        // Any downward travel from RESET starts a pull, so one event can go from
                        // RESET to PULL and set the padding below.
                        if (mState == STATE_RESET) {
                            if ((touchEventY - mTouchStartY) > 0) {
                                changeState(STATE_PULL);
                            }
                        }
                        if (mState == STATE_PULL) {
                            mPulling = true;
                            // With a height of 100 and a travel of 120, padding is -100 + 60 =
                            // -40, so 60 px of header show; the event also goes to ListView.
                            mHeaderView.setPadding(0, -1 * mHeaderHeight + (touchEventY - mTouchStartY) / 2, 0, 0);
                            return super.onTouchEvent(ev);

                        } else if (mState == STATE_RELEASE) {
                            mPulling = true;
                            // The same padding formula, but the event is consumed so the list does
                            // not scroll while the header is past its threshold.
                            mHeaderView.setPadding(0, (touchEventY - mTouchStartY) / 2 - mHeaderHeight, 0, 0);
                            return true;
                        } else if (mPulling && mState == STATE_RESET) {
                            // After the finger moves back above its start during a pull, events
                            // are consumed so the list does not jump.
                            return true;
                        }
                    }
                    if (getChildCount() == 0) {
                        return super.onTouchEvent(ev);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public final void checkScrollToTop() {
        String out = "LastVisiablePosition " + getLastVisiblePosition() + " firstVisiablePosition " + getFirstVisiblePosition();
        // Jumps to position 0 when the list is not at its top. With first 5, last 12 and 20 items,
        // 20 > 7, so it scrolls.
        if ((getCount() > getLastVisiblePosition() - getFirstVisiblePosition()) && getFirstVisiblePosition() != 0) {
            setSelection(0);
        }
    }

    public final void scrollToTopIfNeeded() {
        String out = "LastVisiablePosition " + getLastVisiblePosition() + " firstVisiablePosition " + getFirstVisiblePosition();

        if ((getCount() > getLastVisiblePosition() - getFirstVisiblePosition()) && getFirstVisiblePosition() != 0) {
            setSelection(0);
        }
    }

    private boolean mFlipping;
    private boolean mPulling;
    private boolean mTouchInProgress;
    private float mDownRawY;
    private int mTouchStartY;
    /**
     * Gates where touch tracking may start. It is updated by onScroll only when this view is the
     * registered scroll listener; otherwise setFirstItemIndex supplies it.
     */
    private int mFirstVisibleItem;
    /**
     * Read by UpdateSuccessAnimationRunnable to scale slide durations, and used throughout as the
     * hidden-padding distance.
     */
    int mHeaderHeight;
    ViewGroup mHeaderView;
    View mHeaderContent;
    View mHeaderMessageView;
    TextView mMessageText;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private RelativeLayout mFooterView;
    private ViewGroup mFooterContainer;
    TextView mFooterText;
    ProgressBar mFooterProgress;
    private ImageView mArrowImage;
    private RotateAnimation mFlipUpAnimation;
    private RotateAnimation mFlipDownAnimation;
    /**
     * Volatile and public, so other threads can read it; changes from changeState itself happen on
     * the UI thread through posted runnables.
     */
    public volatile int mState;
    private AbsListView.OnScrollListener mScrollListener;
    OnPullDownListener mPullDownListener;
    private LayoutInflater mInflater;

    public boolean mHeaderEnabled = true;
    /**
     * Guards against starting a second load-more; it is set on start and cleared by resetFooter,
     * showFooterMessage and setNewsFeedHideFooter.
     */
    public boolean mLoadingMore;
    /**
     * Set by a release or by startRefresh, and consumed by LOADING's finish callback to fire
     * onRefresh once.
     */
    public boolean mRefreshPending = false;
    public boolean mDisabled;

    private int mUnusedFlag;
    private int mUnusedCounter;
    private long mLastUpdateTime;

    /**
     * An initializer, not a constructor step, so it exists before initViews adds the pull header
     * and footers through the overrides.
     */
    private List mHeaderViews = new ArrayList();

    /**
     * Set only by setFooterState; loadMoreIfNeeded starts a load only when it is true.
     */
    private boolean mHasMore;

    Context mContext;

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        // Forwards only to ListView; mScrollListener is not assigned here.
        super.setOnScrollListener(l);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        Methods.recordEventPair(null, "listview", "onScroll");
        // Stores the first visible position that onTouchEvent uses to decide whether a pull may
        // start.
        mFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Methods.recordEventPair(null, "listview", "onScrollStateChanged");
        // When the user starts dragging the list, focus is cleared from the desktop activity's
        // focused view.
        if(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState){
            View currentFocusView=DesktopActivityManager.getInstance().
                        getDesktopActivity().getCurrentFocus();
            if(currentFocusView!=null){
                ((View)currentFocusView).clearFocus();
            }
        }
    }

    /**
     * Must be called before a footer tap or loadMoreIfNeeded, which call the listener without a
     * null check.
     */
    public void setOnPullDownListener(OnPullDownListener listener) {
        mPullDownListener = listener;
    }

    public void setFirstItemIndex(int idx) {
        mFirstVisibleItem = idx;
    }

    /**
     * Like setHideFooter, but it also clears mLoadingMore and leaves mHasMore and the footer text
     * unchanged.
     */
    public void setNewsFeedHideFooter() {
        mLoadingMore = false;
        mFooterView.setVisibility(View.GONE);
        mFooterText.setVisibility(View.INVISIBLE);
        mFooterProgress.setVisibility(View.GONE);
        // A padding of -10000 pushes any footer content far out of view, in addition to GONE.
        mFooterView.setPadding(0, -10000, 0, 0);
    }

    public void setHideFooter() {
        mFooterView.setVisibility(View.GONE);
        mFooterText.setVisibility(View.INVISIBLE);
        mFooterProgress.setVisibility(View.GONE);
        setFooterState(false, 1);
        mFooterView.setPadding(0, -10000, 0, 0);
    }

    /**
     * setFooterState(true, ...) calls setBottomPosition, which throws if no adapter is set, so the
     * adapter must be set before this. The progress bar's visibility is left as it is.
     */
    public void setShowFooter() {
        mFooterView.setVisibility(View.VISIBLE);
        mFooterText.setVisibility(View.VISIBLE);
        setFooterState(true, 1);
        mFooterView.setPadding(0, 0, 0, 0);
    }

    /**
     * Affects only move handling; the header view stays attached either way.
     */
    public void setShowHeader() {
        mHeaderEnabled = true;
    }

    public void setHideHeader() {
        mHeaderEnabled = false;
    }

    public final void setFooterView(View v) {
        mFooterContainer.removeAllViews();
        mFooterContainer.addView(v);
        ListAdapter adapter = getAdapter();
        // The instanceof test also excludes null; notifying a BaseAdapter makes the list lay out
        // the new footer content.
        if (adapter != null && adapter instanceof BaseAdapter) {
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
    }

    public final void replaceFooterView(View v) {
        View sub = mFooterContainer.getChildAt(0);
        if (sub != null) {
            // Reuses the old child's layout params, such as the height set by relayoutFooter, so
            // the new view keeps the same size.
            ViewGroup.LayoutParams lp = sub.getLayoutParams();
            if (lp != null) {
                v.setLayoutParams(lp);
            }
        }

        mFooterContainer.removeAllViews();
        mFooterContainer.addView(v);
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof BaseAdapter) {
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
    }

    public final void postMessage(final String msg) {
        // Posted so showMessage and its view changes run on the UI thread's queue.
        post(new Runnable() {
            public void run() {
                showMessage(msg);
            }
        });
    }

    public final void startRefresh() {
        // Ignored while loading or showing a message; it jumps to the top first so the opening
        // header can be seen.
        if (mState != STATE_LOADING && mState != STATE_MESSAGE) {
            setSelection(0);
            mRefreshPending = true;
            changeState(STATE_REFRESHING_FROM_CLICK);
        }
    }

    /**
     * pos is not read. hasMore true only checks that an adapter is set, through
     * setBottomPosition(1); false shows the end text and hides the progress bar.
     */
    public final void setFooterState(boolean hasMore, int pos) {
        if (hasMore) {
            setBottomPosition(1);
        } else {
            mFooterText.setTextColor(mContext.getResources()
                    .getColor(R.color.pulldown_footer_text_color));
            mFooterText.setText(mContext.getResources().getString(
                    R.string.pulldown_footer_text));
            mFooterProgress.setVisibility(View.GONE);
        }

        mHasMore = hasMore;
    }

    public final void resetFooter() {
        // Posted to the UI queue; it clears the load guard and restores the footer text, but does
        // not change the footer's visibility or padding.
        post(new Runnable() {
            @Override
            public void run() {
                mLoadingMore = false;
                mFooterText.setVisibility(View.VISIBLE);
                mFooterText.setTextColor(mContext.getResources()
                        .getColor(R.color.pulldown_footer_text_color));
                mFooterText.setText(mContext.getResources().getString(
                        R.string.pulldown_footer_text));
                mFooterProgress.setVisibility(View.GONE);
            }
        });
    }

    public final void scheduleReset() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped while a message is showing, because showMessage already schedules its
                // own reset after 2000 ms.
                if (mState != STATE_MESSAGE) {
                    reset();
                }
            }
        }, 200);
    }

    public final boolean loadMoreIfNeeded() {
        // Returns true only when more data exists, no load is running and rows lie beyond the
        // visible ones; it then shows the footer progress and calls onLoadMore.
        if (mHasMore && !mLoadingMore && hasMoreItemsBelow()) {
            mLoadingMore = true;
            mFooterText.setVisibility(View.INVISIBLE);
            mFooterProgress.setVisibility(View.VISIBLE);
            mPullDownListener.onLoadMore();
            return true;
        }
        return false;
    }

    public final int getState() {
        return mState;
    }

    /**
     * Ends a pull-down refresh: the header slides back up (unless it shows a message).
     */
    public void refreshComplete() {
        // Clears the flag LOADING's finish callback set before onRefresh, then closes the header
        // after 200 ms.
        ImageLoader.isRefreshing = false;
        scheduleReset();
    }

    /**
     * Ends a load-more: the footer shows its text again and can be tapped for the next page.
     */
    public void loadMoreComplete() {
        resetFooter();
    }

    /**
     * Shows a refresh error in the header for 2 seconds.
     */
    public void showRefreshError(String msg) {
        postMessage(msg);
    }

    /**
     * Ends loading and shows the message (an error or an empty-list text) in the footer.
     */
    public void showFooterMessage(final String msg) {
        // Unlike resetFooter, this also makes the footer visible and restores its padding, so it
        // shows even after setHideFooter.
        post(new Runnable() {
            @Override
            public void run() {
                mLoadingMore = false;
                mFooterView.setVisibility(View.VISIBLE);
                mFooterView.setPadding(0, 0, 0, 0);
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setVisibility(View.VISIBLE);
                mFooterText.setText(msg);
            }
        });
    }

    public void backToTop() {
        // Jumps to position 0 with no animation; smoothScrollToTop below animates instead.
        setSelection(0);
    }

    public void smoothScrollToTop() {
        smoothScrollToPosition(0);
    }

    // The names under which callers ask for the same steps.
    public void completeRefresh() { refreshComplete(); }
    public void onRefreshComplete() { refreshComplete(); }
    public void completeLoadMore() { loadMoreComplete(); }
    public void scrollToTop() { backToTop(); }
    /** Ends whichever load ran, refresh or more. */
    public void onLoadComplete() { refreshComplete(); loadMoreComplete(); }
    public void notifyLoadComplete() { onLoadComplete(); }
    /**
     * This ends both a refresh and a load-more, like onLoadComplete; startRefresh is the method
     * that begins one.
     */
    public void refresh() { onLoadComplete(); }
    public void showErrorMessage(String msg) { showFooterMessage(msg); }
    public void showErrorTip(String msg) { showFooterMessage(msg); }
    public void setErrorMessage(String msg) { showFooterMessage(msg); }
    public void setHintText(String msg) { showFooterMessage(msg); }
    public void setEmptyText(String msg) { showFooterMessage(msg); }
    public void setFooterText(String msg) { showFooterMessage(msg); }

    public void setHeadViewColor(int color) {
        // Takes a color resource id, not a color value, and resolves it through the application
        // context.
        mHeaderView.setBackgroundColor(mContext.getResources().getColor(color));
    }

    /**
     * Only validates: an adapter must be set, and any position of zero or above is accepted;
     * nothing is stored.
     */
    public void setBottomPosition(int pos) {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setBottonPosition!");
        }

        if (pos < 0) {
            throw new IllegalArgumentException("Bottom position must > 0");
        }
    }

    /**
     * Same checks as setBottomPosition, with nothing stored.
     */
    public void setTopPosition(int pos) {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setTopPosition!");
        }

        if (pos < 0) {
            throw new IllegalArgumentException("Top position must > 0");
        }
    }
}
