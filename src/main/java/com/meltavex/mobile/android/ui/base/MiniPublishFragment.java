/*
 * Base fragment that places the subclass's content view above a mini publisher bar pinned to the
 * bottom of a full-size RelativeLayout. Subclasses supply the content through createContentView
 * and choose the bar's starting visibility with shouldShowPublisher. onContentReady runs once both
 * views are added. The show, hide and mode methods do nothing until onCreateView has inflated the
 * bar, while onResume assumes it has.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;
import com.meltavex.mobile.android.utils.Methods;

public abstract class MiniPublishFragment extends BaseFragment {

    /**
     * Holds what createContentView returned, or null before the first onCreateView.
     */
    protected View contentView;
    private String publisherTitle;
    private RelativeLayout container;
    private int viewId;
    public MiniPublisherView publisherView;

    @Override
    public void onLeave() {

    };

    

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.container = new RelativeLayout(inflater.getContext());
        this.container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated against the container for its layout params but not attached; the params are
        // replaced below.
        publisherView = (MiniPublisherView) inflater.inflate(
                R.layout.minipublisher_view_layout, this.container, false);
        contentView = createContentView(inflater, this.container,
                savedInstanceState);
        // With no content, the fragment returns no view, onContentReady is skipped and the
        // inflated bar stays detached.
        if (contentView == null) {
            return null;
        }
        // RelativeLayout rules refer to siblings by id, so the bar needs an id before the
        // content's ABOVE rule names it.
        publisherView.setId(100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, publisherView.getId());
        contentView.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        publisherView.setLayoutParams(params);
        this.container.addView(contentView);
        this.container.addView(publisherView);
        if (shouldShowPublisher()) {
            publisherView.setVisibility(View.VISIBLE);
        }
        else{
            publisherView.setVisibility(View.GONE);
        }
        onContentReady();
        return this.container;
    }

    public void onContentReady() {

    };

    public final void showPublisher() {
        if (publisherView != null) {
            publisherView.setVisibility(View.VISIBLE);
        }
    }

    public final void hidePublisher() {
        // Hiding the bar also hides the keyboard, which needs the container view.
        if (publisherView != null && this.container != null) {
            publisherView.setVisibility(View.GONE);
            Methods.hideKeyboard(this.container);
        }
    }

    public final View getPublisher() {
        return publisherView;
    }

    public final void setPublisherMode(MiniPublisherMode mode) {
        // A mode is applied only when both the bar and a non-null mode exist.
        if (publisherView != null && mode != null) {
            publisherView.setMiniPublisherMode(mode);
        }
    }
    
    public final void setLikeButtonMode(MiniPublisherMode mode) {
        if (publisherView != null && mode != null) {
            publisherView.setLikeBtn(mode);
        }
    }

    public final void showWithMode(MiniPublisherMode mode) {
        if (publisherView != null && mode != null) {
            publisherView.setVisibility(View.VISIBLE);
            publisherView.setMiniPublisherMode(mode);
        }
    }

    protected abstract boolean shouldShowPublisher();

    protected abstract View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onEnter() {
        super.onEnter();
    }

    public final void enablePublisher(boolean enabled) {
        if (publisherView != null) {
            publisherView.setMiniPublisherEnabled(true);
        }
    }

    @Override
    public void onResume() {
         super.onResume();
         // publisherView is read without a null check, so onCreateView must have run first; the
         // top view is attached again whenever it was detached.
         if(!publisherView.isTopViewAttached()){
            publisherView.attachTopView();
         }
    }
}
