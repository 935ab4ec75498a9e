/*
 * Touch handler that drives a pull-to-refresh header by changing its top padding. onTouch keeps
 * the first raw Y values of a gesture. While the watched view is at its start (canStartPull) and
 * the finger moves down, it shifts the padding and switches between pulling and release by
 * comparing the header's bottom with its height plus a threshold. On ACTION_UP it posts resetFling
 * to hide the header, or loadingFling to settle it at padding 0, whose end calls onUpdateStart.
 * The completion methods set the complete state and post restoreFling at once or after two
 * seconds, and a touch can cut that wait short.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.utils.DateFormat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 封装下拉刷新的触摸处理逻辑
 */
public abstract class PullUpdateTouchListener implements View.OnTouchListener {


    /*--------------------------------------------------------------------------变量部分----------------------------------------------------------------------*/
    private static String logTag = "PullUpdateTouchListener ";
    //所有状态控制量
    private static final int STATE_PULLING = 1;
    /**
     * State codes kept in state; the end steps of resetFling and restoreFling write 4 directly.
     */
    private static final int STATE_RELEASE = 2;
    private static final int STATE_UPDATING = 3;
    private static final int STATE_RESETTING = 4;
    private static final int STATE_COMPLETE = 5;
    /**
     * Set by the message completion methods and cleared when restoreFling ends; while true,
     * onTouch does no pulling.
     */
    boolean isComplete = false;//在onRefreshComplete()中会被置为true
    private boolean isFirstHeadEvent = false;
    /**
     * True from the first DOWN or MOVE of a gesture until ACTION_UP, so the start point is read
     * once per gesture.
     */
    private boolean isTracking = false;
    /**
     * True while completeDelayedRunnable waits; a touch in that window cancels it and retracts the
     * header at once.
     */
    private boolean hasPendingComplete = false;
    int state;//初始设为STATE_RESETTING
    /**
     * Holds the first two raw Y values of a gesture as Float; comparing them tells still, upward
     * and downward motion. Cleared on ACTION_UP or when both are equal.
     */
    final private ArrayList recentEventsY = new ArrayList(3);
    private final RotateAnimation rotateUpAnimation;
    private final RotateAnimation rotateDownAnimation;
    /**
     * A single reused instance, so removeCallbacks can cancel the pending delayed post.
     */
    private final PullUpdateTouchListener$onRefreshCompleteDelayed completeDelayedRunnable = new PullUpdateTouchListener$onRefreshCompleteDelayed(this);
    //事件控制量

    private static WeakReference listenerRef;

    /**
     * Natural header height in pixels, measured in the constructor; together with pullThreshold it
     * sets the release line.
     */
    private int headerHeight;

    /**
     * 超过此值，释放后开始刷新
     */
    private int pullThreshold = -1;

    /**
     * 刷新列表标题
     */
    RelativeLayout headerLayout;

    /**
     * 上一次刷新时间
     */
    private long lastUpdateTime = 0;

    /**
     * 状态文字
     */
    TextView statusText;

    /**
     * 时间戳
     */
    private TextView timeText;

    /**
     * 下拉指示图标
     */
    ImageView arrowImage;

    /**
     * 状态图标
     */
    ProgressBar progressBar;

    /**
     * 像素密度
     */
    final double density;

    private boolean isTouchStarted;

    /**
     * View-relative Y from which drag distance is measured; moved forward when a drag would push
     * padding above the hidden value.
     */
    private double touchStartY;

    /**
     * Padding a drag starts from: the hidden padding after binding, and the current padding
     * whenever resetFling ends.
     */
    int basePaddingTop;
    /**
     * 刷新操作
     */
    public Runnable refreshRunnable = null;

    /**
     * Created without a looper argument, so it posts to the looper of the constructing thread,
     * where every fling and the delayed completion run.
     */
    Handler handler = new Handler();

    private RelativeLayout getHeaderLayout() {

        return headerLayout;
    }

