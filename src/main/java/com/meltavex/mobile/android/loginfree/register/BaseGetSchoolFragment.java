/*
 * Base for register-flow screens where the user picks a school. schoolNames and schoolIds are
 * parallel lists read by itemClickListener, which records the picked name and id and then calls
 * onSchoolSelected. cleanup checks the choice and either submits it, with schoolLookupResponse
 * chaining on to registerResponse, or broadcasts the chosen school and sends a back key to leave.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;

public abstract class BaseGetSchoolFragment extends BaseRegisterFragment {
    String schoolName;
    int schoolId;
    String phone;

    final ArrayList schoolNames = new ArrayList();
    final ArrayList schoolIds = new ArrayList();
    /**
     * In cleanup, -1 selects the network submission and any other value selects the broadcast
     * path.
     */
    int selectedIndex = -1;

    public BaseGetSchoolFragment() {
        super();
    }

    final AdapterView.OnItemClickListener itemClickListener = new BaseGetSchoolFragment$1(this);
    private INetResponse schoolLookupResponse = new BaseGetSchoolFragment$2(this);
    public final INetResponse registerResponse = new BaseGetSchoolFragment$3(this);

    /**
     * Broadcasts the chosen school id and name under the accept-college action. It then sends a
     * synthetic back key-down to the host activity, if one is attached, so that activity handles
     * it like a real back press.
     */
    private void acceptCollege() {

        Intent startIntent = new Intent("com.meltavex.mobile.android.ACCEPT_COLLEGE");

        startIntent.putExtra("school_id", schoolId);
        startIntent.putExtra("shool_name", schoolName);

        RenrenApplication.getContext().sendBroadcast(startIntent);

        if (getHostActivity() != null) {
            getHostActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                    new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        }
    }

    /**
     * Called by itemClickListener after schoolName and schoolId are set, with the clicked row's
     * view.
     */
    abstract void onSchoolSelected(String name,View view);

    final void cleanup() {

        // A null or empty schoolName only shows a hint toast, and no request or broadcast is sent.
        if (TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(schoolName)) {

            Methods.showAppToast(R.string.toast_hint, false);

        } else if (this.selectedIndex == -1) {

            // Progress is shown before the request; the response handlers hide it on failure or
            // once the registration reply arrives.
            this.showProgress();
            ServiceProvider.submitSchool(this.phone, this.schoolId, this.schoolName, this.schoolLookupResponse);

        } else {
            Intent intent = new Intent("com.meltavex.mobile.android.ACCEPT_COLLEGE");

            intent.putExtra("school_id", this.schoolId);
            intent.putExtra("shool_name", this.schoolName);

            RenrenApplication.getContext().sendBroadcast(intent);

            // Same broadcast-then-back sequence as acceptCollege; the key is sent only when a host
            // activity is attached.
            if (this.getHostActivity() != null) {
                this.getHostActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                        new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
            }
        }
    }
}
