/*
 * Holds the display and input state of a compact publisher bar: its mode, reply flag, pinned,
 * editable and locked flags, content and length limit, attachments, and the callbacks a view reads
 * back through getters. updateState is the one public method that derives the dependent flags. A
 * pinned instance goes through applySendState and any other through applyEditState. Both run
 * updateModeFlags and then updateVisibilityFlags, which set showPanel, showKeyboard, panelExpanded
 * and toolbarVisible from mode, replyMode, keepState, editable and pinned. Callers set the input
 * fields first and call updateState afterward, because the derived flags are recomputed only
 * there.
 */
package com.meltavex.mobile.android.miniPublisher;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.friends.AtFriendsInfo;
import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.like.LikeDataImpl;
import com.meltavex.mobile.android.soundUGCPublisher.Sound_Pic_Data;

public class MiniPublisherMode {
	/**
	 * updateModeFlags and applyModeSwitch switch on the literal values 100 to 103. A mode outside
	 * that range, such as 0 from the no-argument constructor, takes no branch.
	 */
	private static int MODE_ONE = 100;
	private static int MODE_TWO = 101;
	private static int MODE_THREE = 102;
	private static int MODE_FOUR = 103;
	private AtFriendsInfo atFriendsInfo;
	private LikeData likeData;
	/**
	 * Starts as an empty string rather than null, but setText can still store null.
	 */
	private String text = "";
	/**
	 * Starts editable. applySendState clears it, and applyEditState drops replyMode when it is
	 * false.
	 */
	private boolean editable = true;
	private boolean pinned;
	private boolean locked;
	/**
	 * Derived in updateVisibilityFlags: it is true unless the instance is both not editable and
	 * not pinned.
	 */
	private boolean toolbarVisible;
	private boolean showFriends;
	