    /**
     * Retracts the header to the hidden padding in 12 dp steps every 10 ms.
     */
    private final PullUpdateTouchListener$ViewFling resetFling;//收回

    /**
     * Retracts after completion and then calls onPullReset; package-visible so the delayed
     * completion task can post it.
     */
    final PullUpdateTouchListener$ViewFling restoreFling;

    //更新中
    private final PullUpdateTouchListener$ViewFling loadingFling;
    /**
     * Moves padding down to 0 and then starts the update; posted by startUpdating.
     */
    private final PullUpdateTouchListener$ViewFling completeFling;
    /**
     * 12-hour pattern with no AM/PM marker, shared by all instances; shown when no update time is
     * known.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
    /**
     * These labels are static but reloaded from application resources by every constructor.
     */
    private static String timePrefix = null;
    private static String minutesSecondsFormat = null;
    private static String minutesFormat = null;
    private static String secondsFormat = null;
    private static String justNowLabel = null;
    /**
     * Resolves the string through the application context, not the header's context.
     */
    private static String getString2(int id) {
        return RenrenApplication.getContext().getString(id);
    }

    public static void doNothing() {
        return;
    }

    /*--------------------------------------------------------------------------可供自定义调用的方法 ----------------------------------------------------------------------*/
    /**
     * 根据位置是否在初始位置判断是否可以开始拉动
     *
     * @return 是否可以开始拉动
     */
    public abstract boolean canStartPull();

    /**
     * 执行刷新动作。
     */
    public abstract void onUpdateStart();

    /**
     * header收回复位后调用。
     */
    public abstract void onPullReset();


