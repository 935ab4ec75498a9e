/*
 * The first registration step: it checks the mobile number and asks the server to send a verify
 * code. The number must be exactly 11 characters, all numeric, after trimming. It goes to
 * ServiceProvider.requestVerifyCode, and the next page opens only when the response is an accepted
 * JsonObject whose "result" is 1. InputVerifyCodeFragment receives the number in its arguments
 * Bundle.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * First registration step: the user's mobile number (11 digits). The server sends a verify code
 * to it, then InputVerifyCodeFragment opens with the number.
 */
@ViewMapping(R.layout.input_phone)
public class InputPhoneFragment extends BaseRegisterFragment {
    @ViewMapping(R.id.input_phone_number)
    EditText phoneEdit;
    @ViewMapping(R.id.input_phone_next)
    Button nextButton;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewMapUtil.inflateView(this, inflater, container);
        setTitleAndShow(R.string.register_input_phone_title);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        return view;
    }

    private void requestVerifyCode() {
        // Trimming lets a pasted number with spaces around it pass the length check.
        final String phone = phoneEdit.getText().toString().trim();
        // For example, a 10-digit "1381234567" is refused, and so is 11 characters with a letter
        // in it. A refused number shows a toast and sends no request.
        if (phone.length() != 11 || !Methods.isNumeric(phone)) {
            Methods.showToastByIdDefault(R.string.register_input_phone_error);
            return;
        }
        ServiceProvider.requestVerifyCode(phone, new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                hideProgress();
                // Being accepted by handleRequestError is not enough: the server must also report
                // result 1 before the code page opens.
                if (response instanceof JsonObject && Methods.handleRequestError(request, (JsonObject) response)
                        && ((JsonObject) response).getNum("result") == 1) {
                    Bundle args = new Bundle();
                    // InputVerifyCodeFragment reads the number under this key, so both sides must
                    // keep the same string.
                    args.putString("input_phone_phone_number_arg_name", phone);
                    // The arguments follow launchFragment's order: the args Bundle with the
                    // number, -1, custom title on, no winMode and request code -1, so no result
                    // comes back.
                    TerminalIndependenceActivity.launchFragment(getActivity(), InputVerifyCodeFragment.class, null, args,
                            -1, true, false, -1);
                }
            }
        }, false);
        // The progress indicator is shown after the request is sent; the callback hides it whether
        // the request succeeded or not.
        showProgress();
    }

    @Override
    EditText getInputEditText() {
        return phoneEdit;
    }

    @Override
    boolean shouldHideKeyboard() {
        return false;
    }
}
