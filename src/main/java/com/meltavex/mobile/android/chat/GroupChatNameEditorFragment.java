/*
 * Page for renaming a group chat. open puts the room in the fragment arguments and pushes this
 * page onto whichever host activity type the context is. createContentView shows the current name
 * cut to 20 characters and sets the activity result to RESULT_CANCELED by default. The submit
 * action calls submitName, which sends the set-name message with a reply handler. Failed message
 * statuses and error replies re-enable canSubmit and keep the page open, while a successful reply
 * stores the name and closes it. Both paths post their UI work to the main thread.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

@ViewMapping(id = R.layout.group_name_edit)
public class GroupChatNameEditorFragment extends BaseSecondFragment{
    Activity activity;

    @ViewMapping(id = R.id.group_name_layout)
    FrameLayout mLayout;
    @ViewMapping(id = R.id.group_name_editext)
    EditText mEditText;
    Room room;
    /**
     * Static, so one listener serves every editor page and stays set until replaced. The reply
     * handler calls it before posting the page-closing step to the main thread.
     */
    static GroupChatNameEditorFragment$GroupNameChangeListener nameChangeListener;
    /**
     * Stays null when the room had no name; then the submit handler never treats the input as
     * unchanged.
     */
    String originalName;
    /**
     * Cleared once a submit is sent and set again by the failure and error runnables. The success
     * path closes the page without resetting it.
     */
    boolean canSubmit = true;
    
    /**
     * 打开群名称编辑页面
     */
    public static void open(Context context, Room room) {
        Bundle data = new Bundle();
        data.putSerializable("room", room);
        // With any other context type, nothing is opened.
        if (context instanceof DesktopActivity) {
            ((DesktopActivity)context).openFragmentWithArgs(GroupChatNameEditorFragment.class, data, null);
        } else if (context instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)context).pushFragment(GroupChatNameEditorFragment.class, data, null);
        }
    }
    
    /**
     * 设置群名称变化后的监听事件
     */
    public static void setNameChangeListener(GroupChatNameEditorFragment$GroupNameChangeListener listener) {
        nameChangeListener = listener;
    }
    
    /**
     * 关闭当前Fragment
     */
    protected final void closePage() {
        // Pops this page from whichever host type is attached; with no host activity, nothing
        // happens.
        if (getHostActivity() != null && getHostActivity() instanceof DesktopActivity) {
            ((DesktopActivity)getHostActivity()).popFragment();
        } else if (getHostActivity() != null && getHostActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity)getHostActivity()).popBackFragment();
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(R.string.group_name_editor_title).build();
        // The right-hand action is the submit button, handled by the listener set below.
        mode.showRightAction = true;
        mode.rightBackground = R.drawable.common_top_black_complete_button_selector;
        mode.rightText = activity.getResources().getString(R.string.group_name_editor_submit);
        
        mode.rightClickListener = new GroupChatNameEditorFragment$1(this);
        mode.leftClickListener = new GroupChatNameEditorFragment$2(this);
        mode.showLeftAction = true;
        return mode;
    }

    @Override
    public final void clearSessions() {
        
    }
    
    /**
     * 提交新名字
     */
    protected final void submitName(final String newName) {
        // The handler gets the room and new name so its success step can store the name and inform
        // the listener.
        GroupChatNameEditorFragment$3 responsibleAction = new GroupChatNameEditorFragment$3(this, room, newName);
        // The message wraps the set-name request built from the room id and new name, paired with
        // the handler for its reply.
        GroupChatNameEditorFragment$4 message = new GroupChatNameEditorFragment$4(this, NotifyGroupConfig.buildSetNameIq(room.roomId, newName), responsibleAction);
        message.send();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getHostActivity();
        room = (Room)getArguments().getSerializable("room");
        final View parentView = ViewMapUtil.inflateView(this, inflater, null);
        ClickMapping.bindView(parentView, this);
        initProgressBar(mLayout);
        if (!TextUtils.isEmpty(room.roomName)) {
            String name = room.roomName;
            // Example: a 25-character name is shown as its first 20 characters, and originalName
            // becomes those 20. Submitting them unchanged then just closes the page instead of
            // sending a rename.
            if (room.roomName.length() > 20) {
                name = room.roomName.substring(0, 20);
            }
            mEditText.setText(name);
            mEditText.setSelection(name.length());
            originalName = name;
        }
        // Default result for the host activity; only the success runnable replaces it with
        // RESULT_OK.
        activity.setResult(Activity.RESULT_CANCELED);
        return parentView;
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        
        // mEditText is null until the views are mapped in createContentView; otherwise focus is
        // cleared and the keyboard hidden on leaving.
        if (mEditText != null) {
            mEditText.clearFocus();
            Methods.hideKeyboard(mEditText);
        }
    }

}
