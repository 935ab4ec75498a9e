/*
 * Acts as a pass-through activity that opens ContactAssistFragment through
 * TerminalIndependenceActivity and then closes itself, so it never shows a screen of its own.
 */
package com.meltavex.mobile.android.talk;

import android.os.Bundle;

import com.meltavex.mobile.android.contact.ContactAssistFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

public class RenrenCommunicationHelper extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TerminalIndependenceActivity.startFragmentWithMapAndBundle(
                RenrenCommunicationHelper.this, ContactAssistFragment.class,
        		null, null, true, false, -1);
        // Finishing right after the launch keeps this blank activity out of the back stack, so
        // back navigation does not return to it.
        finish();
   
    }
}
