/*
 * Fragment for editing a group's introduction. onCreateView inflates the editor, fills it from the
 * arguments and installs a head whose right button runs ConfirmClickListener. While the user
 * types, afterTextChanged keeps groupDescription and the character counter current. Saving goes
 * through ServiceProvider.updateGroupInfo with a ResponseListener. That listener's runnables read
 * and write this fragment's package-private fields from outside the class. The static editListener
 * is shared by all instances.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;

import java.util.Timer;

public class FreshmanGroupEditIntroduceFragment extends BaseFragment implements TextWatcher {

    String groupName = null;
    String groupDescription = null;
    /**
     * The description as loaded. ConfirmClickListener treats input equal to it, after newlines are
     * removed, as unchanged and goes back without sending a request.
     */
    String originalDescription = null;
    long groupId = 0;
    int resultCode = 0;
    String resultSummary = null;
    String errorMessage = null;
    private String countString = null;
    View introView;
    EditText editText;
    private BaseFlipperHead.Mode mode;
    private TextView countView;
    Activity activity;
    private static String pendingText = null;
    static FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener editListener = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is stored in a field because the listeners and runnables reach it through this
        // field.
        activity = getActivity();
        LayoutInflater inflater2 = getActivity().getLayoutInflater();
        FrameLayout root = (FrameLayout) inflater2.inflate(R.layout.newsfeed_fragment_root, container, false);
        root.removeAllViews();
        introView = inflater2.inflate(R.layout.v6_0_freshman_group_manage_edit_introduce, null);
        editText = (EditText) introView.findViewById(R.id.introduce_editor);
        // The watcher is added before loadArguments calls setText, so the loaded text also runs
        // afterTextChanged, which sets the counter and groupDescription.
        editText.addTextChangedListener(this);
        countView = (TextView) introView.findViewById(R.id.count_tip);
        editText.requestFocus();
        try {
            // ShowKeyboardTask runs after 300 ms on the Timer's own thread, not on the UI thread;
            // if scheduling fails, the error is only printed.
            Timer timer = new Timer();
            ShowKeyboardTask keyboard = new ShowKeyboardTask(FreshmanGroupEditIntroduceFragment.this);
            timer.schedule(keyboard, 300);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Bundle args = getArguments();
        // loadArguments needs editText and countView, which are found above.
        loadArguments(args);

        super.getFlipperMode();
        BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(getResources().getString(R.string.freshman_group_intro_title)).setRightVisible(true)
                .setRightText(getResources().getString(R.string.freshman_group_intro_save));
        // The right-hand save button gets a new ConfirmClickListener bound to this fragment.
        builder.setRightClickListener(new ConfirmClickListener(this));
        mode = builder.build();
        setFlipperMode(mode);
        root.addView(introView);
        attachToContainer(root);
        return root;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupHead() {
        super.getFlipperMode();
        BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(getResources().getString(R.string.freshman_group_intro_title)).setRightVisible(true)
                .setRightText(getResources().getString(R.string.freshman_group_intro_save));
        builder.setRightClickListener(new ConfirmClickListener(this));
        mode = builder.build();
        setFlipperMode(mode);
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // The counter shows the character count followed by a suffix, so "hello" shows 5 plus the
        // suffix. groupDescription keeps any newlines here; ConfirmClickListener strips them when
        // the button is clicked.
        countString = Integer.toString(edit.toString().length());
        countView.setText(countString + getResources().getString(R.string.freshman_group_intro_count_suffix));
        groupDescription = editText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void clearSessions() {}

    @Override
    public final void onPause() {
        super.onPause();
        // editText is null if the fragment pauses before onCreateView has run.
        if (editText != null) {
            editText.clearFocus();
            Methods.hideKeyboard(editText);
        }
    }

    /**
     * Takes the same network check and request path as ConfirmClickListener's in-range branch, but
     * sends groupDescription as it stands, without the length and change checks.
     */
    private void submitDescription() {
        if (!Methods.checkNetwork((Context) this.activity, true)) {
            runOnUi(new HideContentRunnable(this));
        } else {
            ServiceProvider.updateGroupInfo(new ResponseListener(this), groupId,
                    groupName, groupDescription, false);
        }
    }

    /**
     * Replaces the one listener that every instance shares; while it is null, the save button
     * ignores clicks.
     */
    public static void setEditListener(FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener listener) {
        editListener = listener;
    }

    /**
     * Needs introView from onCreateView; it finds the views again and schedules the keyboard in
     * the same way onCreateView does.
     */
    private void focusInput() {
        editText = (EditText) introView.findViewById(R.id.introduce_editor);
        editText.addTextChangedListener(this);
        countView = (TextView) introView.findViewById(R.id.count_tip);
        editText.requestFocus();
        try {
            Timer timer = new Timer();
            ShowKeyboardTask keyboard = new ShowKeyboardTask(FreshmanGroupEditIntroduceFragment.this);
            timer.schedule(keyboard, 300);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Without arguments nothing is set: groupId stays 0 and both description fields stay null.
     * With arguments, group_description must be non-null, because its length is read.
     */
    private void loadArguments(Bundle args) {
        if (args != null) {
            groupId = args.getLong("group_id");
            groupName = args.getString("group_name");
            groupDescription = args.getString("group_description");
            originalDescription = groupDescription;
            editText.setText(groupDescription);
            editText.setSelection(groupDescription.length());
            editText.clearFocus();
            countString = Integer.toString(groupDescription.toString().length());
            countView.setText(countString + getResources().getString(R.string.freshman_group_intro_count_suffix));
        }
    }

}
