/*
 * Keeps a bounded stack of fragments shown inside the flipper_content StackLayout, together with
 * the head view that adapts to the top fragment. pushFragment records the outgoing and incoming
 * class names, builds the fragment by reflection and hands it to PushAsyncTask. That task attaches
 * arguments, injects fields, adds it in a transaction and reports page statistics, then appends it
 * to the list on the UI thread. handleActivityResult removes the top fragment and passes the
 * result to the one below it. The fragments list, count and the cached topFragment are shared
 * state, and updateTop must run after every list change to keep count and topFragment in step with
 * the list.
 */
package com.meltavex.mobile.android.desktop;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.FragmentFieldsHelper;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment;
import com.meltavex.mobile.android.lbsgroup.profile.JoinGroupReasonFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.StackLayout;
import com.meltavex.mobile.android.ui.base.StackLayout.OnStackAnimationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment栈，管理一组Fragment的压入和弹出。
 */
public class FlipperContentFragmentStack44 implements FlipperContentFragmentStack {

    @SuppressWarnings("unchecked")
    private Map paramsMap  = new HashMap();
    private static final String TAG = "FlipperContentFragmentStack44";
    private static final String STACK_TAG = "stack";

    /**
     * True when assertions are off for this class, so the checks in updateTop only run when
     * assertions are enabled.
     */
    private static boolean assertionsDisabled = !FlipperContentFragmentStack44.class.desiredAssertionStatus();


    /**
     * Simple class name of the fragment that was on top before the latest push or pop; it is
     * static, so every instance shares it, and clearStack resets it to empty.
     */
    private static String lastFragmentName = "";
    /**
     * Set as soon as a push starts, before the async task adds the fragment, so it can name a
     * fragment that is not in the list yet.
     */
    public static String nowFragmentName = "";

	private static String getCurrentName() {
		return nowFragmentName;
	}

    /**
     * 堆栈的最大大小
     */
    private int maxSize = 6;
    // 栈中的Fragment
    ArrayList fragments = new ArrayList(INITIAL_CAPACITY);
    FragmentManager fragmentManager;
    Activity activity;
    /**
     * findViewById may return null, which is why the animation callbacks check flipperHead before
     * using it.
     */
    BaseFlipperHead flipperHead;
    StackLayout stackLayout;

    /**
     * 缓存目前顶部的Fragment
     */
    BaseFragment topFragment;

    /**
     * 当前栈的大小
     */
    int count = 0;
    private ImageView imageView;
    /**
     * Being static, this is initialised before the instance initialiser of fragments runs, even
     * though it is declared later, so the list starts with capacity 10.
     */
    private static int INITIAL_CAPACITY = 10;
    private ClearAsyncTask clearTask;
    /**
     * Holds only the most recent push task and stays null until the first pushFragment call.
     */
    private PushAsyncTask pushTask;

    private FlipperContentFragmentStack44(int maxsize, Activity activity, FragmentManager fm, ImageView image) {
        this.fragmentManager = fm;
        this.activity = activity;
        flipperHead = (BaseFlipperHead)this.activity.findViewById(R.id.base_flipper_head);
        stackLayout = (StackLayout)this.activity.findViewById(R.id.flipper_content);
        // When a push or pop animation finishes, the head is told and the new top fragment gets
        // its mode and enter callbacks.
        stackLayout.setOnStackAnimationListener(new OnStackAnimationListener() {
            @Override
            public final void onPushAnimationEnd() {
                BaseFragment fragment;
                // The topFragment check covers an animation that ends after the stack was emptied.
                if (flipperHead != null && topFragment != null) {
                    flipperHead.onStackAnimationEnd();
                    fragment = topFragment;
                    setFragmentMode(fragment);
                    fragment.onEnterAnimation((Animation) null);
                    fragment.onEnter();
                }
            }

            @Override
            public final void onPushAnimationStart() {
                if (flipperHead != null) {
                    flipperHead.onPushAnimationStart();
                }
            }

            @Override
            public final void onPopAnimationEnd() {
                BaseFragment fragment;
                if (flipperHead != null && topFragment != null) {
                    flipperHead.onStackAnimationEnd();
                    fragment = topFragment;
                    setFragmentMode(fragment);
                    // After a pop the uncovered fragment gets onReturnToTop, where a push would
                    // call onEnterAnimation instead.
                    fragment.onReturnToTop();
                    fragment.onEnter();
                }
            }

            @Override
            public final void onPopAnimationStart() {
                if (flipperHead != null) {
                    flipperHead.onPopAnimationStart();
                }
            }
        });
    }
    
    public FlipperContentFragmentStack44(Activity activity, FragmentManager fm, ImageView image) {
        // Fixes the stack's maximum size at 6.
        this(6, activity, fm, image);
    }

