/*
 * Fragment base that inflates a hidden, focusable content view in onCreate, which the host places
 * with attachToContainer, toggles with showContent and hideContent, and takes down through
 * removeContentView, onDestroyView or onDestroy. The BaseInterface methods reach shared UI through
 * the host: the title, flipper layout and flipper header by view id on each call, and the list and
 * flipper fragments by tag. Progress appears as a ProgressBar laid over a root view or, without a
 * root, as a ProgressDialog of the host. UI-thread work is posted only while the fragment is
 * added. runWhenShown holds tasks while the flipper animates.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Base for fragments whose title, flipper layout and flipper header are views of the host
 * activity, looked up by id on each call.
 */
public abstract class BaseFragment extends Fragment implements BaseInterface {
    /**
     * 该Fragment是否显示过
     */
    boolean hasShown = false;
    /**
     * Log tag for the warnings written when the reflective addSecondFragment call fails.
     */
    private static final String TAG = "BaseFragment";
    
    /**
     * Inflated in onCreate and set back to null by removeContentView; the null checks in
     * hideContent, showContent and onDestroyView rely on that.
     */
    private View contentView;
    /**
     * Set by attachToContainer; hasContentView reads it without a check, so hasContentView,
     * isContentShowing and removeContentView need attachToContainer to have run first.
     */
    private ViewGroup container;
    /**
     * The host's support FragmentManager, captured in onCreate, so getListFragment,
     * getListViewGroup and initSearchBox need onCreate to have run.
     */
    private FragmentManager fragmentManager;
    /**
     * Runnables waiting for the flipper to stop animating; filled by runWhenShown and flushed by
     * runWhenShown or refresh3.
     */
    private List pendingTasks;
    /**
     * Cached header from getFlipperHead; it stays null while the fragment is not added, so the
     * lookup is retried on the next call.
     */
    private BaseFlipperHead flipperHead;
    protected LayoutInflater layoutInflater;
    
    /**
     * Read and written both directly and through setShowListener and getShowListener.
     */
    public BaseFragment$OnShowListener showListener;

    /** Set by fragments that hold tabs of other fragments (BaseTabsFragment). */
    public boolean isTabsContainer;

    /** Whether the host's flipper header shows this fragment's mode (setHasFlipperHead). */
    private boolean flipperHeadShown = true;

    /** The view the progress bar is laid over (initProgressBar), the bar, and the dialog used without one. */
    private ViewGroup progressRoot;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    
    private String[] titleArray;
    
    private Class[] classArray;
    
    /**
     * Result hook keyed by request code; empty here, so subclasses override it to react.
     */
    public void onResult(int requestCode, Bundle result) {
    }
    
    public boolean isTransparentBackground() {
        return false;
    }
    
    /**
     * Removes the view only while the container still finds a fragment_container view, hiding it
     * first.
     */
    public void removeContentView() {
        if (hasContentView()) {
            hideContent();
            container.removeView(contentView);
        }
        // Cleared even when nothing was removed, so later showContent, hideContent and
        // onDestroyView calls do nothing.
        contentView = null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        fragmentManager = getActivity().getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so it belongs to no view group until attachToContainer adds it.
        contentView = layoutInflater.inflate(R.layout.base_fragment_layout, null);
        // Focusable and focused so that the key listener set below receives the back key while the
        // content is showing.
        contentView.setFocusable(true);
        // The touch listener returns true, consuming touches so they do not reach views beneath
        // the content.
        contentView.setOnTouchListener(new BaseFragmentTouchListener(this));
        contentView.requestFocus();
        // Back while the content shows cancels all HTTP requests, hides the content and consumes
        // the key.
        contentView.setOnKeyListener(new BaseFragmentKeyListener(this));
        pendingTasks = new ArrayList();
    }
    
    private boolean loadSessions() {
        return hasShown;
    }
    
