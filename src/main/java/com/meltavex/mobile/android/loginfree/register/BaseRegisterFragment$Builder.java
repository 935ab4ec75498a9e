/*
 * Collects launch options and a lazily created Bundle of registration data through chained calls,
 * then hands them all to TerminalIndependenceActivity.launchFragment in start. Each put method
 * writes one entry into a single shared extras bundle and returns the same builder, so calls can
 * be chained. start reads the fields at call time, so every setting must come before it.
 * BaseRegisterFragment.newBuilder creates instances with the fragment's activity as the context.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Context;
import android.os.Bundle;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.util.ArrayList;

class BaseRegisterFragment$Builder {
        private Context context;
        private Class targetClass;
        private boolean animated = true;

        private boolean finishCurrent = false;
        /**
         * Stays -1 unless changed, and is then passed to launchFragment as -1; the same holds for
         * flags.
         */
        private int requestCode = -1;
        private int flags = -1;
        /**
         * Stays null until the first put call, so start passes null extras when no data was added.
         */
        private Bundle extras = null;

        BaseRegisterFragment$Builder(Context context, Class targetClass) {
            super();
            this.context = context;
            this.targetClass = targetClass;
        }

        private BaseRegisterFragment$Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        private BaseRegisterFragment$Builder setExtras(Bundle bundle) {
            this.extras = bundle;
            return this;
        }

        private BaseRegisterFragment$Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Creates the bundle on first use and reuses it afterwards, so every put writes into one
         * bundle; putting the same key twice keeps only the last value, as Bundle does.
         */
        private Bundle ensureExtras() {
            if (extras == null) {
                extras = new Bundle();
            }
            return extras;
        }

        private BaseRegisterFragment$Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The key strings written here and below match the key constants declared in
         * BaseRegisterFragment.
         */
        private BaseRegisterFragment$Builder putSchoolName(String schoolName) {
            ensureExtras().putString("school_name", schoolName);
            return this;
        }

        private BaseRegisterFragment$Builder setFinishCurrent(boolean finishCurrent) {
            this.finishCurrent = finishCurrent;
            return this;
        }

        private BaseRegisterFragment$Builder putSchoolId(int schoolId) {
            ensureExtras().putInt("school_id", schoolId);
            return this;
        }

        public final BaseRegisterFragment$Builder putUsername(String username) {
            ensureExtras().putString("username", username);
            return this;
        }

        public final BaseRegisterFragment$Builder putUserNames(ArrayList<String> recommends) {
            ensureExtras().putStringArrayList("user_names", recommends);
            return this;
        }

        public final BaseRegisterFragment$Builder putUserIds(ArrayList<Integer> recommends) {
            ensureExtras().putIntegerArrayList("user_ids", recommends);
            return this;
        }

        public final BaseRegisterFragment$Builder putSchoolNames(ArrayList<String> recommends) {
            ensureExtras().putStringArrayList("school_names", recommends);
            return this;
        }

        public final BaseRegisterFragment$Builder putSchoolIds(ArrayList<Integer> recommends) {
            ensureExtras().putIntegerArrayList("school_ids", recommends);
            return this;
        }

        public final BaseRegisterFragment$Builder putRecommends(ArrayList<String> recommends) {
            ensureExtras().putStringArrayList("recommends", recommends);
            return this;
        }

        public final BaseRegisterFragment$Builder putHeadUrls(ArrayList<String> headUrl) {
            ensureExtras().putStringArrayList("head_url", headUrl);
            return this;
        }

        public final BaseRegisterFragment$Builder putRecommendAlgorithms(ArrayList<String> algorithms) {
            // The key is written exactly as the matching recommendAlgorithmKey constant in
            // BaseRegisterFragment, not derived from the method name.
            ensureExtras().putStringArrayList("recommendsuanfa", algorithms);
            return this;
        }

        /**
         * The third argument is always null here; calling start again launches again with whatever
         * state the builder holds at that moment.
         */
        public final void start() {
            TerminalIndependenceActivity.launchFragment(context, targetClass, null, extras, flags, animated, finishCurrent, requestCode);
        }
    }