	/**
	 * Derived: updateVisibilityFlags copies keepState into it on every call.
	 */
	private boolean panelExpanded;
	private int mode;//模式
	private String content;
	private boolean keepState;
	/**
	 * When true, updateModeFlags shows the panel and hides the keyboard whatever the mode.
	 * applyEditState clears it when not editable, and clearReplyMode clears it unconditionally.
	 */
	private boolean replyMode;
	private boolean showPanel;//模式，是否显示面板
	private boolean cancelEnabled;//模式，是否显示取消
	private boolean showKeyboard;//模式，是否显示键盘
	private boolean sendEnabled;//按钮，是否显示发送按钮
	private int maxLength;//长度限制
	private Sound_Pic_Data soundPicData;
	private String pendingText;
	/**
	 * Public fields, read directly as well as through the private accessors. isTextOnly derives
	 * from allowVoice alone.
	 */
	public boolean allowEmpty;
	public boolean allowVoice;
	public boolean allowImage;
	public boolean allowAt;
	/**
	 * Public panel flags that updateState leaves untouched.
	 */
	public boolean atPanelShown;
	public boolean emotionPanelShown;
	public boolean inputPanelShown;
	public boolean textInputMode;
	private boolean textInput;
	private boolean checkBoxChecked;
	private boolean retweetVisible;
	/**
	 * -1 until a count is known; the view then hides the count.
	 */
	private int commentCount = -1;
	/**
	 * Callbacks stored for the view to fetch through getters. No method of this class invokes
	 * them.
	 */
	private MiniPublisherMode$onCancelReplyListener cancelReplyListener;
	private MiniPublisherMode$onSaveModeListener saveModeListener;
	private MiniPublisherMode$onGotoCommentListener gotoCommentListener;
	private MiniPublisherMode$onCancelListener cancelListener;
	private MiniPublisherMode$onSendTextListener sendTextListener;
	private MiniPublisherMode$onSendVoiceListener sendVoiceListener;
	private MiniPublisherMode$OnInputStateChangeListener inputStateListener;
	/**
	 * Three click handlers, stored and handed back unchanged by their getters.
	 */
	private View.OnClickListener primaryClickListener;
	private View.OnClickListener secondaryClickListener;
	private View.OnClickListener tertiaryClickListener;
	/**
	 * Leaves mode at 0, replyMode, keepState and pinned false, and maxLength at 0. With mode 0,
	 * updateModeFlags changes nothing unless replyMode is set.
	 */
	public MiniPublisherMode() {
		super();
	}
	/**
	 * Base of the constructor chain. Each public multi-argument constructor funnels down to it,
	 * adding pinned, then content, showFriends and maxLength, then atFriendsInfo.
	 */
	private MiniPublisherMode(int mode, boolean keepState, boolean replyMode) {
		this.mode = mode;
		this.keepState = keepState;
		this.replyMode = replyMode;
	}
	private MiniPublisherMode(boolean pinned, int mode, boolean keepState, boolean replyMode) {
		this(mode, keepState, replyMode);
		this.pinned = pinned;
	}
	public MiniPublisherMode(boolean pinned, int mode, boolean keepState, boolean replyMode, String content, boolean showFriends,
			int maxLength) {
		this(pinned, mode, keepState, replyMode);
		this.content = content;
		this.showFriends = showFriends;
		this.maxLength = maxLength;
	}
	public MiniPublisherMode(boolean pinned, int mode, boolean keepState, boolean replyMode, String content, boolean showFriends,
			int maxLength, AtFriendsInfo atFriendsInfo) {
		this(pinned, mode, keepState, replyMode, content, showFriends, maxLength);
		this.atFriendsInfo = atFriendsInfo;
	}
	/**
	 * Path for an unpinned instance. replyMode is cleared first when the instance is not editable,
	 * so that updateModeFlags takes the mode branch; for example, mode 102 with editable false
	 * ends with the panel hidden and the keyboard shown. Because pinned is false here,
	 * toolbarVisible comes out equal to editable. Send is enabled when the toolbar is visible or
	 * keepState expanded the panel.
	 */
	private void applyEditState() {
		if (!editable) {
			replyMode = false;
		}
		updateModeFlags();
		updateVisibilityFlags();
		if (toolbarVisible || panelExpanded) {
			enableSend(true);
		}
	}
	/**
	 * Reply mode wins over mode: panel on, keyboard off. Otherwise modes 100 and 101 only force
	 * the keyboard off and leave showPanel as it was. Modes 102 and 103 go through
	 * toggleInputPanel, which with replyMode false shows the keyboard and hides the panel. Any
	 * other mode value changes nothing.
	 */
	private void updateModeFlags() {
		if (replyMode) {
			setShowPanel(true);
			setShowKeyboard(false);
		} else {
			switch(mode) {
			case 100:
				setShowKeyboard(false);
				break;
			case 101:
				setShowKeyboard(false);
				break;
			case 102:
				toggleInputPanel();
				break;
			case 103:
				toggleInputPanel();
				break;
			}
		}
	}
	/**
	 * Both derived flags are overwritten on every call. panelExpanded mirrors keepState, and
	 * toolbarVisible is false only when the instance is neither editable nor pinned.
	 */
	private void updateVisibilityFlags() {
		if (keepState) {
			setPanelExpanded(true);
		} else {
			setPanelExpanded(false);
		}
		if (!editable && !pinned) {
			setToolbarVisible(false);
		} else {
			setToolbarVisible(true);
		}
	}
	/**
	 * Mode 100 first turns on replyMode when the instance is editable or pinned, then falls
	 * through into the 101 branch, which sets the panel from replyMode. So for mode 100 with
	 * editable, pinned and replyMode all false, showPanel is set true and then back to false. Mode
	 * 102 does the same as toggleInputPanel, and mode 103 or any other value changes nothing.
	 */
	private void applyModeSwitch() {
		switch(mode) {
		case 100:
			if (editable || pinned) {
				replyMode = true;
			}
			//不显示键盘
			setShowKeyboard(false);
			//显示面板
			setShowPanel(true);
			// 继续执行 101 的处理
		case 101:
			//不显示键盘
			setShowKeyboard(false);
			if (replyMode) {
				setShowPanel(true);
			} else {
				setShowPanel(false);
			}
			break;
		case 102:
			if (replyMode) {
				setShowPanel(true);
				setShowKeyboard(false);
			} else {
				setShowPanel(false);
				setShowKeyboard(true);
			}
			break;
		
		}
	}
	/**
	 * Path for a pinned instance: it re-pins, forces editable off and enables send before deriving
	 * the flags. replyMode is not cleared here, so a pinned reply keeps the panel on and the
	 * keyboard off. toolbarVisible comes out true because pinned is set.
	 */
	private void applySendState() {
		pin(true);
		setEditable(false);
		enableSend(true);
		updateModeFlags();
		updateVisibilityFlags();
	}
	private static void doNothing() {
		
	}
	/**
	 * Unconditionally panel on and keyboard off. updateEmojiPanel below does the same only in
	 * reply mode.
	 */
	private void showEmojiPanel() {
		//不显示键盘
		setShowKeyboard(false);
		//显示面板
		setShowPanel(true);
	}
	/**
	 * The keyboard is always hidden and the panel follows replyMode, the same as the mode-101
	 * branch of applyModeSwitch.
	 */
	private void updateEmojiPanel() {
		//不显示键盘
		setShowKeyboard(false);
		if (replyMode) {
			setShowPanel(true);
		} else {
			setShowPanel(false);
		}
	}
	/**
	 * Sets panel and keyboard as opposites chosen by replyMode, not from their current values.
	 * Reply mode gives panel on and keyboard off; otherwise the keyboard is on and the panel off.
	 */
	private void toggleInputPanel() {
		if (replyMode) {
			setShowPanel(true);
			setShowKeyboard(false);
		} else {
			setShowPanel(false);
			setShowKeyboard(true);
		}
	}
	private boolean isKeyboardShown() {
		return showKeyboard;
	}
	private boolean isSendEnabled() {
		return sendEnabled;
	}
	private boolean isReplyMode() {
		return replyMode;
	}
	private boolean isPanelShown() {
		return showPanel;
	}
	private boolean isKeepState() {
		return keepState;
	}
	private boolean isCancelEnabled() {
		return cancelEnabled;
	}
	private boolean isAllowEmpty() {
		return allowEmpty;
	}
	private boolean isAllowVoice() {
		return allowVoice;
	}
	private boolean isAllowAt() {
		return allowAt;
	}
	private void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	/**
	 * True only when like data is set and its gid is neither null nor empty, as TextUtils.isEmpty
	 * judges it.
	 */
	public final boolean hasLikeData() {
		return likeData != null && !TextUtils.isEmpty(likeData.getGid());
	}