    /**
     * Posts every queued runnable in queue order, then empties the queue; runOnUiThread runs a
     * task at once when already on the UI thread and posts it otherwise.
     */
    private void refresh3() {
        Iterator iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = (Runnable) iterator.next();
            getActivity().runOnUiThread(runnable);
        }
        pendingTasks.clear();
    }
    
    /**
     * Returns null when no fragment is tagged content; the cast throws ClassCastException when
     * that fragment is not a BaseTabsFragment.
     */
    private BaseTabsFragment initSearchBox() {
        return (BaseTabsFragment) fragmentManager.findFragmentByTag("content");
    }
    
    @Override
    @Deprecated
    public final void setTitleClickListener(View.OnClickListener clickListener) {
        // getTitleView calls getActivity() without a check, so this needs an attached fragment; a
        // host without base_fragment_title makes it a no-op.
        TextView title = getTitleView();
        if (title != null) {
            title.setOnClickListener(clickListener);
        }
    }
    
    /**
     * The header is dereferenced without a check, so this needs the fragment added and a host with
     * a base_flipper_head view.
     */
    private BaseFlipperHead.Mode filterSessions() {
        if (this.flipperHead == null) {
            this.flipperHead = getFlipperHead();
        }
        return this.flipperHead.getMode();
    }
    
    /**
     * Returns early while detached; HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
     * SHOW_FORCED.
     */
    public void hideSoftInput() {
        if (getActivity() == null) {
            return;
        }
        // hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() can be null when no view has focus, and the window token is needed to
        // hide the keyboard.
        if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    public void onEnterAnimation(Animation animation) {
        // Raises the static clickedRecently flag on FragmentCowItemHolder whenever an enter
        // animation is reported.
        FragmentCowItemHolder.clickedRecently = true;
        long uptimeMillis = SystemClock.uptimeMillis();
        String tishi = "耗时：" + (uptimeMillis - 0) + "毫秒";
    }
    
    /**
     * Same precondition as filterSessions: the header is dereferenced without a check.
     */
    private void setFlipperFragment(BaseFragment fragment) {
        if (this.flipperHead == null) {
            this.flipperHead = getFlipperHead();
        }
        this.flipperHead.setMode(fragment);
    }
    
    /**
     * Does nothing when no header is found, either because the fragment is not added or because
     * the host lacks one.
     */
    public final void setFlipperMode(BaseFlipperHead.Mode mode) {
        if (flipperHead == null) {
            flipperHead = getFlipperHead();
        }
        if (flipperHead != null) {
            flipperHead.setMode(mode);
        }
    }
    
    /**
     * Returns null here; subclasses override it to supply a mode.
     */
    public BaseFlipperHead.Mode getFlipperMode() {
        return null;
    }
    
    public BaseFlipperHead.Mode ensureFlipperMode() {
        return null;
    }
    
    public final void setShowListener(BaseFragment$OnShowListener onShowListener) {
        this.showListener = onShowListener;
    }
    
    /**
     * GONE also removes the view from layout, so it takes no space while hidden.
     */
    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Calls a public addSecondFragment(Class, Bundle, HashMap) of the host by reflection, so any
     * activity declaring that signature works without a shared type; getMethod finds public
     * methods, inherited ones included. The three checked failures are logged as warnings and
     * swallowed; an exception thrown inside the target arrives wrapped in
     * InvocationTargetException.
     */
    private void addSecondFragment(Class class1, Bundle bundle, HashMap hashMap) {
        FragmentActivity activity = getActivity();
        try {
            Method addFragment = activity.getClass().getMethod("addSecondFragment", Class.class,
                    Bundle.class, HashMap.class);
            addFragment.invoke(activity, class1, bundle, hashMap);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, e);
        } catch (InvocationTargetException e) {
            Log.w(TAG, e);
        } catch (IllegalAccessException e) {
            Log.w(TAG, e);
        }
    }
    
    /**
     * Posts only when isAdded() returns true. Otherwise the runnable is dropped.
     */
    public final void runOnUi(Runnable runnable) {
        // The isAdded() check keeps getActivity() from being dereferenced after detach.
        if (isAdded())
            getActivity().runOnUiThread(runnable);
    }
    
    /**
     * False means the key was not consumed; subclasses return true to take it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Back key hook of the host; true when the fragment consumed it.
     */
    public boolean handleBackKey() {
        return false;
    }

    /**
     * Called when the fragment above this one was popped and this one is on top again.
     */
    public void onReturnToTop() {
    }

    /**
     * Empty hook for fragments that hold tabs.
     */
    public void clearTabs() {
    }

    /**
     * Whether the host's flipper header shows this fragment's mode.
     */
    public boolean hasFlipperHead() {
        return flipperHeadShown;
    }

    /**
     * Stores the flag that hasFlipperHead returns; it starts true.
     */
    public final void setHasFlipperHead(boolean shown) {
        flipperHeadShown = shown;
    }

    /**
     * Whether the host slides its pages in a flipper layout; fragments with their own switch override it.
     */
    public boolean isFlipperEnabled() {
        // True only while attached and the host layout contains the flipper; the flipper methods
        // below dereference the layout without a check, so they need this to be true.
        return getActivity() != null && getActivity().findViewById(R.id.base_fragment_flipper_layout) != null;
    }
    
    @Override
    @Deprecated
    public final void setTitle(String value) {
        TextView title = getTitleView();
        if (title != null) {
            title.setText(value);
        }
    }
    
    /**
     * Throws NullPointerException before attachToContainer, since container is read directly.
     */
    public boolean hasContentView() {
        return container.findViewById(R.id.fragment_container) != null;
    }
    
    /**
     * Like flipperShowPrevious, flipperShowNext and flipperRefresh, this needs a host with a
     * flipper layout, because getFlipperLayout may return null.
     */
    @Override
    public final void flipperShowFirst() {
        getFlipperLayout().showFirst();
    }
    
    @Override
    public final FlipperLayout getFlipperLayout() {
        return (FlipperLayout) getActivity().findViewById(R.id.base_fragment_flipper_layout);
    }
    
    /**
     * Null while not added, so getActivity() is not dereferenced on a detached fragment.
     */
    public final BaseFlipperHead getFlipperHead() {
        if (isAdded()) {
            return (BaseFlipperHead) getActivity().findViewById(R.id.base_flipper_head);
        }
        return null;
    }
    
    public final BaseFragment$OnShowListener getShowListener() {
        return showListener;
    }
    
    @Override
    public final void flipperShowPrevious() {
        getFlipperLayout().showPrevious();
    }
    
    @Override
    public final void flipperShowNext() {
        getFlipperLayout().showNext();
    }
    
    @Override
    public final void flipperRefresh() {
        getFlipperLayout().refresh();
    }
    
    /**
     * Adds the content view hidden; showContent has to follow to make it visible. Needs
     * contentView from onCreate(), so it must come after onCreate() and before removeContentView.
     */
    public void attachToContainer(ViewGroup viewGroup) {
        contentView.setVisibility(View.GONE);
        container = viewGroup;
        // addView throws IllegalStateException when the view already has a parent, so a second
        // call needs removeContentView in between.
        viewGroup.addView(contentView);
    }
    
    /**
     * The cast throws ClassCastException when the host is another activity type; the same holds
     * for getTerminalActivity and getHostActivity.
     */
    public final DesktopActivity getDesktopActivity() {
        return (DesktopActivity) getActivity();
    }
    
    public final TerminalIndependenceActivity getTerminalActivity() {
        return (TerminalIndependenceActivity) getActivity();
    }
    
    @Override
    @Deprecated
    public final TextView getTitleView() {
        return (TextView) getActivity().findViewById(R.id.base_fragment_title);
    }
    
    @Override
    public final Fragment getListFragment() {
        // Uses the manager captured in onCreate, while getFlipperFragment asks the activity for
        // its manager on each call.
        return fragmentManager.findFragmentByTag("list");
    }
    
    @Override
    public final Fragment getFlipperFragment() {
        return getActivity().getSupportFragmentManager().findFragmentByTag("flipper");
    }
    
    /**
     * The key listener uses this to decide whether back hides the content or passes to the
     * activity.
     */
    public final boolean isContentShowing() {
        return hasContentView() && contentView.getVisibility() == View.VISIBLE;
    }
    
    /** Drops what the fragment holds of its sessions; nothing by default. */
    public void clearSessions() {
    }
    
    @Override
    public final BaseListViewGroup getListViewGroup() {
        // Needs a fragment tagged list whose root view is a BaseListViewGroup; otherwise
        // findFragmentByTag returns null or the cast fails.
        return (BaseListViewGroup) fragmentManager.findFragmentByTag("list").getView();
    }
    
    @Override
    public void onDestroyView() {
        // Both checks are needed because onDestroyView() can run before attachToContainer or after
        // removeContentView.
        if ((container != null) && (contentView != null)) {
            container.removeView(contentView);
        }
        super.onDestroyView();
    }
    
    public final void markShown(boolean b) {
        // Sets hasShown, which loadSessions reports; nothing in this class sets it back to false.
        hasShown = true;
    }
    
    /**
     * Does nothing before onCreate and after removeContentView.
     */
    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Queues the task and, when the flipper is not animating, flushes the whole queue in order,
     * earlier tasks included. Example: two calls during an animation and one after it post all
     * three runnables, in call order, on the third call. Needs a host flipper layout, since
     * getFlipperLayout() is dereferenced.
     */
    private void runWhenShown(Runnable runnable) {
        pendingTasks.add(runnable);
        if (!getFlipperLayout().isAnimating()) {
            List<?> tasks = pendingTasks;
            Iterator<?> it = tasks.iterator();
            while (it.hasNext()) {
                getActivity().runOnUiThread((Runnable) it.next());
            }
            pendingTasks.clear();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeContentView reaches container through hasContentView, so it is skipped when
        // attachToContainer never ran.
        if (container != null) {
            removeContentView();
        }
    }

    /**
     * Content hook of onCreateView; fragments that build their view here return it.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null result from createView leaves the fragment with no view of its own.
        return createView(inflater, container, savedInstanceState);
    }

    /** Called when the fragment comes to the top of its stack. */
    public void onEnter() {
    }

    /** Called when the fragment leaves the top of its stack. */
    public void onLeave() {
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /** The host's resources, or the application's while detached. */
    public Resources getHostResources() {
        // Falls back to the application context's resources, so callers can read resources while
        // detached.
        return getActivity() != null ? getActivity().getResources()
                : RenrenApplication.getContext().getResources();
    }

    public boolean isAttached() {
        return isAdded() && getActivity() != null;
    }

    /**
     * Alias of runOnUi; the runnable is dropped while the fragment is not added.
     */
    public final void runOnUiThread(Runnable runnable) {
        runOnUi(runnable);
    }

    /**
     * Alias of runOnUi with the same drop rule.
     */
    public final void postToUi(Runnable runnable) {
        runOnUi(runnable);
    }

    /**
     * Lays the progress bar over root (centred, hidden until showProgressBar). Without a root the
     * bar is shown as a progress dialog of the host.
     */
    public void initProgressBar(ViewGroup root) {
        // Detaches the bar from an earlier root first, since addView rejects a view that already
        // has a parent; this lets the root be changed by calling again.
        if (progressBar != null && progressBar.getParent() != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        // A null root is stored too, so showProgressBar switches to the dialog and the bar stays
        // detached.
        progressRoot = root;
        if (root == null) {
            return;
        }
        // One bar per fragment, reused across roots and created with the context of the first
        // root.
        if (progressBar == null) {
            progressBar = new ProgressBar(root.getContext());
        }
        progressBar.setVisibility(View.GONE);
        // A FrameLayout gets centred wrap-content params; any other view group adds the bar with
        // its default params, uncentred.
        if (root instanceof FrameLayout) {
            root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        } else {
            root.addView(progressBar);
        }
    }

    public void setRootView(ViewGroup root) {
        initProgressBar(root);
    }

    /**
     * True when a root is set or the fragment is attached, the two cases in which showProgressBar
     * shows something.
     */
    public boolean hasProgressBar() {
        return progressRoot != null || isAttached();
    }

    public boolean isProgressBarEnabled() {
        return hasProgressBar();
    }

    /**
     * With a root, bringToFront moves the bar to the end of its parent's child order so it draws
     * above its siblings. Without one, a single dialog is created lazily and reused. When neither
     * applies, nothing is shown.
     */
    public void showProgressBar() {
        if (progressRoot != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
        } else if (isAttached()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.show();
        }
    }

    /**
     * Hides both bar and dialog, so the caller need not know which one was shown.
     */
    public void dismissProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True when either the bar is visible or the dialog is showing.
     */
    public boolean isProgressBarShowing() {
        return (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
                || (progressDialog != null && progressDialog.isShowing());
    }

    /**
     * Alias of isProgressBarShowing, like isProgressBarShow.
     */
    public boolean isProgressShowing() {
        return isProgressBarShowing();
    }

    public boolean isProgressBarShow() {
        return isProgressBarShowing();
    }

    /**
     * Alias of dismissProgressBar.
     */
    public void dismissProgress() {
        dismissProgressBar();
    }
}