    /**
     * Returns false for most events so the touched view keeps handling them. It returns true only
     * during a downward pull from the start position while the header shows or tracking is on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 刷新中或刷新完成时不处理拉动
        if (!isComplete && state != STATE_UPDATING && state != STATE_COMPLETE) {
            int at = event.getAction();
            // The first DOWN or MOVE of a gesture decides once whether this gesture may pull the
            // header, and fixes the start Y.
            if (!isTracking && (at == MotionEvent.ACTION_MOVE || at == MotionEvent.ACTION_DOWN)) {
                isTracking = true;
                //获得只在onTouch过程中使用的变量
                this.isFirstHeadEvent = canStartPull();
                touchStartY = event.getY();
            }

            if (recentEventsY == null) {
                return false;
            } else {
                // Until two samples exist, each event passes through and its raw Y is stored; an
                // UP before then only resets tracking.
                int eventSize = recentEventsY.size();
                if (eventSize < 2) {
                    if (at == MotionEvent.ACTION_UP) {
                        isTracking = false;
                        recentEventsY.clear();
                    } else if (eventSize > 0 && ((Float) recentEventsY.get(eventSize - 1)).floatValue() != event.getRawY() || eventSize < 2) {
                        recentEventsY.add(event.getRawY());
                        String info = "add Event,size==" + recentEventsY.size() + ",event.getRawY()==" + event.getRawY();
                    }
                    return false;
                }
                else if (recentEventsY.size() > 1 && ((Float) recentEventsY.get(0)).equals(recentEventsY.get(1))) {
                    recentEventsY.clear();
                    return false;
                } else if (at == MotionEvent.ACTION_UP) {
                    isTracking = false;
                    recentEventsY.clear();

                    String info = "mCorrentState=" + state + ";\taction=ACTION_UP,pt=" + headerLayout.getPaddingTop();

                    //如果下拉距离没达到刷新的距离且当前状态不是释放刷新状态
                    if (state != STATE_RELEASE && (headerLayout.getBottom() < headerHeight + pullThreshold)) {
                        // A header partly hidden above its rest line snaps straight to the hidden
                        // padding before retracting.
                        if (headerLayout.getPaddingTop() < 0) {
                            headerLayout.setPadding(headerLayout.getPaddingLeft(), getHiddenPadding(), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
                        }
                        state = STATE_RESETTING;
                        //将下拉刷新的View重置
                        if (getHeaderLayout().getBottom() <= 0) {
                            resetFling.onFlingEnd();
                            headerLayout.setPadding(headerLayout.getPaddingLeft(), getHiddenPadding(), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
                        }
                        handler.post(resetFling);
                    } else {//否则是下拉刷新的状态,那么就不重置View
                        // Release state, or a pull past the line, starts updating; prepareFling
                        // must run before the post so the fling follows the curve from the current
                        // padding.
                        state = STATE_UPDATING;
                        statusText.setText(R.string.pull_updating);
                        int pt = headerLayout.getPaddingTop();
                        this.loadingFling.prepareFling();
                        handler.post(loadingFling);

                    }
                    return false;
                } else if (isFirstHeadEvent && recentEventsY.size() >= 2) {
                    // A first sample larger than the second means the finger moved up the screen.
                    if (recentEventsY.size() >= 2 && (Float) recentEventsY.get(0) > (Float) recentEventsY.get(1)) {
                        String info = "events.size() >= 2 && events.get(0) > events.get(1);\taction=" + at + ";(ACTION_UP" + "=" + MotionEvent.ACTION_UP + ")";
                        return false;//向上滑动时不处理
                    }


                    // Brings back the arrow that the updating and completing ends hide or clear.
                    if (arrowImage.getVisibility() != View.VISIBLE) {
                        arrowImage.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.drawable.qzone_share_refresh_arrow);
                    }
                    if (headerLayout.getVisibility() != View.VISIBLE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }

                    // The release line is headerHeight + pullThreshold; e.g. a height of 150 px
                    // and a threshold of -3 px switch to release once the header's bottom reaches
                    // 147.
                    if ((getHeaderLayout().getBottom() >= headerHeight + pullThreshold) && (state != STATE_RELEASE)) {
                        state = STATE_RELEASE;
                        statusText.setText(R.string.pull_release);//放手刷新
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(rotateUpAnimation);
                    }
                    //拉下未到刷新阈值，显示为拉动刷新
                    if ((getHeaderLayout().getBottom() < headerHeight + pullThreshold) && (state == STATE_RELEASE || state == STATE_RESETTING)) {
                        statusText.setText(R.string.pull_pulling);//下拉刷新
                        arrowImage.clearAnimation();
                        // Coming from release, the arrow rotates back; coming from resetting, a
                        // fresh pull refreshes the time label instead.
                        if (state == STATE_RELEASE) {
                            arrowImage.startAnimation(rotateDownAnimation);
                        } else {
                            updateTimeLabel();
                        }
                        state = STATE_PULLING;
                    }
                    if (at == MotionEvent.ACTION_MOVE) {
                        // A new drag cancels a retraction that is still running.
                        if (resetFling.isRunning()) {
                            handler.removeCallbacks(resetFling);
                        }
                        // The drag is damped by 1.7 and rounded; e.g. base -200 and a 170 px drag
                        // give 100 - 200 + 0.5 = -99.5, truncated to -99.
                        int calcuPT = (int) ((event.getY() - touchStartY) / 1.7 + basePaddingTop + 0.5);
                        // Dragging above the hidden padding moves the start point instead, so
                        // later downward movement counts from here; a value at or past 100 dp
                        // leaves the padding unchanged.
                        if (calcuPT >= getHiddenPadding()) {
                            if (calcuPT < 100 * density) {
                                headerLayout.setPadding(headerLayout.getPaddingLeft(), calcuPT, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
                            }
                        } else {
                            touchStartY = event.getY();
                        }
                    }
                    // Consumes the event while any of the header is below the top edge or tracking
                    // is on.
                    return getHeaderLayout().getBottom() > 0 || isTracking;
                } else {
                    String info = "events.size()=" + recentEventsY.size() + ";\tisFirstGetHead=" + isFirstHeadEvent;
                    return false;
                }
            }
        }

        else {
            // A touch during the two-second completion message cancels the delayed task and
            // retracts at once.
            if (hasPendingComplete && isComplete) {
                handler.removeCallbacks(completeDelayedRunnable);
                handler.post(restoreFling);
                hasPendingComplete = false;
            }
            String info = "isComplete=" + isComplete + ";\tmCorrentState=" + state + ";(UPDATING" + " = " + STATE_UPDATING + ")";
            return false;
        }

    }


    private static boolean isDisabled() {

        return false;
    }

    /**
     * -100 dp, e.g. -200 px at density 2; also the target of resetFling and restoreFling.
     */
    private int getHiddenPadding() {
        return (int) (-100 * density);
    }


