/*
 * A list footer row that shows a hint text and, while loading, a progress bar. A click or loadMore
 * switches it to loading and calls the listener. stopLoading or resetLoading switches it back to
 * the default hint. The loading flag blocks a second start until then. progressBar and hintView
 * are bound only by the inflate helpers, so the state methods need an instance made through them.
 */
package com.meltavex.mobile.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

public class LoadMoreViewItem extends RelativeLayout {
    ProgressBar progressBar;
    private TextView hintView;
    /**
     * Shown again by stopLoading and resetLoading; read from application resources when the view
     * is created.
     */
    protected String defaultHint = RenrenApplication.getInstance().getResources().getString(R.string.load_more_button_hint);
    private String loadingHint = RenrenApplication.getInstance().getResources().getString(R.string.load_more_button_hint_loading);
    
   
    /**
     * True from a start until stop or reset; blocks further clicks and loadMore calls.
     */
    boolean loading = false;
    /** The name under which callers write LoadMoreViewItem$onLoadListener. */
    public interface OnLoadListener extends LoadMoreViewItem$onLoadListener {
    }

    LoadMoreViewItem$onLoadListener loadListener;
    
    public LoadMoreViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Clicks while already loading, or with no listener, do nothing.
        setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
               if(loadListener != null && !loading) {
                   startLoading();
               }
           }
        });
    }
    
    /**
     * Inflates with no parent and binds the progress bar and hint views that the state methods
     * use.
     */
    public static LoadMoreViewItem inflate2(Activity activity) {
        LoadMoreViewItem loadMoreViewItem = (LoadMoreViewItem) activity.getLayoutInflater().inflate(R.layout.loadmore_listview_item_litem, null);
        loadMoreViewItem.progressBar = (ProgressBar)loadMoreViewItem.findViewById(R.id.loadmore_litem_bar);
        loadMoreViewItem.hintView = (TextView)loadMoreViewItem.findViewById(R.id.loadmore_litem_hint);
        return loadMoreViewItem;
    }
    
    /**
     * Same as inflate2, but uses the activity that VarComponent reports as current.
     */
    private static LoadMoreViewItem inflateDefault() {
        LoadMoreViewItem loadMoreViewItem = (LoadMoreViewItem) VarComponent.getCurrentActivity().getLayoutInflater().inflate(R.layout.loadmore_listview_item_litem, null);
        loadMoreViewItem.progressBar = (ProgressBar)loadMoreViewItem.findViewById(R.id.loadmore_litem_bar);
        loadMoreViewItem.hintView = (TextView)loadMoreViewItem.findViewById(R.id.loadmore_litem_hint);
        return loadMoreViewItem;
    }
    
    
    
    public final boolean isLoading() {
        return loading;
    }
    
    /**
     * 阻止其它的loading状态
     */
    public final void startLoading() {
        // Unlike loadMore and the click path, this checks neither the flag nor the listener, so a
        // listener must already be set.
        loading = true;
        progressBar.setVisibility(VISIBLE);
        setHintText(loadingHint);
        // The listener runs after the UI shows loading, so a listener that calls stopLoading
        // synchronously leaves the row idle.
        loadListener.onLoad();
    }
    
    /**
     * 加载更多，当没有loading处于进行的时候，才做加载
     */
    public final void loadMore() {
        if(loadListener != null && !loading) {
            loading = true;
            progressBar.setVisibility(VISIBLE);
            setHintText(loadingHint);
            loadListener.onLoad();
        }
    }
    
    /**
     * 停止当前的loading状态
     */
    public final void stopLoading() {
        loading = false;
        progressBar.setVisibility(GONE);
        setHintText(defaultHint);
    }
    
    public final void resetLoading() {
        // The reset is posted to the UI thread, so it can be requested from any thread, but
        // isLoading stays true until the runnable runs.
        post(new Runnable() {
            public void run() {
                loading = false;
                progressBar.setVisibility(GONE);
                setHintText(defaultHint);
            }
        });
       
    }
    
    public void setHintText(String text) {
        hintView.setText(text);
    }

    /** The hint that stopLoading and resetLoading show again. */
    public void setDefaultHint(String text) {
        defaultHint = text;
    }
    
    public void setOnLoadListener(LoadMoreViewItem$onLoadListener listener) {
        loadListener = (LoadMoreViewItem$onLoadListener)listener;
    }
    
    public void setProgressVisible(boolean vi) {
       progressBar.setVisibility(vi == false ? GONE : VISIBLE);
    }
    
    
}