    /**
     * Asks the fragment's own head, not the stack's flipperHead, to switch mode for it; it does
     * nothing for a null fragment or one without a head.
     */
    static void setFragmentMode(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        BaseFlipperHead baseFlipperHead;
        if (fragment.getFlipperHead() != null) {
            baseFlipperHead = fragment.getFlipperHead();
            baseFlipperHead.setMode(fragment);
        }
    }
    
    /**
     * Removes every stacked fragment in a single transaction in the background, then clears the
     * list and refreshes the top on the UI thread in onPostExecute.
     */
    private  class ClearAsyncTask extends AsyncTask<Object,Void,Void>{

        private FlipperContentFragmentStack44 stack;
        
        private ClearAsyncTask(FlipperContentFragmentStack44 stack) {
            this.stack = stack;
        }

        @Override
        protected Void doInBackground(Object... params) {
            BaseFragment fragment;
            FragmentTransaction transaction;
            transaction  = this.stack.fragmentManager.beginTransaction();
            for (BaseFragment baseFragment : (ArrayList<BaseFragment>) this.stack.fragments) {
                fragment = baseFragment;
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            this.stack.fragments.clear();
            this.stack.updateTop();
            System.gc();
        }
    }
    
    private class PushAsyncTask extends AsyncTask<Object,Void,Void>{

        BaseFragment fragment;
        final FlipperContentFragmentStack44 stack;

        private PushAsyncTask(FlipperContentFragmentStack44 stack) {
            this.stack = stack;
        }

