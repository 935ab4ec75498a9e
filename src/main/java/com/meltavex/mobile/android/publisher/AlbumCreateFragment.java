/*
 * Screen for creating an album: the user enters a title, picks a privacy type from a dialog and,
 * for the password type, enters a password. The privacy choice lives in two pairs of fields. The
 * pending pair changes as rows are tapped in the picker, and the selected pair changes only when
 * OK is pressed; Cancel or dismissal copies selected back into pending. The done action
 * (AlbumCreateFragment$8) validates against the selected pair, sends the create request, and on
 * success returns the album to the calling activity. createContentView must run before the header
 * is built, since it creates the done listener.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.LbsBaseFragment;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

/**
 * 创建相册页面
 */
public class AlbumCreateFragment extends LbsBaseFragment {

    private static final String TAG = "AlbumCreateFragment";

    /**
     * 标题输入框
     */
    EditText titleEdit;
    /**
     * 权限设置入口
     */
    TextView typeText;
    /**
     * 密码权限的密码输入
     */
    EditText passwordEdit;
    /**
     * 密码权限包装容器
     */
    LinearLayout passwordLayout;

    private View rootView;

    /**
     * Resolved once when the class loads, from the application context rather than the hosting
     * activity.
     */
    static final String dialogTitle = RenrenApplication.getContext()
            .getResources().getString(R.string.album_playbook_create_privacy_select_hint);
    /**
     * Created in createContentView; shown by the done handler and dismissed once the server
     * replies.
     */
    ProgressDialog progressDialog;

    /**
     * Filled in createContentView in the order open (99), friends (1), private (-1), password (4).
     * That order sets the row order of the picker and of the id array given to
     * AlbumCreateFragment$6.
     */
    ArrayList<AlbumCreateFragment$AlbumType> albumTypes = new ArrayList<AlbumCreateFragment$AlbumType>();
    /**
     * Display labels for the four privacy types and the default prompt. They are compared with
     * selectedTypeName to decide password visibility, validation and the result extras, so each
     * must differ from the others.
     */
    final String openTypeLabel = RenrenApplication.getContext()
            .getResources().getString(R.string.album_playbook_create_privacy_open);
    final String friendsTypeLabel = RenrenApplication.getContext()
            .getResources().getString(R.string.album_playbook_create_privacy_friends);
    final String privateTypeLabel = RenrenApplication.getContext()
            .getResources().getString(R.string.album_playbook_create_privacy_private);
    final String passwordTypeLabel = RenrenApplication.getContext()
            .getResources().getString(R.string.album_playbook_create_privacy_password);
    final String defaultTypeLabel = RenrenApplication.getContext()
            .getResources().getString(R.string.album_playbook_create_privacy_default);

    /**
     * Committed privacy choice; null and 0 mean none has been chosen yet, which keeps the default
     * label showing and blocks submission.
     */
    String selectedTypeName = null;
    int selectedTypeValue = 0;
    /**
     * Choice being made in the open picker; it starts equal to the committed one and is copied
     * into it only by the OK button.
     */
    String pendingTypeName = selectedTypeName;
    int pendingTypeValue = selectedTypeValue;

    /**
     * Shared by the header's action and right buttons; it stays null until initDoneListener runs.
     */
    private View.OnClickListener doneClickListener;

