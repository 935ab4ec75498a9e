/*
 * Builds the fragment's view from the flipper layout and implements the open, right and scroll
 * listener callbacks. All of these callbacks are final and empty, so subclasses cannot hook them.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;

/**
 * Base fragment hosting a FlipperLayout.
 */
public abstract class BaseFlipperFragment extends BaseFragment implements BaseInterface, FlipperLayout.OnRightListener, FlipperLayout.OnOpenListener, FlipperLayout.OnScrollListener {

    private static final String TAG = "BaseFlipperFragment";
    private FlipperLayout flipperLayout;
    private static int layoutResId = R.id.flipper_content;

    private int flipperIndex;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller of createView must add the returned
        // view; animation type 1 is set before returning.
        flipperLayout = (FlipperLayout) inflater.inflate(R.layout.flipper_layout, container, false);
        flipperLayout.setAnimationType(1);
        return flipperLayout;
    }

    @Override
    public final void onOpen() {

    }

    @Override
    public final void onRight() {

    }


    @Override
    public final void onScrollStart() {

    }

    @Override
    public final void onScrollFinish() {

    }
}
