/*
 * Drives a compact reply bar that switches between a typed-text input, a hold-to-record voice
 * input, emotion and @-friend panels, and a collapsed bar showing like and comment counts.
 * onFinishInflate looks up the child views, and setMiniPublisherMode stores a MiniPublisherMode
 * and applies it. That mode object is shared state: it holds the draft text, the panel flags, the
 * like data and the callbacks this view fires on send, cancel, save and navigation. An overlay
 * miniPublisherTopView is added as the last child of the activity content; it reports keyboard
 * open and close and outside clicks, and this class turns its dispatch switch on and off as panels
 * and the keyboard come and go. setMiniPublisherEnabled(true) binds the listeners and must follow
 * setMiniPublisherMode, because the bound listeners read callbacks that applyMode copies from the
 * mode. On detach the overlay is removed, the components are released and a non-empty draft is
 * handed to the save callback.
 */
package com.meltavex.mobile.android.miniPublisher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack44;
import com.meltavex.mobile.android.desktop.FragmentStatisticsMap;
import com.meltavex.mobile.android.friends.AtFreqFriendsComponent;
import com.meltavex.mobile.android.friends.AtFreqFriendsTools;
import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder;
import com.meltavex.mobile.android.publisher.PublisherEditText;
import com.meltavex.mobile.android.soundUGCPublisher.Sound_Pic_Data;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.emotion.common.EmotionComponent;
import com.meltavex.mobile.android.utils.Methods;

public class MiniPublisherView extends LinearLayout {
    /**
     * SharedPreferences key that remembers whether voice input was last chosen. showVoiceInput
     * writes true, and showTextInput and a non-empty draft in applyMode write false; loadVoiceFlag
     * reads it when there is no draft.
     */
    private static final String VOICE_PREF_KEY = "isVoice";
    /**
     * Character limit, set to 140 in the static block. The text watcher compares it with the typed
     * length plus mode.getContentLength(), while the send button compares it with the typed text
     * alone.
     */
    private static int MAX_TEXT_LENGTH;

    /**
     * 表情面板
     */
    RelativeLayout emotionPanel;

    public LinearLayout atPanel;

    /**
     * Created in onFinishInflate and set to null on detach; the soft-input callbacks check it for
     * null before posting work.
     */
    public Handler handler;

    Context context;
    EmotionComponent emotionComponent;
    AtFreqFriendsComponent atFriendsComponent;

    String textContent;

    /**
     * Overlay inflated by attachTopView and placed last in the activity content view; the key
     * dispatch methods and the keyboard and outside-click callbacks go through it.
     */
    miniPublisherTopView topView;

    LinearLayout hintLayout;
    private TextView hintText;
    private LinearLayout dismissLayout;
    private LinearLayout modeContainer;
    private ImageButton voiceToggleButton;
    LinearLayout textInputContainer;
    EditText inputEditText;
    TextView charCountText;
    TextView holdToRecordText;
    private ImageButton backToTextButton;
    private LinearLayout likeLayout;
    private LinearLayout commentLayout;
    private ImageView hintIcon;
    TextView gotoCommentText;
    private TextView optionTextOne;
    private TextView optionTextTwo;
    LinearLayout toolbarLayout;
    CheckBox checkBox;
    ImageButton atButton;
    ImageButton emotionButton;
    ImageButton sendButton;

    /**
     * Shared state between this view and its owner: text, panel flags, like data, counts and every
     * callback listener are read from it.
     */
    MiniPublisherMode mode;

    private InputMethodManager inputMethodManager;

    /**
     * Mirrors the voice preference for this instance and is updated together with it.
     */
    private boolean voiceMode;
    private SharedPreferences prefs;
    private boolean pendingFlag;
    private String pendingText;

    /**
     * Callbacks copied from the mode at the end of applyMode; they stay null until a mode has been
     * applied with a top view present.
     */
    MiniPublisherMode$onSaveModeListener saveModeListener;
    MiniPublisherMode$onSendTextListener sendTextListener;
    MiniPublisherMode$onSendVoiceListener sendVoiceListener;
    MiniPublisherMode$onGotoCommentListener gotoCommentListener;
    MiniPublisherMode$onCancelReplyListener cancelReplyListener;
    MiniPublisherMode$onCancelListener cancelListener;
    private MiniPublisherMode$OnInputStateChangeListener inputStateListener;
    /**
     * Non-null only while a recording popup exists, so the key dispatch methods treat a non-null
     * value as "recording in progress".
     */
    miniPublisherSoundMicView soundMicView;

    private View.OnClickListener likeClickListener;

    /**
     * Tracks the soft keyboard as reported by the top view callbacks; showKeyboard and the close
     * callbacks depend on it being current.
     */
    boolean softInputShown;
    /**
     * Set by an outside click and cleared by resetState, so the mode-100 keyboard-close path does
     * not commit the draft a second time.
     */
    boolean dismissing = false;

    /**
     * Autoboxed to an Integer tag; findViewWithTag compares tags with equals, so it matches an
     * overlay left behind by another instance as well.
     */
    private int TOP_VIEW_TAG = 1111;

    static {
        MAX_TEXT_LENGTH = 140;
    }

    private static void reserved() {}

    public MiniPublisherView(Context context) {
        super(context);
    }

    public MiniPublisherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MiniPublisherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Restores the idle look of the hold-to-record control after recording; only mode 103 also
     * resets the label text, the other modes keep the current label.
     */
    public void setHoldRecordBackground() {
        if (mode.getMode() == 103) {
            holdToRecordText.setBackgroundResource(R.drawable.mini_publisher_voice_btn_background_photo);
            holdToRecordText.setText(getContext().getResources().getString(R.string.mini_publisher_hold_to_talk));
        } else {
            holdToRecordText.setBackgroundResource(R.drawable.v5_7_chat_dotalk_button_normal);
        }
    }

    /**
     * Swaps in a new mode and refreshes only the like icon and the count text, without re-running
     * applyMode, so panels and listeners stay as they were.
     */
    public void setLikeBtn(MiniPublisherMode mode) {

        if (mode != null) {
            this.mode = mode;
            if (this.mode.getLikeData() != null) {
                setLikeState(likeLayout, this.mode.getLikeData().isLiked());
            }
            updateLikeText();
        }

    }

    /**
     * Enabling also binds every listener, so it must come after setMiniPublisherMode; disabling
     * only disables the edit text and leaves bound listeners in place.
     */
    public void setMiniPublisherEnabled(boolean isEnabled) {

        if (isEnabled) {
            inputEditText.setEnabled(true);

            bindListeners();
        } else {
            inputEditText.setEnabled(false);
        }
    }

