/*
 * Builds a search result screen in code: an inflated root layout holding a ListView backed by
 * SearchResultView$SearchResultAdapter, with a centred "no result" text added after it. setData
 * switches between the two: when there are results it shows the list and hands the data to the
 * adapter, and otherwise it shows the text. The context and fragment fields are read by the
 * adapter's click listeners and passed to the chat screens they start from rows.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

import java.util.List;

public class SearchResultView extends LinearLayout {
    
    private static final String TAG = "SearchResultFragment";

    /** 列表，显示好友 */
    private ListView listView;

    /** 无匹配结果 */
    private TextView emptyView;

    /** 列表适配器 */
    private SearchResultView$SearchResultAdapter adapter;

    /** ViewGroup对象 */
    private ViewGroup rootView;

    /** 上下文 */
    Context context;
    
    /*** Fragment上下文*/
    Fragment fragment;
    
    private static Handler uiHandler;

    static {
        new Handler();
    }

    /**
     * This is the public two-argument entry point; it routes to the private constructor, which is
     * the one that stores the fragment.
     */
    public SearchResultView(Context context, Fragment fragment) {
        this(context, null, fragment);
    }

    /**
     * Description:初始化view 
     * 
     * @param context 上下文
     * @param attrs 资源属性
     * @param defStyle 自定义view属性
     */
    public SearchResultView(Context context, AttributeSet attrs, int defStyle) {
        // Unlike the private constructor, this one leaves fragment null.
        super(context, attrs, defStyle);
        // getContext() returns the context passed to super, so this equals the argument.
        this.context = getContext();
        // The layout is inflated with a null parent, so the root gets no layout params until
        // addView below supplies them.
        rootView = (ViewGroup) View.inflate(this.context, R.layout.chat_searchresult_layout, null);
        listView = new ListView(this.context);
        listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        // Rows can take focus, and the list reports its children's pressed and focused states as
        // its own.
        listView.setItemsCanFocus(true);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(this.context.getResources().getDrawable(R.drawable.list_separator));
        
        // The adapter reads this view's context in its constructor, so context must be set before
        // this line.
        adapter = new SearchResultView$SearchResultAdapter(this, this.context);
        listView.setAdapter(adapter);
        
        rootView.addView(listView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        
        emptyView = new TextView(this.context);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.setTextColor(this.context.getResources().getColor(R.color.new_list_selected));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(0, Methods.scaleInt(34), 0, 0);
        emptyView.setText(this.context.getResources().getString(R.string.chat_search_result_null));
        // The text stays hidden until setData receives an empty or null list.
        emptyView.setVisibility(View.GONE);
        rootView.addView(emptyView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        addView(rootView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    private SearchResultView(Context context, AttributeSet attrs, Fragment fragment) {
        // attrs is ignored; super gets null attributes.
        super(context, null);
        // The setup below is the same as in the public three-argument constructor, with the
        // fragment stored as well.
        this.fragment = fragment;
        this.context = getContext();
        rootView = (ViewGroup) View.inflate(this.context, R.layout.chat_searchresult_layout, null);
        listView = new ListView(this.context);
        listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        listView.setItemsCanFocus(true);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(this.context.getResources().getDrawable(R.drawable.list_separator));
        
        adapter = new SearchResultView$SearchResultAdapter(this, this.context);
        listView.setAdapter(adapter);
        
        rootView.addView(listView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        
        emptyView = new TextView(this.context);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.setTextColor(this.context.getResources().getColor(R.color.new_list_selected));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(0, Methods.scaleInt(34), 0, 0);
        emptyView.setText(this.context.getResources().getString(R.string.chat_search_result_null));
        emptyView.setVisibility(View.GONE);
        rootView.addView(emptyView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        addView(rootView, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    
    /**
     * Description:初始化数据，显示ListView
     * 
     * @param list 数据List
     */
    public void setData(List list) {
        // Empty and null both show the empty text; in that case the adapter keeps its previous
        // items, hidden along with the list.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A non-empty list is given to the adapter by reference, and the rows are redrawn.
            adapter.setItems(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        
    }
    
}