	/**
	 * 根据固定、编辑等状态重置面板、键盘等字段。
	 */
	public final void updateState() {
		// A pinned instance takes the send path and stays pinned, and the edit path leaves pinned
		// as it was. Calling updateState again therefore takes the same branch.
		if (pinned) {
			applySendState();
		} else {
			applyEditState();
		}
	}

	public final void setPrimaryClickListener(
			View.OnClickListener primaryClickListener) {
		this.primaryClickListener = primaryClickListener;
	}
	public final void setAtFriendsInfo(AtFriendsInfo atFriendsInfo) {
		this.atFriendsInfo = atFriendsInfo;
	}

	public final void setLikeData(LikeData likeData) {
		LikeDataImpl things = new LikeDataImpl();
		things.copyFrom(likeData);
		this.likeData = likeData;
	}

	private void setCancelListener(MiniPublisherMode$onCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	public final void setInputStateListener(
			MiniPublisherMode$OnInputStateChangeListener inputStateListener) {
		this.inputStateListener = inputStateListener;
	}
	public final void setCancelReplyListener(
			MiniPublisherMode$onCancelReplyListener cancelReplyListener) {
		this.cancelReplyListener = cancelReplyListener;
	}

	public final void setGotoCommentListener(
			MiniPublisherMode$onGotoCommentListener gotoCommentListener) {
		this.gotoCommentListener = gotoCommentListener;
	}
	public final void setSaveModeListener(
			MiniPublisherMode$onSaveModeListener saveModeListener) {
		this.saveModeListener = saveModeListener;
	}
	public final void setSendTextListener(
			MiniPublisherMode$onSendTextListener sendTextListener) {
		this.sendTextListener = sendTextListener;
	}
	public final void setSendVoiceListener(
			MiniPublisherMode$onSendVoiceListener sendVoiceListener) {
		this.sendVoiceListener = sendVoiceListener;
	}
	public final void setSoundPicData(Sound_Pic_Data soundPicData) {
		this.soundPicData = soundPicData;
	}
	public final void setText(String text) {
		this.text = text;
	}
	public final void setEditable(boolean editable) {
		this.editable = editable;
	}
	public final MiniPublisherMode$onGotoCommentListener getGotoCommentListener() {
		return gotoCommentListener;
	}
	public final void setSecondaryClickListener(
			View.OnClickListener secondaryClickListener) {
		this.secondaryClickListener = secondaryClickListener;
	}
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}
	public final MiniPublisherMode$onCancelReplyListener getCancelReplyListener() {
		return cancelReplyListener;
	}
	public final MiniPublisherMode$onSendTextListener getSendTextListener() {
		return sendTextListener;
	}
	public final MiniPublisherMode$onSendVoiceListener getSendVoiceListener() {
		return sendVoiceListener;
	}
	public final MiniPublisherMode$onSaveModeListener getSaveModeListener() {
		return saveModeListener;
	}
	public final String getText() {
		return text;
	}
	public final Sound_Pic_Data getSoundPicData() {
		return soundPicData;
	}
	public final int getMaxLength() {
		return maxLength;
	}
	public final boolean isEditable() {
		return editable;
	}
	public final boolean isPinned() {
		return pinned;
	}
	public final boolean isLocked() {
		return locked;
	}
	public final boolean isToolbarVisible() {
		return toolbarVisible;
	}
	public final boolean isShowFriends() {
		return showFriends;
	}
	public final boolean isPanelExpanded() {
		return panelExpanded;
	}
	public final int getMode() {
		return mode;
	}
	public final String getContent() {
		return content;
	}
	public final AtFriendsInfo getAtFriendsInfo() {
		return atFriendsInfo;
	}
	public final LikeData getLikeData() {
		return likeData;
	}
	public final MiniPublisherMode$onCancelListener getCancelListener() {
		return cancelListener;
	}
	public final void setTertiaryClickListener(View.OnClickListener tertiaryClickListener) {
		this.tertiaryClickListener = tertiaryClickListener;
	}
	public final View.OnClickListener getPrimaryClickListener() {
		return primaryClickListener;
	}
	public final View.OnClickListener getSecondaryClickListener() {
		return secondaryClickListener;
	}
	public final View.OnClickListener getTertiaryClickListener() {
		return tertiaryClickListener;
	}
	public final MiniPublisherMode$OnInputStateChangeListener getInputStateListener() {
		return inputStateListener;
	}
	/**
	 * Length of content, with null counted as 0. Text set through setText is a separate field and
	 * is not counted.
	 */
	public final int getContentLength() {
		return content == null ? 0 : content.length();
	}
	private void pin(boolean pinned) {
		this.pinned = pinned;
	}
	/**
	 * Clears replyMode without recomputing the derived flags. Call updateState afterward so the
	 * panel and keyboard follow.
	 */
	public final void clearReplyMode(boolean clear) {
		this.replyMode = false;
	}
	private void setShowKeyboard(boolean show) {
		this.showKeyboard = show;
	}
	private void setToolbarVisible(boolean toolbarVisible) {
		this.toolbarVisible = toolbarVisible;
	}
	private void enableSend(boolean enable) {
		this.sendEnabled = true;
	}
	private void setShowPanel(boolean show) {
		this.showPanel = show;
	}
	private void setShowFriends(boolean show) {
		this.showFriends = show;
	}
	private void setPanelExpanded(boolean expand) {
		this.panelExpanded = expand;
	}
	private void setMode(int mode) {
		this.mode = mode;
	}
	private void setOnCancelListener(
			MiniPublisherMode$onCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	private void setContent(String content) {
		this.content = content;
	}
	private void setKeepState(boolean keepState) {
		this.keepState = keepState;
	}
	private void setCancelEnabled(boolean enable) {
		this.cancelEnabled = enable;
	}
	private void setAllowEmpty(boolean allow) {
		this.allowEmpty = allow;
	}
	private void setAllowVoice(boolean allow) {
		this.allowVoice = allow;
	}
	private void setAllowAt(boolean allow) {
		this.allowAt = allow;
	}
	/**
	 * Derived from allowVoice alone; the image and @ flags do not affect it.
	 */
	public final boolean isTextOnly() {
		return !allowVoice;
	}
	public final void setTextInput(boolean textInput) {
		this.textInput = textInput;
	}
	public final boolean isTextInput() {
		return textInput;
	}
	public final void setCheckBoxChecked(boolean checked) {
		this.checkBoxChecked = checked;
	}
	public final boolean isCheckBoxChecked() {
		return checkBoxChecked;
	}
	public final void setRetweetVisible(boolean visible) {
		this.retweetVisible = visible;
	}
	/**
	 * Reports the flag set by setRetweetVisible.
	 */
	public final boolean isForward() {
		return retweetVisible;
	}
	public final int getCommentCount() {
		return commentCount;
	}
}
