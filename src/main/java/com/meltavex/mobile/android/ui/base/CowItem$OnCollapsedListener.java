/*
 * Callback that CowItem.animationStep runs when a collapse reaches height 0 or less.
 */
package com.meltavex.mobile.android.ui.base;

public interface CowItem$OnCollapsedListener {
        public abstract void onCollapsed();

    }