    /**
     * A null mode is ignored. A new overlay is attached before applyMode so the mode switch below
     * can find topView.
     */
    public void setMiniPublisherMode(MiniPublisherMode mode) {

        if (mode != null) {
            this.mode = mode;
            attachTopView();
            applyMode();
        }
    }

    /**
     * Resets both panel flags, sets the overlay switch per mode, fills the edit text from the
     * draft, picks the first visible state and finally copies the callbacks out of the mode.
     */
    private void applyMode() {
        if (this.mode != null) {

            this.mode.atPanelShown = false;
            this.mode.emotionPanelShown = false;

            // Modes 100 through 103 leave applyMode early when no overlay exists, which also skips
            // copying the callbacks at the end.
            switch (this.mode.getMode()) {
                case 100:
                    if (topView != null) {
                        topView.setDispatchSwitch(true);
                    } else {
                        return;
                    }
                    break;
                case 101:
                case 102:
                case 103:
                    if (topView != null) {
                        topView.setDispatchSwitch(false);
                    } else {
                        return;
                    }
                    break;
                default:
                    topView.setDispatchSwitch(false);
                    break;
            }

            this.mode.updateState();

            updateLikeText();

            if (mode.hasLikeData()) {
                LikeData data = mode.getLikeData();
                likeLayout.setVisibility(VISIBLE);
                setLikeState(likeLayout, data.isLiked());
            } else {
                likeLayout.setVisibility(GONE);
            }

            Methods.recordWarning("miniPublisher是否支持赞:" + mode.hasLikeData());
            // A non-empty draft forces text input and clears the voice preference; an empty one
            // lets the saved preference choose.
            textContent = mode.getText();

            Methods.recordWarning("mTextContent:" + textContent);
            if (TextUtils.isEmpty(textContent)) {
                inputEditText.setText("");
                loadVoiceFlag();

            } else {
                Methods.recordWarning("");
                this.mode.setTextInput(true);

                // The draft is rebuilt with @-mention spans, and the cursor is placed at its end,
                // e.g. a 12-character draft gets selection 12.
                SpannableString ss = AtFreqFriendsTools.buildAtSpannable(getContext(), textContent);
                prefs.edit().putBoolean(VOICE_PREF_KEY, false).commit();
                inputEditText.setText(ss);
                inputEditText.setSelection(ss.length());
            }
            // Modes 102 and 103 with like data start as the collapsed count bar; mode 100 opens
            // the input with the keyboard; any other mode opens the input without it.
            if ((mode.getMode() == 103 || mode.getMode() == 102) && mode.hasLikeData()) {
                showTextMode();
            } else {
                if (mode.getMode() == 100) {
                    showEmotionPanel(true);
                } else {
                    showEmotionPanel(false);
                }
            }
            // Mode 101 with hint content reopens the input with the keyboard when the keyboard is
            // not already up.
            if (mode.getMode() == 101 && !TextUtils.isEmpty(mode.getContent()) && !softInputShown) {
                //初始化时候，输入框呼出。
                showEmotionPanel(true);
            }
            cancelReplyListener = mode.getCancelReplyListener();
            gotoCommentListener = mode.getGotoCommentListener();
            saveModeListener = mode.getSaveModeListener();
            sendTextListener = mode.getSendTextListener();
            sendVoiceListener = mode.getSendVoiceListener();
            cancelListener = mode.getCancelListener();
            likeClickListener = mode.getTertiaryClickListener();
            inputStateListener = mode.getInputStateListener();
        }
    }

    /**
     * Reconciles the saved voice preference with the mode. Pref false on a non-text-only mode
     * selects text input; pref true on a text-only mode is reset to false in memory and in prefs;
     * pref true otherwise selects voice input; pref false on a text-only mode changes nothing.
     */
    private void loadVoiceFlag() {
        voiceMode = prefs.getBoolean(VOICE_PREF_KEY, false);
        if (!voiceMode && !mode.isTextOnly()) {
            mode.setTextInput(true);
            Methods.recordWarning("");
        }
        if (mode.isTextOnly() && voiceMode) {
            voiceMode = false;
            prefs.edit().putBoolean(VOICE_PREF_KEY, false).commit();
        } else if (voiceMode) {
            mode.setTextInput(false);
            Methods.recordWarning("");
        }
    }

    /**
     * Inflates a fresh overlay on each call. When the activity content is reachable, any earlier
     * overlay carrying the same tag is removed through its own removeFromParent, the new one is
     * appended last so it sits above the other content, and it is wired to this view. When the
     * content group is null, topView is still assigned but is neither added nor given listeners.
     */
    public final void attachTopView() {
        topView = (miniPublisherTopView) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mini_publisher_background_view, null);