        @Override
        protected Void doInBackground(Object... params) {
            final FragmentTransaction transaction;
            String threadInfo = "doInBackground"+ Thread.currentThread().getName();
            // params must be a BaseFragment, a Bundle and a HashMap in that order, as pushFragment
            // passes them; any other type throws ClassCastException.
            this.fragment = (BaseFragment)params[0];
            final Bundle bundle = (Bundle)params[1];
            final HashMap map = (HashMap)params[2];
            fragment.setArguments(bundle);
            FragmentFieldsHelper.injectFields(fragment, map);
            transaction  = this.stack.fragmentManager.beginTransaction();
            // Every pushed fragment is added under the same "content" tag, the tag
            // FragmentIntent.getContentFragment looks up.
            transaction.add(R.id.flipper_content, fragment, "content");
            String className = this.fragment.getClass().getSimpleName();
            String classInfo = "ClassName --->>  "+className;
            // 记录页面的统计编号
            if (className != null && FragmentStatisticsMap.codes.containsKey(className)) {
                StatisticsManager.pageDispatchStatistics(1, (String) FragmentStatisticsMap.codes.get(className));
                String logInfo = "insertLog " + className;
            }
            // The commit is skipped while the activity is finishing, but onPostExecute still
            // appends the fragment to the list.
            if (!this.stack.activity.isFinishing()) {
                transaction.commitAllowingStateLoss();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            this.stack.stackLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 栈满时移除栈底之上的第一个Fragment
                    if (stack.canPop()) {
                        BaseFragment fragment1;
                        fragment1 = (BaseFragment)stack.fragments.remove(1);
                        String removeInfo = "Full remove " + fragment1.getClass().getSimpleName();
                        stack.fragmentManager.beginTransaction().remove(fragment1).commitAllowingStateLoss();
                    }
                    stack.fragments.add(fragment);
                    stack.updateTop();
                    // Only for a root fragment are head mode and enter callbacks run here; deeper
                    // pushes leave them to onPushAnimationEnd.
                    if(stack.count <= 1){
                        // Container fragments and the two group-editing fragments keep the head's
                        // current mode.
                        if (!(stack.topFragment instanceof FragementContainer) && !(stack.topFragment instanceof FreshmanGroupEditNameFragment)&& !(stack.topFragment instanceof JoinGroupReasonFragment)) {
                            stack.flipperHead.setMode(stack.topFragment);
                        }
                        stack.topFragment.onEnterAnimation((Animation) null);
                        stack.topFragment.onEnter();
                        if (stack.flipperHead != null) {
                            stack.flipperHead.onStackAnimationEnd();
                        }
                    }
                }
            });
        }
        
    }

    /**
     * Derives count and topFragment from the list; it is synchronized on the stack object.
     */
    final synchronized void updateTop() {
        this.count = this.fragments.size();
        if (this.count == 0) {
            this.topFragment = null;
        } else {
            this.topFragment = (BaseFragment)this.fragments.get(count - 1);
            if (!assertionsDisabled) {
                if (this.topFragment != this.fragments.get(count - 1)) {
                    throw new AssertionError();
                }
            }
        }
        if (!assertionsDisabled) {
            if (count != this.fragments.size()) {
                throw new AssertionError();
            }
        }
    }

    /**
     * 清空Stack，就是清空栈所有的元素。
     */
    @Override
    public final void clearStack() {
        
        // The names are reset even when the stack is already empty, in which case the method
        // returns without touching the layout.
        lastFragmentName = "";
        nowFragmentName = "";
        if (popFragment()) {
            return;
        }
        // Unlike ClearAsyncTask, this removes the views and fragments at once, on the calling
        // thread.
        this.stackLayout.removeAllViews();

        FragmentTransaction transaction;
        BaseFragment fragment;
        transaction = this.fragmentManager.beginTransaction();
        for (BaseFragment baseFragment : (ArrayList<BaseFragment>) this.fragments) {
            fragment = baseFragment;
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        
        this.fragments.clear();
        this.updateTop();
        System.gc();
    }

    /**
     * 实例化指定的Fragment并异步压入栈中。
     * @param fragmentClass
     * @param args
     * @param params
     */
    @Override
    public final void pushFragment(Class fragmentClass, Bundle args, HashMap params) {
        BaseFragment baseFragment;
        // A push requested while the activity is finishing or an animation is running is dropped
        // without notice.
        if (this.activity.isFinishing()) {
            return;
        }
        if (stackLayout.isAnimating()) {
            return;
        }

        try {
            int lel = fragments.size();
            if(lel != 0) {
                lastFragmentName = fragments.get(lel - 1).getClass().getSimpleName();
            }
            nowFragmentName = fragmentClass.getSimpleName();
            String nameInfo = "NowFragment name "+nowFragmentName + " lastfragmentname "+lastFragmentName;

            // newInstance needs an accessible no-argument constructor; on failure the exception is
            // logged and nothing is pushed, though the names have already changed, and a class
            // that is not a BaseFragment throws ClassCastException, which is not caught.
            baseFragment = (BaseFragment)fragmentClass.newInstance();
            pushTask = new PushAsyncTask(this);
            pushTask.execute(baseFragment,args,params);
        } catch(IllegalAccessException ex) {
            Log.w(TAG, ex);
        } catch (InstantiationException ex){
            Log.w(TAG, ex);
        }

    }

    @Override
    public final boolean popFragment() {
        // Removes nothing: it returns true only when the stack is empty, and clearStack and
        // handleActivityResult use it as an emptiness test.
        return this.count == 0;
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 只有栈非空且没有正在进行的动画时才会出栈
        String str2 = "pop " + this.popFragment()+"  "+stackLayout.isAnimating();
        // Returns false when the stack is empty or animating, so the caller can handle the result
        // itself.
        if(!this.popFragment() && !stackLayout.isAnimating()) {

            int lel = fragments.size();
            if(lel != 0) {
                lastFragmentName = fragments.get(lel - 1).getClass().getSimpleName();
            }
            // With A, B, C stacked, lastFragmentName becomes C and nowFragmentName B; with one
            // fragment, nowFragmentName keeps its old value.
            if(lel > 1) {
                nowFragmentName = fragments.get(lel - 2).getClass().getSimpleName();
            }
            String str3 = "NowFragment name "+nowFragmentName + " lastfragmentname "+lastFragmentName;

            BaseFragment removedFragment = (BaseFragment) this.fragments.remove(this.fragments.size() - 1);
            removedFragment.onLeave();
            String str1 = "afterRemove " + removedFragment.getClass().getSimpleName() + "  " + this.fragments.size();
            // updateTop runs before the transaction so that topFragment already points at the
            // uncovered fragment when it receives the result.
            this.updateTop();
            fragmentManager.beginTransaction().remove(removedFragment).commitAllowingStateLoss();
            if(fragments.size() != 0)
                setFragmentMode((BaseFragment) fragments.get(fragments.size() - 1));
            if (this.count == 1 && this.activity != null) {
                Activity currentActivity = this.activity;
            }

            if(topFragment != null) {
                topFragment.onActivityResult(requestCode, resultCode, data);
            }
            return true;
        }
        return false;
    }

    @Override
    public final BaseFragment getCurrentFragment() {
        return this.topFragment;
    }

    @Override
    public final boolean canPop() {
        // Reports whether the stack is full (count equals maxSize, 6); PushAsyncTask uses it to
        // decide whether to evict before appending.
        return this.count == this.maxSize;
    }

    @Override
    public final int getStackSize() {
        return this.count;
    }

    @Override
    public final void resetToRoot() {
        // Cancels only the latest push; a task cancelled before it finishes runs onCancelled
        // instead of onPostExecute, so its fragment is never appended to the list.
        pushTask.cancel(true);
    }
    
}
