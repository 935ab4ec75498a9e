/*
 * Fragment for renaming a group: it shows an EditText prefilled from its arguments and a header
 * whose confirm button runs FreshmanGroupEditNameFragment$2. Its package-private fields are state
 * shared with the listener classes. Those classes read the input, write groupName, errorMessage
 * and the server result, and call back through accessRemoveSpaces and accessUpdateGroupName.
 * sEditListener must be set through setEditListener before confirm does anything, and because it
 * is static it is shared by every instance. The soft keyboard is opened by a timer task 300 ms
 * after the view is built.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;

import java.util.Timer;

public class FreshmanGroupEditNameFragment extends BaseFragment implements TextWatcher {

    /**
     * Set by the confirm handler just before it posts the error dialog, which displays it.
     */
    String            errorMessage       = null;
    String            groupDescription   = null;
    long              groupId            = 0;
    /**
     * Holds the argument name at first, then the typed name with spaces removed; the update
     * request and the success listener both use this value.
     */
    String            groupName          = null;
    /**
     * Copied from the server reply by the response Runnable, together with resultSummary.
     */
    int               resultCode         = 0;
    String            resultSummary      = null;
    /**
     * The argument name, kept unchanged so confirm can tell whether anything was edited.
     */
    String            originalName       = null;
    EditText          nameInput;
    View              contentView;
    Activity          activity;
    private BaseFlipperHead.Mode headMode;
    private ProgressDialog progressDialog;
    String            trimmedName        = null;

    private static String sCachedName;

    /**
     * Static, so one listener serves every instance; confirm does nothing while it is null.
     */
    static FreshmanGroupEditNameFragment$OnGroupNameEditListener sEditListener;

    @Override
    public final void clearSessions() {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        activity = getActivity();
        final FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.common_fragment_layout, container, false);
        // The common layout is emptied so the page content added below is its only child.
        rootView.removeAllViews();

        contentView = getActivity().getLayoutInflater().inflate(R.layout.freshman_group_custom_name_layout, null);

        // Type 1 header titled for group management, with the confirm text on a right button that
        // runs FreshmanGroupEditNameFragment$2.
        headMode = new BaseFlipperHead.ModeBuilder().setType(1)
                .setTitle(getResources().getString(R.string.live_group_manage_fragment_title)).setShowRightButton(true)
                .setRightText(getResources().getString(R.string.config_group_custom_name_confirm))
                .setRightClickListener(new FreshmanGroupEditNameFragment$2(this)).build();
        // The right text, enabled flag and visibility are also set directly on the built Mode
        // before it is applied.
        headMode.rightText = activity.getResources().getString(R.string.config_group_custom_name_confirm);
        headMode.rightEnabled = true;
        headMode.showRightAction = true;
        setFlipperMode(headMode);

        nameInput = (EditText) contentView.findViewById(R.id.custom_name_text);
        nameInput.addTextChangedListener(this);
        nameInput.requestFocus();
        // The timer runs the task once, 300 ms later, on the timer's thread rather than the UI
        // thread.
        try {
            // Bring up the soft keyboard once the view has settled
            new Timer().schedule(new FreshmanGroupEditNameFragment$1(this), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getLong("group_id");
            groupName = bundle.getString("group_name");
            originalName = groupName;
            groupDescription = bundle.getString("group_description");
            nameInput.setText(groupName);
            // Places the cursor after the last character of the prefilled name.
            nameInput.setSelection(groupName.length());
            // The focus taken earlier is dropped once the text is in place; the keyboard task is
            // already scheduled by then.
            nameInput.clearFocus();
        }

        rootView.addView(contentView);
        setRootView(rootView);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        /* 软键盘强制隐藏等处理 */
        if (nameInput != null) {
            nameInput.clearFocus();
            Methods.hideKeyboard(nameInput);
        }
    }

    /**
     * Does the same input setup as onCreateView: it binds the field, adds the text watcher, takes
     * focus and schedules the keyboard task after 300 ms; contentView must already be inflated.
     */
    private void initNameInput() {
        nameInput = (EditText) contentView.findViewById(R.id.custom_name_text);
        nameInput.addTextChangedListener(this);
        nameInput.requestFocus();
        try {
            new Timer().schedule(new FreshmanGroupEditNameFragment$1(this), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and applies the same header Mode as onCreateView; activity must already be set, since
     * its resources supply the right text.
     */
    private void initHeadMode() {
        headMode = new BaseFlipperHead.ModeBuilder().setType(1)
                .setTitle(getResources().getString(R.string.live_group_manage_fragment_title)).setShowRightButton(true)
                .setRightText(getResources().getString(R.string.config_group_custom_name_confirm))
                .setRightClickListener(new FreshmanGroupEditNameFragment$2(this)).build();
        headMode.rightText = activity.getResources().getString(R.string.config_group_custom_name_confirm);
        headMode.rightEnabled = true;
        headMode.showRightAction = true;
        setFlipperMode(headMode);
    }

    /**
     * Copies group_id, group_name and group_description into the fields and the input, and
     * nameInput must already be bound; a null bundle changes nothing.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            groupId = bundle.getLong("group_id");
            groupName = bundle.getString("group_name");
            originalName = groupName;
            groupDescription = bundle.getString("group_description");
            nameInput.setText(groupName);
            nameInput.setSelection(groupName.length());
            nameInput.clearFocus();
        }
    }

    /**
     * Reached from the confirm handler after the progress bar is shown. If Methods.checkNetwork
     * fails, the bar is dismissed. Otherwise the id, the new name and the unchanged description go
     * to updateGroupInfo, and FreshmanGroupEditNameFragment$4 handles the reply.
     */
    private void updateGroupName() {
        if (!Methods.checkNetwork(activity, true)) {
            runOnUiThread(new FreshmanGroupEditNameFragment$3(this));
        } else {
            ServiceProvider.updateGroupInfo(new FreshmanGroupEditNameFragment$4(this), groupId, groupName, groupDescription, false);
        }
    }

    /**
     * The TextWatcher callbacks are registered on the input but take no action.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Stores the listener in a static field, so it stays set after this fragment is gone and
     * applies to every instance.
     */
    public static void setEditListener(FreshmanGroupEditNameFragment$OnGroupNameEditListener listener) {
        sEditListener = listener;
    }

    private static String removeSpaces(String source) {
        char[] ch = source.toCharArray();
        char[] ret = new char[ch.length];
        int index = 0;
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] != ' ') {
                ret[index] = ch[i];
                index++;
            }
        }
        return String.valueOf(ret).trim();
    }

    // Lets the listener classes of this package reach the private helpers
    static String accessRemoveSpaces(FreshmanGroupEditNameFragment fragment, String source) {
        return removeSpaces(source);
    }

    static void accessUpdateGroupName(FreshmanGroupEditNameFragment fragment) {
        fragment.updateGroupName();
    }
}