        ViewGroup viewGroup = getContentGroup();
        if (viewGroup != null) {
            boolean brave = !(viewGroup.getChildAt(viewGroup.getChildCount()) instanceof miniPublisherTopView);

            if (brave) {
                topView.setTag(TOP_VIEW_TAG);

                // The lookup runs after tagging the new overlay, but the new overlay is not in the
                // tree yet, so it can only find an earlier one.
                View sameTagView = viewGroup.findViewWithTag(TOP_VIEW_TAG);

                if (sameTagView != null && sameTagView instanceof miniPublisherTopView) {
                    ((miniPublisherTopView) sameTagView).removeFromParent();
                }
                viewGroup.addView(topView);
                topView.setView(this);
                bindTopViewListeners();
            }
        }
    }

    /**
     * Returns true when there is no mode, in mode 100, or when the content group is unavailable.
     * Otherwise it reports whether a tagged overlay is present in the content view.
     */
    public final boolean isTopViewAttached() {
        if (mode != null && mode.getMode() != 100) {
            ViewGroup viewGroup = getContentGroup();
            if (viewGroup != null) {
                View sameTagView = viewGroup.findViewWithTag(TOP_VIEW_TAG);
                if (sameTagView != null && sameTagView instanceof miniPublisherTopView) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * super is called first so child views still receive the key. The result is then decided here:
     * consumed while a recording popup exists, not consumed when the overlay is not the topmost
     * content child, otherwise whatever the overlay's own dispatch returns.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        super.dispatchKeyEvent(event);
        if (event != null) {
            if (soundMicView != null) {
                return true;
            }

            if (!isTopViewAtTop()) {
                return false;
            }

            if (topView != null) {
                return topView.dispatchKeyEvent(event);
            }
        }

        return false;
    }

    /**
     * Runs before the input method sees the key. Keys are refused when the overlay is not topmost,
     * swallowed while recording, and sent to the overlay while the keyboard is up so it can act on
     * them before the IME closes.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (!isTopViewAtTop()) {
            return false;
        }

        if (soundMicView != null) {
            //如果这个view存在，后退事件交给miniPublisherSoundMicView（目前存在就代表正在录音）处理。
            return true;
        }

        if (topView != null && softInputShown) {
            return topView.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The content group is null once the activity is finishing; in that case the overlay is
        // neither removed here nor cleared.
        ViewGroup viewGroup = getContentGroup();

        if (viewGroup != null) {
            // after the detach pass: a window that goes detaches the content view's children in one pass
            final View top = topView;
            viewGroup.post(new Runnable() {
                public void run() {
                    viewGroup.removeView(top);
                }
            });
            // Clearing the field lets the null checks in pending callbacks skip overlay work after
            // detach.
            topView = null;
        }

        // Both components are released and cleared; a later bindListeners creates new ones,
        // because it checks them for null.
        if (emotionComponent != null) {
            emotionComponent.clearCachedEmotions();
            emotionComponent.release();
        }
        emotionComponent = null;
        if (atFriendsComponent != null) {
            atFriendsComponent.destroy();
        }
        atFriendsComponent = null;
        // Dropping the handler makes the keyboard callbacks ignore later events, since they test
        // it for null.
        handler = null;

        // A non-empty draft is passed to the save callback so it outlives this view.
        if (mode != null) {
            if (!TextUtils.isEmpty(mode.getText())) {
                if (saveModeListener != null) {
                    saveModeListener.onSaveMode(mode);
                }
            }
        }
    }

    /**
     * True when the last child of the content view is the overlay, meaning no later view such as a
     * recording popup or another overlay sits above it; without a content group it defaults to
     * true.
     */
    private boolean isTopViewAtTop() {

        ViewGroup viewGroup = getContentGroup();
        if (viewGroup != null) {
            boolean topViewAttached = viewGroup.getChildAt(viewGroup.getChildCount() - 1) instanceof miniPublisherTopView;
            return topViewAttached;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Every view lookup, the input method service, the private "miniPublisher" preference file and
     * the handler are set up here, so the other methods are only usable after inflation completes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        hintText = (TextView) findViewById(R.id.hint_text);
        dismissLayout = (LinearLayout) findViewById(R.id.dismiss_layout);
        modeContainer = (LinearLayout) findViewById(R.id.current_mode_container);
        voiceToggleButton = (ImageButton) findViewById(R.id.voice_input_button);
        textInputContainer = (LinearLayout) findViewById(R.id.text_input_container);
        inputEditText = (EditText) findViewById(R.id.input_edittext);
        charCountText = (TextView) findViewById(R.id.char_count_text);
        holdToRecordText = (TextView) findViewById(R.id.hold_to_record_text);
        backToTextButton = (ImageButton) findViewById(R.id.back_to_text_button);
        sendButton = (ImageButton) findViewById(R.id.send_button);
        gotoCommentText = (TextView) findViewById(R.id.goto_comment_text);
        optionTextOne = (TextView) findViewById(R.id.option_text_one);
        optionTextTwo = (TextView) findViewById(R.id.option_text_two);
        toolbarLayout = (LinearLayout) findViewById(R.id.text_input_toolbar_layout);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        atButton = (ImageButton) findViewById(R.id.at_button);
        emotionButton = (ImageButton) findViewById(R.id.emotion_button);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        hintIcon = (ImageView) findViewById(R.id.hint_icon);
        atPanel = (LinearLayout) findViewById(R.id.input_friends_layout);
        emotionPanel = (RelativeLayout) findViewById(R.id.input_emotions_layout);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        prefs = getContext().getSharedPreferences("miniPublisher", Context.MODE_PRIVATE);
        context = getContext();
        handler = new Handler();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private MiniPublisherMode getMode() {
        return mode;
    }

    /**
     * Lazily inflates the recording popup, gives it the mode and appends it to the activity
     * content; an existing popup is reused as is.
     */
    private void initSoundMicView() {
        if (soundMicView == null) {
            soundMicView = (miniPublisherSoundMicView) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mini_publisher_voice_popup__layout, null);

            ViewGroup viewGroup = getContentGroup();
            if (viewGroup != null) {
                boolean brave = !(viewGroup.getChildAt(viewGroup.getChildCount()) instanceof miniPublisherSoundMicView);

                if (brave) {
                    soundMicView.setMode(mode);
                    viewGroup.addView(soundMicView);
                }
            }
        }
    }

    /**
     * Tears down the popup, clears the field so key dispatch stops swallowing keys, hides the hint
     * and reports the cancel to the voice callback when one is set.
     */
    private void cancelVoiceRecord() {
        if (soundMicView != null) {
            soundMicView.dismiss();
            soundMicView = null;
        }
        hintLayout.setVisibility(View.GONE);
        if (sendVoiceListener != null) {
            sendVoiceListener.onVoiceCancel();
        }
    }

    /**
     * Chooses the send icon from the text: empty input, or input that Methods.isBlank accepts,
     * gets a gray icon and anything else gets the active selector, with the photo variants in mode
     * 103. For example "" and "   " get gray and "ok" gets the selector.
     */
    private void updateSendIcon(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            // 输入为空，按钮不可用
            if (mode.getMode() == 103) {
                sendButton.setImageResource(R.drawable.mini_publisher_send_btn_gray_photo_pad);
            } else {
                sendButton.setImageResource(R.drawable.mini_publisher_send_btn_gray_pad);
            }
        } else {
            if (Methods.isBlank(s)) {
                if (mode.getMode() == 103) {
                    sendButton.setImageResource(R.drawable.mini_publisher_send_btn_gray_photo_pad);
                } else {
                    sendButton.setImageResource(R.drawable.mini_publisher_send_btn_gray_pad);
                }
            } else {
                if (mode.getMode() == 103) {
                    sendButton.setImageResource(R.drawable.mini_publisher_send_btn_photo_selector);
                } else {
                    sendButton.setImageResource(R.drawable.mini_publisher_send_btn_selector);
                }
            }
        }
    }

    /**
     * Collapses the bar back to its idle state. isExitText also wipes the typed text and the hint,
     * which is used after a successful send; cancel paths pass false and keep the draft.
     */
    private void resetState(boolean isExitText) {

        if (isExitText) {
            inputEditText.setText("");
            textContent = "";
            hintLayout.setVisibility(View.GONE);
        }

        emotionPanel.setVisibility(View.GONE);
        atPanel.setVisibility(View.GONE);

        if (mode.getMode() == 103) {
            emotionButton.setBackgroundResource(R.drawable.mini_publisher_emotion_btn_unselected_photo_pad);
            atButton.setBackgroundResource(R.drawable.mini_publisher_at_friends_unselected_photo_pad);
        } else {
            emotionButton.setBackgroundResource(R.drawable.v5_7_publisher_emotion_button_on_white_pad);
            atButton.setBackgroundResource(R.drawable.v5_7_publisher_at_button_on_white_pad);
        }

        mode.atPanelShown = false;
        mode.emotionPanelShown = false;
        dismissing = false;
        hideKeyboard();

        // A locked mode keeps its forced-checked box; other modes are cleared.
        if (!mode.isLocked()) {
            checkBox.setChecked(false);
        }

        if (topView != null) {
            topView.setDispatchSwitch(false);
        }

        // Modes 102 and 103 with like data return to the collapsed count bar.
        if ((mode.getMode() == 103 || mode.getMode() == 102) && mode.hasLikeData()) {
            showTextMode();
        }
    }

    /**
     * Normalises and saves the draft. Each CR and each LF becomes one space before trimming, so
     * "hi\r\nyou \n" becomes "hi  you" with two spaces; the save callback then fires only if the
     * result is non-empty.
     */
    private void commitText() {
        if (mode != null) {

            String text = mode.getText();
            if (!TextUtils.isEmpty(text)) {
                // 去除text里的回车和换行
                text = text.replace('\r', ' ').replace('\n', ' ').trim();
                mode.setText(text);
            }

            if (!TextUtils.isEmpty(mode.getText()) && saveModeListener != null) {
                saveModeListener.onSaveMode(mode);
            }
        }
    }

    /**
     * Switches to typed input: resets the toggle icon, records text mode in the mode and in prefs,
     * closes both panels and shows the edit text with its buttons. showIME decides whether the
     * toolbar shows and the keyboard opens.
     */
    final void showTextInput(boolean showIME) {
        if (mode.getMode() == 103) {
            voiceToggleButton.setBackgroundResource(R.drawable.mini_publisher_voice_input_photo_selector);
        } else {
            voiceToggleButton.setBackgroundResource(R.drawable.v5_0_1_chat_talk_button);
        }

        mode.setTextInput(true);
        Methods.recordWarning("");

        holdToRecordText.setVisibility(View.GONE);
        backToTextButton.setVisibility(View.GONE);
        hideEmotionPanel();
        hideAtPanel();
        textInputContainer.setVisibility(View.VISIBLE);
        atButton.setVisibility(View.VISIBLE);
        emotionButton.setVisibility(View.VISIBLE);
        voiceMode = false;
        prefs.edit().putBoolean(VOICE_PREF_KEY, false).commit();
        mode.textInputMode = true;

        if (!showIME) {
            toolbarLayout.setVisibility(GONE);
        } else {
            toolbarLayout.setVisibility(VISIBLE);
        }
        sendButton.setVisibility(VISIBLE);

        if (showIME) {
            gotoCommentText.setVisibility(GONE);
            // Clearing focus before requesting it makes the request take effect even when the edit
            // text already holds focus.
            inputEditText.clearFocus();
            inputEditText.requestFocus();
            showKeyboard();
        } else {
            hideKeyboard();

            // In modes 102 and 103 with the keyboard down, the count text replaces the send
            // button; landscape brings the send button back.
            if ((mode.getMode() == 103 || mode.getMode() == 102) && !softInputShown) {
                gotoCommentText.setVisibility(VISIBLE);
                sendButton.setVisibility(GONE);
            }
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the count line from the like count and the comment count, where -1 means no comment
     * count. Example: 5 likes and 3 comments give likes prefix + formatCount(5) + tab and space +
     * comments prefix + formatCount(3), trimmed. With no likes and a count of -1 the text is empty
     * and the previous label stays.
     */
    private void updateLikeText() {
        String likeText = "";
        if (mode.hasLikeData()) {
            LikeData data = mode.getLikeData();
            if (data.getCount() > 0) {
                likeText += getContext().getString(R.string.mini_publisher_likes_prefix) + Methods.formatCount(data.getCount())
                        + "\t ";
            }
        }
        if (mode.getCommentCount() != -1) {
            likeText += getContext().getString(R.string.mini_publisher_comments_prefix)
                    + Methods.formatCount(mode.getCommentCount());
        }
        if (!TextUtils.isEmpty(likeText.trim())) {
            gotoCommentText.setText(likeText.trim());
        }
    }

    /**
     * The view's context must be an Activity, or the cast fails. Returns the window's content
     * view, or null while the activity is finishing.
     */
    final ViewGroup getContentGroup() {
        Activity activity = (Activity) getContext();
        if (activity != null && !activity.isFinishing()) {
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
            return viewGroup;
        }
        return null;
    }

    /**
     * Binds every interactive listener. It reads the like, option and at-friends settings from the
     * mode at the moment of the call, so the mode must already be applied.
     */
    private void bindListeners() {
        inputEditText.requestFocus();

        updateSendIcon(inputEditText.getText());

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendIcon(s);

                // The limit covers the typed text plus mode.getContentLength(). Example: 130 typed
                // plus 20 content is 150, over 140, so the box shrinks to two lines and the red
                // counter shows -10.
                if ((PublisherEditText.countTextLength(s) + mode.getContentLength() > MAX_TEXT_LENGTH)) {
                    inputEditText.setMaxLines(2);
                    charCountText.setVisibility(View.VISIBLE);
                    charCountText.setText(String.valueOf(MAX_TEXT_LENGTH - PublisherEditText.countTextLength(s) - mode.getContentLength()));
                    charCountText.setTextColor(Color.RED);
                } else {
                    inputEditText.setMaxLines(3);
                    charCountText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps textContent and the mode's text in step with every edit; commitText and the
            // detach save read this value.
            @Override
            public void afterTextChanged(Editable s) {
                textContent = s.toString();
                mode.setText(textContent);
            }
        });

        // Press opens the keyboard, release or cancel closes the panels; returning false lets the
        // edit text still handle the touch for cursor placement.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showKeyboard();
                        inputEditText.requestFocus();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        hideEmotionPanel();
                        hideAtPanel();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Cancelling a reply saves the draft and collapses the bar without clearing the text, then
        // notifies the cancel-reply callback.
        dismissLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hintLayout.setVisibility(View.GONE);
                commitText();
                resetState(false);
                if (cancelReplyListener != null) {
                    cancelReplyListener.onCancelReply();
                }
            }
        });

        // Toggles between the collapsed count bar and the open input with keyboard, based on
        // mode.inputPanelShown.
        commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode.inputPanelShown) {
                    showTextMode();
                } else {
                    showEmotionPanel(true);
                }
            }
        });

        backToTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTextMode();
            }
        });

        // The like listener is the one applyMode copied from the mode's tertiary click listener;
        // it is null unless a mode was applied first.
        likeLayout.setOnClickListener(likeClickListener);

        // Flips between voice and typed input according to mode.textInputMode; returning to text
        // opens the keyboard.
        voiceToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode.textInputMode) {
                    showVoiceInput();
                } else {
                    showTextInput(true);
                }
            }
        });

        // The send path runs only when a send-text callback exists. It checks the raw length,
        // normalises line breaks, rejects an empty result, checks the length again, then records
        // @-mention data and statistics, fires the callback and clears the bar.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sendTextListener != null) {
                    String text = inputEditText.getText().toString();
                    if ((text != null && PublisherEditText.countTextLength(text) > MAX_TEXT_LENGTH)) {
                        Methods.showToast(context.getResources().getString(R.string.mini_publisher_text_too_long), false);
                        return;
                    }
                    if (!TextUtils.isEmpty(text)) {
                        // 去除text里的回车和换行
                        text = text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ').trim();
                        mode.setText(text);
                    }

                    // When only whitespace or line breaks were typed, the box is emptied and the
                    // toast shown instead of sending.
                    if (TextUtils.isEmpty(mode.getText())) {
                        Methods.showToast(context.getResources().getString(R.string.mini_publisher_empty_text), false);
                        inputEditText.setText("");
                        return;
                    }

                    // Second check against the stored mode text; the count after normalisation can
                    // differ from the raw edit text count.
                    if (PublisherEditText.countTextLength(mode.getText()) > MAX_TEXT_LENGTH) {
                        Methods.showToast(context.getResources().getString(R.string.mini_publisher_text_too_long), false);
                        return;
                    }

                    topView.setDispatchSwitch(false);

                    // This step relies on bindListeners having created emotionComponent and
                    // atFriendsComponent.
                    emotionComponent.clearCachedEmotions();
                    AtFreqFriendsTools.syncAtFriendsToDb(context, inputEditText);

                    // Mentioned ids are joined with commas for the statistics call; ids 12 and 34
                    // give "12,34" once the trailing comma is removed.
                    if (atFriendsComponent.atUserIds != null && atFriendsComponent.atUserIds.size() > 0) {
                        String statCode = (String) FragmentStatisticsMap.codes.get(FlipperContentFragmentStack44.nowFragmentName);
                        StringBuilder userIds = new StringBuilder();
                        for (Object uid : atFriendsComponent.atUserIds) {
                            userIds.append(uid).append(",");
                        }
                        //最后一个逗号去掉
                        if (userIds.length() > 0) {
                            userIds.deleteCharAt(userIds.length() - 1);
                        }
                        StatisticsManager.atStatistics(1, statCode, userIds.toString());

                    }

                    sendTextListener.onSendText(mode);
                    // Passing true wipes the sent text and hint after the callback returns.
                    resetState(true);

                }
            }
        });

        // Collapses without clearing the draft and then asks the owner to open the comment view.
        gotoCommentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetState(false);
                if (gotoCommentListener != null) {
                    gotoCommentListener.onGotoComment();
                }
            }
        });

        // Checking the box while typed input is visible shows the restriction toast and resets the
        // @ button look; the new state is stored in the mode in every case.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (checkBox.isChecked() && textInputContainer.getVisibility() == View.VISIBLE) {
                    Methods.showToast(context.getResources().getString(R.string.publisher_private_mode_restricted),
                            false);
                    if (mode.getMode() == 103) {
                        atButton.setBackgroundResource(R.drawable.mini_publisher_at_friends_unselected_photo_pad);
                    } else {
                        atButton.setBackgroundResource(R.drawable.v5_7_publisher_at_button_on_white_pad);
                    }
                }
                mode.setCheckBoxChecked(isChecked);
            }
        });

        // Option listeners come from the mode; the null checks cover layouts without these views.
        if (optionTextOne != null) {
            optionTextOne.setOnClickListener(mode.getPrimaryClickListener());
        }
        if (optionTextTwo != null) {
            optionTextTwo.setOnClickListener(mode.getSecondaryClickListener());
        }
        // Any previous at-friends component is destroyed so repeated binding keeps only one
        // attached to the edit text.
        if (atFriendsComponent != null) {
            atFriendsComponent.destroy();
            atFriendsComponent = null;
        }
        atFriendsComponent = new AtFreqFriendsComponent(context, inputEditText);
        atFriendsComponent.setupWithInfo(this, mode.getAtFriendsInfo());
        // The @ button is refused while the checkbox is checked. Otherwise it toggles the friend
        // panel: opening loads the list, hides the keyboard and shows the panel after 200 ms,
        // while closing shows the keyboard again.
        atButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    Methods.showToast(context.getResources().getString(R.string.publisher_private_mode_restricted),
                            false);
                } else {
                    hideEmotionPanel();
                    if (!mode.atPanelShown) {
                        // A failed load shows a toast and leaves the panel flag false, so the next
                        // press tries again.
                        if (!atFriendsComponent.initFriendPanel()) {
                            Methods.showToast(context.getResources().getString(R.string.publisher_at_friends_load_failed), false);
                        } else {
                            hideKeyboard();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    atPanel.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                            if (mode.getMode() == 103) {
                                atButton.setBackgroundResource(R.drawable.mini_publisher_at_friends_selected_photo_pad);
                            } else {
                                atButton.setBackgroundResource(R.drawable.v5_7_publisher_at_button_pad);
                            }

                            if (topView != null) {
                                topView.setDispatchSwitch(true);
                            }

                            // The send button is shown in a posted step, after visibility changes
                            // made during the keyboard hide.
                            sendButton.post(new Runnable() {
                                public void run() {
                                    sendButton.setVisibility(VISIBLE);
                                }
                            });
                            mode.atPanelShown = true;
                        }
                    } else {
                        // 此时应该隐藏好友列表然后展示键盘
                        atPanel.setVisibility(View.GONE);
                        if (mode.getMode() == 103) {
                            atButton.setBackgroundResource(R.drawable.mini_publisher_at_friends_unselected_photo);
                        } else {
                            atButton.setBackgroundResource(R.drawable.v5_7_publisher_emotion_button_pad);
                        }
                        showKeyboard();
                        mode.atPanelShown = false;

                    }
                }
            }
        });
        // The emotion component and its button listener are created only when none exists, so
        // repeated binding keeps the first listener until detach clears the component.
        if (emotionComponent == null) {
            emotionButton.setImageResource(R.color.transparent);
            emotionComponent = new EmotionComponent(context, inputEditText);
            emotionComponent.attachView(this);
            emotionComponent.setTabsVisible(false);
            emotionComponent.startRefreshing();

            emotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opening the emotion panel first closes the friend panel; the two are never
                    // open together through these buttons.
                    hideAtPanel();
                    if (!mode.emotionPanelShown) {
                        if (topView != null) {
                            topView.setDispatchSwitch(true);
                        }
                        hideKeyboard();

                        // The panel appears 200 ms after the keyboard hide is requested; the null
                        // check covers a detach inside that delay.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (emotionComponent == null) {
                                    return;
                                }
                                emotionComponent.showDefaultTab();
                                emotionPanel.setVisibility(View.VISIBLE);
                            }
                        }, 200);

                        if (mode.getMode() == 103) {
                            emotionButton.setBackgroundResource(R.drawable.v5_7_publisher_emotion_button_pad);
                        } else {
                            emotionButton.setBackgroundResource(R.drawable.v5_7_publisher_emotion_button_pad);
                        }

                        mode.emotionPanelShown = true;
                        sendButton.setVisibility(VISIBLE);
                    } else {
                        emotionPanel.setVisibility(View.GONE);
                        emotionButton.setImageResource(R.color.transparent);

                        if (mode.getMode() == 103) {
                            emotionButton.setBackgroundResource(R.drawable.mini_publisher_emotion_btn_unselected_photo_pad);
                        } else {
                            emotionButton.setBackgroundResource(R.drawable.v5_7_publisher_emotion_button_on_white_pad);
                        }

                        showKeyboard();
                        mode.emotionPanelShown = false;
                    }
                }
            });
        }

        // Hold-to-record gesture: press starts recording, release stops and sends or cancels, move
        // updates the hint, cancel aborts. Each handled action returns true so the gesture keeps
        // coming to this view.
        holdToRecordText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event != null) {
                    Rect rect = new Rect();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Methods.stopSoundIfPlaying();
                            // Recording needs mounted external storage; without it a toast is
                            // shown and the press is consumed without recording.
                            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                Methods.showToast(getContext().getResources().getString(R.string.mini_publisher_no_sdcard_for_voice),
                                        false);
                                return true;
                            }

                            initSoundMicView();
                            soundMicView.startRecord();

                            if (mode.getMode() == 103) {
                                holdToRecordText.setBackgroundResource(R.drawable.mini_publisher_voice_btn_selected_photo);
                                holdToRecordText.setText(getContext().getResources().getString(R.string.mini_publisher_release_to_send));
                            } else {
                                holdToRecordText.setBackgroundResource(R.drawable.v5_7_chat_presstalk_button_focus);
                            }
                            break;
                        // Release runs a chain of exits: no popup, failed recording, missing
                        // cancel area, no voice callback and no sound data each end the gesture
                        // early before the send decision.
                        case MotionEvent.ACTION_UP:
                            setHoldRecordBackground();
                            topView.setDispatchSwitch(false);
                            hintLayout.setVisibility(View.GONE);
                            if (soundMicView == null) {
                                topView.setDispatchSwitch(true);
                                return true;

                            }

                            if (soundMicView.isRecordFailed()) {
                                topView.setDispatchSwitch(true);
                                commitText();
                                cancelVoiceRecord();
                                return true;
                            }

                            // The recorder is stopped before any send or cancel decision, so the
                            // sound data read below reflects the finished recording.
                            soundMicView.stopRecord();
                            commitText();

                            if (soundMicView.cancelArea == null) {
                                topView.setDispatchSwitch(true);
                                cancelVoiceRecord();
                                return true;
                            }

                            // The cancel area's screen rectangle is compared with raw screen
                            // coordinates of the release point.
                            soundMicView.cancelArea.getGlobalVisibleRect(rect);

                            if (sendVoiceListener == null) {
                                return true;
                            }
                            if (mode.getSoundPicData() == null) {
                                commitText();
                                cancelVoiceRecord();
                                return true;
                            }

                            // Releasing over the cancel area deletes the temp file, clears the
                            // sound data and reports a cancel.
                            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                SoundRecorder.getInstance().deleteRecording(mode.getSoundPicData().tempPath);
                                mode.setSoundPicData((Sound_Pic_Data) null);
                                sendVoiceListener.onVoiceCancel();
                                topView.setDispatchSwitch(true);
                                Methods.logAction("10919");
                            } else {

                                // A recording of zero seconds or less is deleted and marked
                                // lengthLocked, and the popup shows a too-short hint.
                                if (mode.getSoundPicData().lengthSeconds <= 0) {
                                    soundMicView.showTooShortHint();
                                    SoundRecorder.getInstance().deleteRecording(mode.getSoundPicData().tempPath);
                                    mode.getSoundPicData().lengthLocked = true;
                                    // The popup is kept in a local so the field can be cleared at
                                    // once, which ends key swallowing, while the hint stays on
                                    // screen for 500 ms before dismissal.
                                    final miniPublisherSoundMicView shortMicView = soundMicView;
                                    soundMicView = null;
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            shortMicView.dismiss();
                                        }
                                    }, 500);
                                    sendVoiceListener.onVoiceCancel();
                                    topView.setDispatchSwitch(true);
                                    return true;
                                }

                                // Locked sound data is not sent; the popup is closed at once.
                                if (mode.getSoundPicData() == null || mode.getSoundPicData().lengthLocked) {
                                    soundMicView.dismiss();
                                    soundMicView = null;
                                    return true;
                                }
                                Methods.logAction("10920");
                                sendVoiceListener.onSendVoice(mode);
                                // After a send, modes 102 and 103 with like data fall back to the
                                // collapsed count bar.
                                if ((mode.getMode() == 103 || mode.getMode() == 102) && mode.hasLikeData()) {
                                    showTextMode();
                                }
                            }
                            soundMicView.dismiss();
                            soundMicView = null;
                            break;
                        case MotionEvent.ACTION_MOVE:

                            // Multi-finger moves are consumed without changing the hint.
                            if (event.getPointerCount() > 1) {
                                return true;
                            }
                            if (soundMicView != null && soundMicView.cancelArea != null) {
                                soundMicView.cancelArea.getGlobalVisibleRect(rect);
                                if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                    soundMicView.showCancelHint();

                                } else {
                                    // Outside the cancel area, more than 89 seconds of recording
                                    // shows the time-limit hint instead of the recording hint,
                                    // e.g. 90 seconds shows the limit.
                                    if (mode.getSoundPicData() != null && mode.getSoundPicData().lengthSeconds > 89) {
                                        soundMicView.showTimeLimitHint();
                                        return true;
                                    }
                                    soundMicView.showRecordingHint();
                                }
                            } else {
                                // Without a popup or cancel area the move is not consumed.
                                return false;
                            }
                            break;
                        // A cancelled gesture restores the idle look, aborts the recording and
                        // saves the typed draft.
                        case MotionEvent.ACTION_CANCEL:
                            hintLayout.setVisibility(View.GONE);
                            setHoldRecordBackground();
                            cancelVoiceRecord();
                            commitText();
                            topView.setDispatchSwitch(false);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Registers the overlay's keyboard and outside-click callbacks. Called from attachTopView
     * after the overlay is added, and every new overlay needs it again.
     */
    private void bindTopViewListeners() {

        topView.setOnSoftInputOpenListener(new miniPublisherTopView$OnSoftInputOpenListener() {
            @Override
            public final void onSoftInputOpened() {

                softInputShown = true;

                //设置topiew截取所有的事件交给dispatchkey
                if (topView != null) {
                    topView.setDispatchSwitch(true);
                }

                if (handler != null) {
                    // Layout changes for the opened keyboard are posted so they run after the
                    // current event: recording control hidden, send button and toolbar shown,
                    // panels closed, focus renewed on the edit text.
                    handler.post(new Runnable() {
                        public void run() {
                            holdToRecordText.setVisibility(View.GONE);
                            sendButton.setVisibility(VISIBLE);
                            gotoCommentText.setVisibility(GONE);
                            hideEmotionPanel();
                            hideAtPanel();
                            toolbarLayout.setVisibility(VISIBLE);

                            inputEditText.clearFocus();
                            inputEditText.requestFocus();
                        }
                    });
                }

            }
            @Override
            public final void onSoftInputClosed() {

                // Acts only if the keyboard was recorded as open and the view is still attached,
                // so a repeated close report changes nothing.
                if (softInputShown && handler != null) {
                    softInputShown = false;
                    switch (mode.getMode()) {
                        // Mode 100: with a panel open the bar stays and keeps the send button; in
                        // voice input the draft is committed; in text input the whole view hides,
                        // the cancel callback fires and the draft is committed unless an outside
                        // click already did so.
                        case 100:
                            //只有表情评论界面

                            if (topView != null) {
                                topView.setDispatchSwitch(true);
                            }

                            if (mode.emotionPanelShown || mode.atPanelShown) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (topView != null) {
                                            topView.setDispatchSwitch(true);
                                        }
                                        sendButton.setVisibility(VISIBLE);
                                    }
                                });
                            } else {
                                if (!mode.textInputMode) {
                                    if (topView != null) {
                                        topView.setDispatchSwitch(true);
                                    }
                                    commitText();
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setVisibility(View.GONE);
                                            if (cancelListener != null) {
                                                cancelListener.onCancel();
                                            }
                                            if (topView != null) {
                                                topView.setDispatchSwitch(false);
                                            }
                                            if (dismissing == false) {
                                                commitText();
                                            }

                                        }
                                    });
                                }
                            }
                            break;
                        // Mode 101 keeps the toolbar while a panel is open, and otherwise hides it
                        // and turns the overlay switch off.
                        case 101:
                            gotoCommentText.post(new Runnable() {
                                @Override
                                public void run() {

                                    if (mode.atPanelShown || mode.emotionPanelShown) {
                                        if (topView != null) {
                                            topView.setDispatchSwitch(true);
                                        }
                                        return;
                                    }

                                    toolbarLayout.setVisibility(GONE);
                                    if (topView != null) {
                                        topView.setDispatchSwitch(false);
                                    }
                                }
                            });
                            break;

                        // Modes 102 and 103 keep an open panel, commit in voice input, and in text
                        // input either collapse to the count bar when there is like data or show
                        // the count text in place of the send button, with landscape keeping send
                        // visible.
                        case 102:
                        case 103:
                            gotoCommentText.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mode.atPanelShown || mode.emotionPanelShown) {
                                        if (topView != null) {
                                            topView.setDispatchSwitch(true);
                                        }
                                        return;
                                    }
                                    if (!mode.textInputMode) {
                                        if (topView != null) {
                                            topView.setDispatchSwitch(true);
                                        }
                                        commitText();
                                    } else {
                                        if (mode.hasLikeData()) {
                                            showTextMode();
                                        } else {
                                            if (mode.textInputMode) {
                                                gotoCommentText.setVisibility(View.VISIBLE);
                                                Methods.recordWarning("");
                                                sendButton.setVisibility(View.GONE);
                                            }
                                            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                sendButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        if (topView != null) {
                                            topView.setDispatchSwitch(false);
                                        }
                                        toolbarLayout.setVisibility(GONE);
                                    }
                                }
                            });
                            break;
                    }
                }
            }

        });

        // An outside tap saves the draft, flags dismissal, tells the owner, then closes the bar in
        // the way the current mode needs.
        topView.setOnClickOutsideListener(new miniPublisherTopView$onClickOutsideListener() {
            @Override
            public final void onClickOutside() {
                topView.setDispatchSwitch(false);

                commitText();
                // Set after commitText so the mode-100 keyboard-close path sees it and does not
                // commit again.
                dismissing = true;

                if (cancelListener != null) {
                    cancelListener.onCancel();
                }

                switch (mode.getMode()) {
                    // Mode 100 hides the whole view on the next loop pass, mode 101 only drops the
                    // keyboard, and modes 102 and 103 collapse to the count bar when there is like
                    // data and the input was open, else reset.
                    case 100:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(View.GONE);
                                resetState(false);
                            }
                        });
                        topView.setDispatchSwitch(false);
                        break;
                    case 101:
                        hideKeyboard();
                        break;
                    case 102:
                    case 103:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if ((mode.hasLikeData())
                                        && mode.inputPanelShown) {
                                    showTextMode();
                                } else {
                                    resetState(false);
                                }
                            }
                        });
                        break;
                }
            }
        });

    }


    /**
     * Opens the full input bar, not only the emotion panel. It fires the input-shown callback and
     * sets mode.inputPanelShown, fixes control visibility from mode flags and the hint content,
     * then shows voice or typed input depending on the mode.
     */
    final void showEmotionPanel(boolean showIME) {
        if (inputStateListener != null) {
            inputStateListener.onInputShown();
        }
        mode.inputPanelShown = true;
        modeContainer.setVisibility(VISIBLE);
        toolbarLayout.setVisibility(VISIBLE);
        hintIcon.setVisibility(GONE);

        if (mode.isTextOnly()) {
            voiceToggleButton.setVisibility(GONE);
            textInputContainer.setVisibility(VISIBLE);
        } else {
            voiceToggleButton.setVisibility(VISIBLE);
        }

        if (mode.isShowFriends() || mode.isLocked()) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }

        // The box is set from the mode and then decided by isLocked: a locked mode forces it
        // checked, disables it and writes true back to the mode, while any other mode enables and
        // clears it.
        checkBox.setChecked(mode.isCheckBoxChecked());

        if (mode.isLocked()) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
            mode.setCheckBoxChecked(true);
        } else {
            checkBox.setEnabled(true);
            checkBox.setChecked(false);
        }

        if (mode.isToolbarVisible()) {
            emotionButton.setVisibility(VISIBLE);
            atButton.setVisibility(VISIBLE);
        } else {
            emotionButton.setVisibility(GONE);
            atButton.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(mode.getContent())) {
            hintLayout.setVisibility(VISIBLE);
            hintText.setText(mode.getContent());
        } else {
            hintLayout.setVisibility(GONE);
        }

        hideEmotionPanel();
        hideAtPanel();
        commentLayout.setVisibility(GONE);
        gotoCommentText.setVisibility(GONE);
        // Mode 103 hides both option texts while the input is open; showTextMode brings the first
        // one back.
        if (mode.getMode() == 103) {
            optionTextTwo.setVisibility(GONE);
            optionTextOne.setVisibility(GONE);
        }
        if (mode.hasLikeData()) {
            likeLayout.setVisibility(VISIBLE);
        } else {
            likeLayout.setVisibility(GONE);

        }
        if (mode.isTextOnly()) {
            voiceToggleButton.setVisibility(GONE);
        } else {
            voiceToggleButton.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(mode.getContent())) {
            hintLayout.setVisibility(VISIBLE);
            hintText.setText(mode.getContent());
        } else {
            hintLayout.setVisibility(GONE);
        }

        hideEmotionPanel();
        hideAtPanel();

        // Voice input is chosen only when the mode allows voice and is not marked as text input;
        // otherwise typed input, which receives showIME.
        if (!mode.isTextOnly() && !mode.isTextInput()) {
            Methods.recordWarning("语音输入");
            showVoiceInput();
        } else {
            Methods.recordWarning("文本输入");
            showTextInput(showIME);
        }
    }

    /**
     * Closes the emotion panel, restores the unselected button look and clears the flag that the
     * emotion button toggles on.
     */
    final void hideEmotionPanel() {
        emotionPanel.setVisibility(View.GONE);
        if (mode.getMode() == 103) {
            emotionButton.setBackgroundResource(R.drawable.mini_publisher_emotion_btn_unselected_photo_pad);
        } else {
            emotionButton.setBackgroundResource(R.drawable.v5_7_publisher_emotion_button_on_white_pad);
        }
        mode.emotionPanelShown = false;
    }

    /**
     * Same as hideEmotionPanel for the friend panel and the @ button.
     */
    final void hideAtPanel() {
        atPanel.setVisibility(View.GONE);
        if (mode.getMode() == 103) {
            atButton.setBackgroundResource(R.drawable.mini_publisher_at_friends_unselected_photo_pad);
        } else {
            atButton.setBackgroundResource(R.drawable.v5_7_publisher_at_button_on_white_pad);
        }
        mode.atPanelShown = false;
    }

    /**
     * toggleSoftInput would close an open keyboard, so it is only called while softInputShown is
     * false.
     */
    final void showKeyboard() {
        if (!softInputShown) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Uses the edit text's window token, so it works regardless of which child holds focus.
     */
    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Switches to hold-to-record input: stores voice mode in the mode and in prefs, hides typed
     * input, its buttons, the keyboard and both panels, and shows the record control.
     */
    final void showVoiceInput() {

        if (mode.getMode() == 103) {
            voiceToggleButton.setBackgroundResource(R.drawable.mini_publisher_text_input_photo_selector);
        } else {
            voiceToggleButton.setBackgroundResource(R.drawable.mini_publisher_text_input_selector);
        }

        mode.setTextInput(false);

        Methods.recordWarning("");
        voiceMode = true;
        prefs.edit().putBoolean(VOICE_PREF_KEY, true).commit();
        mode.textInputMode = false;
        textInputContainer.setVisibility(GONE);
        sendButton.setVisibility(View.GONE);
        gotoCommentText.setVisibility(View.GONE);
        hideKeyboard();
        hideEmotionPanel();
        hideAtPanel();
        atButton.setVisibility(View.GONE);
        emotionButton.setVisibility(View.GONE);

        holdToRecordText.setVisibility(VISIBLE);

        // The back-to-text button appears only in modes 102 and 103 with like data, where text
        // mode can collapse to the count bar.
        if ((mode.getMode() == 103 || mode.getMode() == 102) && mode.hasLikeData()) {
            backToTextButton.setVisibility(View.VISIBLE);
        } else {
            backToTextButton.setVisibility(View.GONE);
        }

        // The toolbar stays in voice mode only when the mode shows friends, which keeps the
        // checkbox reachable.
        if (mode.isShowFriends()) {
            toolbarLayout.setVisibility(VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static so other screens can update a like layout. The like icon's tag
     * "from_photo_minipublisher" picks the photo drawables, and any other tag picks the default
     * pair; layouts without an ImageView like icon are left unchanged.
     */
    public static void setLikeState(LinearLayout likeLayout, boolean isLiked) {
        if (likeLayout != null) {
            View commentIcon = likeLayout.findViewById(R.id.like_icon);
            if (commentIcon instanceof ImageView) {
                ImageView likeIcon = ((ImageView) commentIcon);
                if ("from_photo_minipublisher".equals(likeIcon.getTag())) {
                    if (isLiked) {
                        likeIcon.setImageResource(R.drawable.mini_liked_photo);
                    } else {
                        likeIcon.setImageResource(R.drawable.mini_like);
                    }

                } else {
                    if (isLiked) {
                        likeIcon.setImageResource(R.drawable.mini_liked);
                    } else {
                        likeIcon.setImageResource(R.drawable.mini_likes_c);
                    }

                }
            }
        }
    }


    /**
     * Collapses into the count bar: fires the input-hidden callback, clears inputPanelShown, shows
     * the like, comment and count views, and hides every input control, the keyboard and both
     * panels.
     */
    final void showTextMode() {
        if (inputStateListener != null) {
            inputStateListener.onInputHidden();
        }
        // 展示回复面板
        mode.inputPanelShown = false;
        modeContainer.setVisibility(VISIBLE);
        toolbarLayout.setVisibility(GONE);
        hintIcon.setVisibility(View.INVISIBLE);
        likeLayout.setVisibility(VISIBLE);

        if (mode.getMode() == 103) {
            optionTextTwo.setVisibility(GONE);
            optionTextOne.setVisibility(VISIBLE);
        }
        commentLayout.setVisibility(VISIBLE);

        gotoCommentText.setVisibility(VISIBLE);

        voiceToggleButton.setVisibility(GONE);
        textInputContainer.setVisibility(GONE);
        holdToRecordText.setVisibility(GONE);
        backToTextButton.setVisibility(View.GONE);
        hintLayout.setVisibility(GONE);
        sendButton.setVisibility(GONE);

        hideKeyboard();
        hideEmotionPanel();
        hideAtPanel();
    }

}
