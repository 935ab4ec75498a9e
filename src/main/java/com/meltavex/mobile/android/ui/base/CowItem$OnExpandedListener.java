/*
 * Callback that CowItem.animationStep runs when an expand reaches the full row height.
 */
package com.meltavex.mobile.android.ui.base;

public interface CowItem$OnExpandedListener {
        public abstract void onExpanded();

    }