    /**
     * Returns true for characters in the CJK ideograph blocks and also in the general, CJK and
     * full-width punctuation blocks, so an em dash or a full-width "Ａ" counts as well as "中".
     */
    static boolean isChineseCharacter(char ch) {
        UnicodeBlock ub = UnicodeBlock.of(ch);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Builds the type list and binds the views through rootView, so rootView must already be
     * inflated.
     */
    private void initViews() {
        AlbumCreateFragment$AlbumType openType = new AlbumCreateFragment$AlbumType(this, 99, openTypeLabel);
        albumTypes.add(openType);
        AlbumCreateFragment$AlbumType friendType = new AlbumCreateFragment$AlbumType(this, 1, friendsTypeLabel);
        albumTypes.add(friendType);
        AlbumCreateFragment$AlbumType privateType = new AlbumCreateFragment$AlbumType(this, -1, privateTypeLabel);
        albumTypes.add(privateType);
        AlbumCreateFragment$AlbumType pwdType = new AlbumCreateFragment$AlbumType(this, 4, passwordTypeLabel);
        albumTypes.add(pwdType);

        titleEdit = (EditText) rootView.findViewById(R.id.album_title_edit);

        typeText = (TextView) rootView.findViewById(R.id.album_type_text);

        passwordEdit = (EditText) rootView.findViewById(R.id.album_password_edit);
        passwordEdit.addTextChangedListener(new AlbumCreateFragment$ChineseBlocker(this));

        passwordLayout = (LinearLayout) rootView.findViewById(R.id.album_password_box);
        // enable auto-capitalize
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        typeText.setClickable(true);
        typeText.setText(defaultTypeLabel);
        typeText.setOnClickListener(new AlbumCreateFragment$2(this));
    }

    /**
     * 重置pendingSelected
     */
    private void resetPendingSelection() {
        // Performs the same rollback as the Cancel button and the cancel listener: pending takes
        // the committed values and the label is redrawn.
        pendingTypeName = selectedTypeName;
        pendingTypeValue = selectedTypeValue;
        runOnUi(new AlbumCreateFragment$7(this));
    }

    private void initDoneListener() {
        doneClickListener = new AlbumCreateFragment$8(this);
    }

    /**
     * Only id 1 builds the privacy picker, matching the one AlbumCreateFragment$2 builds on each
     * tap; any other id returns null.
     */
    private Dialog createTypeDialog(int id) {
        switch (id) {
            case 1: {
                String[] typeNames = new String[albumTypes.size()];
                int selected = -1;
                final int[] typeValues = new int[albumTypes.size()];
                for (int i = 0; i < typeNames.length; i++) {
                    typeNames[i] = albumTypes.get(i).typeName;
                    typeValues[i] = (int) albumTypes.get(i).typeId;
                    if (typeNames[i].equalsIgnoreCase(selectedTypeName)) {
                        selected = i;
                    }
                }
                return new AlertDialog.Builder(activity)
                        .setTitle(dialogTitle)
                        .setSingleChoiceItems(typeNames, selected,
                                new AlbumCreateFragment$6(this, typeNames, typeValues))
                        .setPositiveButton(
                                RenrenApplication.getContext()
                                        .getResources()
                                        .getString(
                                                R.string.global_ok),
                                new AlbumCreateFragment$5(this))
                        .setOnCancelListener(new AlbumCreateFragment$4(this))
                        .setNegativeButton(
                                RenrenApplication.getContext()
                                        .getResources()
                                        .getString(
                                                R.string.album_select_dialog_cancel),
                                new AlbumCreateFragment$3(this)).create();
            }
        }
        return null;
    }

    /**
     * Opens this fragment with no arguments inside a DesktopActivity or
     * TerminalIndependenceActivityTwo host; for any other activity it does nothing.
     */
    public static void open(Activity activity) {
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(AlbumCreateFragment.class, null,
                    null);

        } else if (activity instanceof TerminalIndependenceActivityTwo) {
            ((TerminalIndependenceActivityTwo) activity).openFragment(AlbumCreateFragment.class, null, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        // The layout is inflated first because every view lookup below goes through rootView.
        rootView = inflater.inflate(R.layout.album_create_layout, container,
                false);
        // The progress dialog is bound to the hosting activity.
        progressDialog = new ProgressDialog(activity);

        progressDialog.setMessage(RenrenApplication.getContext().getResources().getString(R.string.album_creating));

        AlbumCreateFragment$AlbumType openType = new AlbumCreateFragment$AlbumType(this, 99, openTypeLabel);
        albumTypes.add(openType);
        AlbumCreateFragment$AlbumType friendType = new AlbumCreateFragment$AlbumType(this, 1, friendsTypeLabel);
        albumTypes.add(friendType);
        AlbumCreateFragment$AlbumType privateType = new AlbumCreateFragment$AlbumType(this, -1, privateTypeLabel);
        albumTypes.add(privateType);
        AlbumCreateFragment$AlbumType pwdType = new AlbumCreateFragment$AlbumType(this, 4, passwordTypeLabel);
        albumTypes.add(pwdType);

        titleEdit = (EditText) rootView.findViewById(R.id.album_title_edit);

        typeText = (TextView) rootView.findViewById(R.id.album_type_text);

        passwordEdit = (EditText) rootView.findViewById(R.id.album_password_edit);
        // Chinese input is filtered only in the password field; the title accepts any text.
        passwordEdit.addTextChangedListener(new AlbumCreateFragment$ChineseBlocker(this));

        passwordLayout = (LinearLayout) rootView.findViewById(R.id.album_password_box);
        // enable auto-capitalize
        titleEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // The label starts at the default prompt, which the done handler also treats as no type
        // chosen.
        typeText.setClickable(true);
        typeText.setText(defaultTypeLabel);
        typeText.setOnClickListener(new AlbumCreateFragment$2(this));
        // Creates doneClickListener, which getFlipperMode hands to the header; if the header were
        // built before this ran, its done buttons would get null.
        initDoneListener();
        return rootView;
    }

    public final void onPostLocate() {
    }


    protected final void exitToHost() {
        // Pops this fragment from a DesktopActivity or TerminalIndependenceActivity host; with no
        // host, or a host of any other type, nothing happens.
        if (getHostActivity() != null && getHostActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getHostActivity()).popFragment();
        } else if ((getHostActivity() != null) && getHostActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getHostActivity()).popBackFragment();
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // The builder's action and the right-button fields get the same done listener and OK text,
        // so either header path submits the form.
        BaseFlipperHead.Mode mode =
                new BaseFlipperHead.ModeBuilder()
                        .setType(1).setTitle(
                        RenrenApplication.getContext().getResources().getString(R.string.album_create_title)).setActionVisible(true).setActionListener(doneClickListener)
                        .setActionText(RenrenApplication.getContext().getResources().getString(R.string.global_ok))
                        .setBackVisible(true)
                        .setBackListener(new AlbumCreateFragment$1(this)).build();
        mode.rightEnabled = true;
        mode.rightBackground = R.drawable.ablum_create_head;
        mode.rightText = RenrenApplication.getContext().getResources().getString(R.string.global_ok);
        mode.rightClickListener = doneClickListener;
        return mode;
    }

    @Override
    public final void onPause() {
        // Hides the soft keyboard using the title field's window token before the base class
        // pauses.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        super.onPause();
    }
}