    /**
     * Same reset steps as a short release in onTouch.
     */
    private void startResetAnimation() {
        state = STATE_RESETTING;
        if (getHeaderLayout().getBottom() <= 0) {
            resetFling.onFlingEnd();
            headerLayout.setPadding(headerLayout.getPaddingLeft(), getHiddenPadding(), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());

        }
        handler.post(resetFling);
    }


    /**
     * Acts only from updating: it shows the default completion text and retracts at once, without
     * setting isComplete or scheduling a delayed task.
     */
    private void onRefreshCompleteDefault() {
        String info = "onRefreshComplete()" + "->mCorrentState=" + state;
        if (state == STATE_UPDATING) {
            state = STATE_COMPLETE;
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(R.string.pull_complete);
            handler.post(restoreFling);
        }
    }

    /**
     * 显示完成文字，2秒后收回header
     */
    private void onRefreshComplete(CharSequence message) {
        String info = "onRefreshComplete()" + "->mCorrentState=" + state;
        // Ignored unless updating, so repeated calls do nothing.
        if (state == STATE_UPDATING) {
            state = STATE_COMPLETE;
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(message);
            isComplete = true;
            hasPendingComplete = true;
            // Retraction waits 2000 ms; onTouch may run it sooner.
            handler.postDelayed(completeDelayedRunnable, 2000);
        }
    }

    /**
     * Same steps as the one-argument version.
     */
    private void onRefreshComplete(CharSequence message, int type) {
        String info = "onRefreshComplete()" + "->mCorrentState=" + state;
        if (state == STATE_UPDATING) {
            state = STATE_COMPLETE;
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(message);
            isComplete = true;
            hasPendingComplete = true;
            handler.postDelayed(completeDelayedRunnable, 2000);
        }
    }

    /**
     * Setting padding 0 before posting completeFling, whose target is 0 moving downward, makes its
     * first run end at once and call onUpdateStart.
     */
    private void startUpdating() {
        //设置为更新中状态
        state = STATE_UPDATING;
        updateTimeLabel();

        headerLayout.setPadding(headerLayout.getPaddingLeft(), 0, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());

        handler.post(completeFling);
    }

    /**
     * Shows the time since lastUpdateTime: a relative label within five minutes, otherwise a
     * formatted relative time, or the current clock time when no update time is set.
     */
    private void updateTimeLabel() {
        String info = "****" + Long.toString(lastUpdateTime);
        long mDafssTime = System.currentTimeMillis() - lastUpdateTime;

        //5分钟内显示相对时间
        if (mDafssTime <= 300000L && mDafssTime > 0) {
            // E.g. 125 s gives 2 min 5 s with the minutes-seconds format, 120 s uses the minutes
            // format, 45 s the seconds format; under one second nothing is formatted and
            // justNowLabel is shown.
            int elapseSeconds = (int) ((System.currentTimeMillis() - lastUpdateTime) / 1000);
            int justSeconds = elapseSeconds % 60;
            int justMinutes = elapseSeconds / 60;
            String remainString = null;
            if (justSeconds == 0 || justMinutes == 0) {
                if (justMinutes != 0) {
                    remainString = String.format(minutesFormat, justMinutes);
                } else {
                    if (justSeconds != 0) {
                        if (elapseSeconds != 0) {
                            remainString = String.format(secondsFormat, justSeconds);
                        }
                    } else {
                        remainString = null;
                    }

                }
            } else {
                remainString = String.format(minutesSecondsFormat, justMinutes, justSeconds);
            }
            String label = TextUtils.isEmpty(remainString) ? justNowLabel : timePrefix + remainString;
            timeText.setText(label);
        } else if (lastUpdateTime != 0) {
            timeText.setText(timePrefix + DateFormat.formatRelativeTime(lastUpdateTime));
        } else {
            //从没更新过，显示当前时间
            timeText.setText(timeFormat.format(new Date()));
        }
    }


