/*
 * The registration step that saves the user's real name. It also starts the background location
 * lookup early, so the school step can use it. A trimmed, non-empty name is sent as {"user_name":
 * name} through ServiceProvider.updateProfileInfo. On success the name is cached in
 * Variables.cachedText and passed through newBuilder to V5_12_lbsgroup_SelectSchoolFragment.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Registration step after the verify code: the new user's real name. An empty name is refused;
 * a saved one goes to the profile (profile.updateInfo, type 0 basic info) and the school step
 * opens with it.
 */
@ViewMapping(R.layout.input_name)
public class InputNameFragment extends BaseRegisterFragment {
    @ViewMapping(R.id.input_name_edit)
    EditText nameEdit;
    @ViewMapping(R.id.input_name_next)
    Button nextButton;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewMapUtil.inflateView(this, inflater, container);
        // Location starts when this page is built, so the later school step can read a result;
        // startLocating ignores repeat calls when the page is rebuilt.
        BackgroundThreads.INSTANCE.startLocating();
        setTitleAndShow(R.string.register_input_name_title);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitName();
            }
        });
        return view;
    }

    private void submitName() {
        // Trimming first means a name of only spaces, such as "   ", counts as empty and is
        // refused.
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Methods.showToastByIdDefault(R.string.register_input_name_empty);
            return;
        }
        JsonObject info = new JsonObject();
        info.put("user_name", name);
        // 0 is the profile info type for basic info. The progress indicator is shown after the
        // request is sent and hidden in this callback, whatever the outcome.
        ServiceProvider.updateProfileInfo(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                hideProgress();
                if (response instanceof JsonObject && Methods.handleRequestError(request, (JsonObject) response)) {
                    Variables.cachedText = name;
                    // The next step opens only after the server accepted the name, so the school
                    // step never gets a name that was not saved.
                    newBuilder(V5_12_lbsgroup_SelectSchoolFragment.class).putUsername(name).start();
                }
            }
        }, 0, false, info.toJsonString());
        showProgress();
    }

    @Override
    EditText getInputEditText() {
        return nameEdit;
    }

    @Override
    boolean shouldHideKeyboard() {
        return false;
    }
}
