/*
 * Declares a support-library Fragment subclass that adds no behavior.
 */
package com.meltavex.mobile.android.ui.effect;

import android.support.v4.app.Fragment;

public class WatermaskFragment extends Fragment {
}
