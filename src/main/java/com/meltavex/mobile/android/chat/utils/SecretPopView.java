/*
 * Holds one full-screen popup built from an inflated layout that contains an image view and a text
 * view; it is created once through getInstance and exposed to callers through getters. The two
 * private helpers switch the panel between a transparent background with both children hidden and
 * a black background with both children shown. release drops every view reference and the
 * instance, so the next getInstance inflates a fresh panel.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

/**
 * 极速消息载体面板
 * 
 */
public class SecretPopView {
    private static final String TAG = "SecretPopView";
    /**
     * Field initializers run in declaration order, so the inflater exists before the layout is
     * inflated, and the child views are looked up before the popup wraps the root.
     */
    private LayoutInflater inflater = (LayoutInflater) RenrenApplication
            .getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private View rootView = inflater.inflate(R.layout.v6_0_chat_item_secret_pop_layout, null);
    private ImageView imageView = (ImageView) rootView.findViewById(R.id.img);
    private TextView textView = (TextView) rootView.findViewById(R.id.txt);
    private PopupWindow popupWindow = new PopupWindow(rootView,
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private static SecretPopView instance = null;
    private boolean visible;
    private Context context;

    public static synchronized SecretPopView getInstance() {
        if (instance == null) {
            instance = new SecretPopView();
        }

        return instance;
    }

    private void hideOtherViews() {
        String errorId = "hideOtherViews " + rootView;
        if (null != rootView) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (null != textView) {
            textView.setVisibility(View.GONE);
        }

        if (null != imageView) {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showPopViews() {
        String errorId = "showPopViewS " + rootView;
        if (null != rootView) {
            rootView.setBackgroundColor(Color.BLACK);
        }

        if (null != textView) {
            textView.setVisibility(View.VISIBLE);
        }

        if (null != imageView) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final TextView getTextView() {
        return textView;
    }

    public final View getRootView() {
        return rootView;
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * After release, this object's getters return null, so callers must fetch a new instance
     * instead of keeping this one.
     */
    public final void release() {
        popupWindow = null;
        imageView = null;
        textView = null;
        rootView = null;
        instance = null;
    }

}