    /**
     * 为views安装触摸监听器
     */
    private void bindTouchViews(View... views) {
        headerLayout.setVisibility(View.VISIBLE);

        // Starts the header hidden and takes that padding as the drag base.
        headerLayout.setPadding(headerLayout.getPaddingLeft(), getHiddenPadding(), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());

        this.basePaddingTop = headerLayout.getPaddingTop();

        for (int i = 0; i < views.length; i++) {
            // A zero cache color hint makes the list draw scrolled content without a solid fill,
            // so its background shows through.
            if (views[i] instanceof ListView) {
                ((ListView) views[i]).setCacheColorHint(0);
            }
            (views[i]).setOnTouchListener(this);
            (views[i]).setLongClickable(true);
        }
    }

    private PullUpdateTouchListener(Activity activity, int headerViewId) {
        this((RelativeLayout) activity.findViewById(headerViewId));
    }

    private PullUpdateTouchListener(LayoutInflater inflater) {
        // Inflates the default header layout with no parent.
        this((RelativeLayout) inflater.inflate(R.layout.pull_refresh_header_android, null));
    }

    private PullUpdateTouchListener(View mainView, int headerViewId) {
        this((RelativeLayout) mainView.findViewById(headerViewId));

    }

    /**
     * Every other constructor ends here; the header must be a RelativeLayout holding the arrow,
     * the progress bar and the nested status and time views.
     */
    private PullUpdateTouchListener(RelativeLayout containerView) {
        new WeakReference<>(this);
        density = containerView.getContext().getResources().getDisplayMetrics().density;
        // The compound assignment casts back to int: -1 times density 3.0 gives -3 px.
        this.pullThreshold *= density;

        headerLayout = containerView;
        arrowImage = (ImageView) headerLayout.findViewById(R.id.pull_header_nidus_image);
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.pull_header_progress_bar);
        statusText = (TextView) headerLayout.findViewById(R.id.pull_header_title_container).findViewById(R.id.pull_header_status_and_time_container).findViewById(R.id.pull_header_status);
        timeText = (TextView) headerLayout.findViewById(R.id.pull_header_title_container).findViewById(R.id.pull_header_status_and_time_container).findViewById(R.id.pull_header_time);
        // Measuring with unspecified specs gives the header's natural height before layout.
        headerLayout.measure(0, 0);

        headerHeight = headerLayout.getMeasuredHeight();
        String info = "mViewHeight = " + headerHeight;
        state = STATE_RESETTING;

        // Flips the arrow 180 degrees about its centre in 250 ms; fillAfter keeps the final angle.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        // Continues another half turn, from -180 to -360, so the arrow ends pointing as at rest.
        rotateDownAnimation = new RotateAnimation(-180f, -360.0f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);
        timePrefix = getString2(R.string.feed_pull_header_last_update);
        minutesSecondsFormat = getString2(R.string.feed_pull_header_just_minutes_seconds);
        minutesFormat = getString2(R.string.feed_pull_header_just_minutes);
        secondsFormat = getString2(R.string.feed_pull_header_just_second);
        justNowLabel = getString2(R.string.feed_pull_header_just_now);

        // These arguments match the fixed values each subclass passes to ViewFling.
        resetFling = new PullUpdateTouchListener$1(this, getHiddenPadding(), 12, 10);

        restoreFling = new PullUpdateTouchListener$2(this, getHiddenPadding(), 10, 10);

        loadingFling = new PullUpdateTouchListener$3(this, 0, 6, 3);

        completeFling = new PullUpdateTouchListener$4(this, 0, 12, 5, false);

    }


}
