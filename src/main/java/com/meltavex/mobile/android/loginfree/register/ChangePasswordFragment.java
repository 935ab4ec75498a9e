/*
 * Checks a new password and sends it to the server, then logs out. The new password must be 6 to
 * 20 characters with no Chinese, and the confirmation must match. It goes to
 * ServiceProvider.changePassword along with the old password. Whether the user types the old
 * password depends on LoginStatusHelper: when a login is stored, that stored value is sent and the
 * old-password field is hidden. Both a successful change and the skip button end in logout, which
 * clears the stored login and closes the page.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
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
 * Shown on logout for an account that only has the password its registration sent by SMS, and from
 * the settings: sets a password of the user's own (6 to 20 characters, no Chinese, typed twice), then
 * logs out. The old password is the SMS one when kept, else the one the user types. "Not now" logs
 * out without a change.
 */
@ViewMapping(R.layout.change_password)
public class ChangePasswordFragment extends BaseRegisterFragment {
    @ViewMapping(R.id.change_password_old)
    EditText oldEdit;
    @ViewMapping(R.id.change_password_new)
    EditText newEdit;
    @ViewMapping(R.id.change_password_confirm)
    EditText confirmEdit;
    @ViewMapping(R.id.change_password_submit)
    Button submitButton;
    @ViewMapping(R.id.change_password_skip)
    Button skipButton;

    /** Opens this page; with winMode the request code comes back to the caller. */
    public static void start(Context context, boolean customTitle, boolean winMode, int requestCode) {
        TerminalIndependenceActivity.launchFragment(context, ChangePasswordFragment.class, null, null, -1, customTitle,
                winMode, requestCode);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewMapUtil.inflateView(this, inflater, container);
        setTitleAndShow(R.string.setting_change_password);
        // A stored login supplies the old password in submit, so the field is hidden then;
        // otherwise the user must type it.
        oldEdit.setVisibility(LoginStatusHelper.hasLoggedIn() ? View.GONE : View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    final void submit() {
        String password = newEdit.getText().toString();
        // Length and characters are checked before the confirmation. For example, "abc12" (5
        // characters) gets the password-error toast even when the confirmation matches.
        if (password.length() < 6 || password.length() > 20 || Methods.containsChinese(password)) {
            Methods.showToastByIdDefault(R.string.common_password_error);
            return;
        }
        if (!password.equals(confirmEdit.getText().toString())) {
            Methods.showToastByIdDefault(R.string.change_password_mismatch);
            return;
        }
        showProgress();
        // Choosing the old password uses the same test as the field's visibility, so the value
        // sent always comes from whichever source the page showed.
        String old = LoginStatusHelper.hasLoggedIn() ? LoginStatusHelper.getLoginInfo() : oldEdit.getText().toString();
        ServiceProvider.changePassword(old, password, new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                hideProgress();
                // Only a JsonObject that handleRequestError accepts counts as success. Any other
                // answer just hides the progress and leaves the page open for another try.
                if (response instanceof JsonObject && Methods.handleRequestError(request, (JsonObject) response)) {
                    Methods.showToastByIdDefault(R.string.change_password_done);
                    // The response may arrive off the UI thread, and logout finishes the activity,
                    // so it is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logout();
                        }
                    });
                }
            }
        });
    }

    /** The SMS password is forgotten and the app starts again, logged out. */
    final void logout() {
        // The stored login goes first, so a restarted app finds no SMS password and starts logged
        // out.
        LoginStatusHelper.clearLoginInfo();
        DesktopActivity desktop = DesktopActivityManager.getInstance().getDesktopActivity();
        if (desktop != null) {
            desktop.restartApp();
        }
        // The page always closes, even when no desktop activity exists to restart.
        getActivity().finish();
    }

    @Override
    EditText getInputEditText() {
        return newEdit;
    }

    @Override
    boolean shouldHideKeyboard() {
        return true;
    }
}
