/*
 * Opens BlogEditorFragment inside a CommonResizeActivity on click. It passes null and null, then
 * -1, true, true and 1 as the remaining arguments to openFragmentInActivity.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.blog.BlogEditorFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;

    class ProfileContentFragment$50 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$50(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            CommonResizeActivity.openFragmentInActivity(this.fragment.activity, BlogEditorFragment.class, null, null, -1, true, true, 1);
        }
    }
