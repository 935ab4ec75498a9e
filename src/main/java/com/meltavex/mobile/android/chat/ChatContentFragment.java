/*
 * Runs the chat screen for one conversation, either one-to-one or a group, chosen by the session
 * id and type in the fragment's arguments. onCreate reads those arguments, builds the title bar
 * mode and registers broadcast receivers, which turn app-wide intents (picked image paths,
 * business cards, locations, group notices, finish requests) into sends or title refreshes.
 * onCreateView then builds the list, the input bar and the voice and emotion panels, restores the
 * session's draft and posts a database job that loads the session. Most outgoing messages are
 * built by createMessage, shown in the adapter at once, then saved and sent on the database thread
 * through a send callback chosen by type. Static maps hold drafts per session, and
 * Variables.chatState and Variables.sessionMap are kept in step by saveChatState, onPause and
 * onDestroy, which also unregisters the receivers.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.mobile.android.chat.utils.CoolEmotionSendImpl;
import com.meltavex.mobile.android.chat.utils.FeedToTalkSendImpl;
import com.meltavex.mobile.android.chat.utils.ImageSendImpl;
import com.meltavex.mobile.android.chat.utils.MessageSendCallBack;
import com.meltavex.mobile.android.chat.utils.PoiSendImpl;
import com.meltavex.mobile.android.chat.utils.SecretImageSendImpl;
import com.meltavex.mobile.android.chat.utils.SecretPopView;
import com.meltavex.mobile.android.chat.utils.TextSendImpl;
import com.meltavex.mobile.android.chat.utils.VoiceSendImpl;
import com.meltavex.mobile.android.chat.utils.VoiceUploadResponse;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.friends.IRequestAddFriend;
import com.meltavex.mobile.android.friends.SessionFriendFragment;
import com.meltavex.mobile.android.network.talk.actions.IGetHistoryMessage;
import com.meltavex.mobile.android.network.talk.actions.MessageUtils;
import com.meltavex.mobile.android.network.talk.actions.SessionRecevier;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.SingleDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.DBRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.sensor.SpeakerEarcapSwitcher;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.GifView;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.ui.emotion.common.EmotionComponent;
import com.meltavex.mobile.android.ui.emotion.common.EmotionService;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.voice.RecordThread;
import com.meltavex.mobile.android.voice.VoiceManager;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The annotation names returnTop as a plain string, so renaming that method means changing this
 * string too; returnTop is also marked to be kept by the shrinker.
 */
@BackTop(method = "returnTop")
public class ChatContentFragment extends BaseFragment implements
		SensorEventListener,
		SendChatStatusReceiver$SetFlipperHeadModeListener,
		IGetHistoryMessage, EmotionComponent.CoolEmotionSelectListener,
		ScrollOverListView.OnPullDownListener, Runnable {
	private static Handler chatHandler;

	private static final int MSG_CODE_REFRESH_DONE = 17052433;
	private static final int MSG_CODE_REFRESH = 17052416;
	private static final int SHARE_REQUEST_CODE = 414744;
	private static final int CAMERA_REQUEST_CODE = 414720;
	private static final int GALLERY_REQUEST_CODE = 414721;
	private static final int VIDEO_REQUEST_CODE = 414722;

	/**
	 * Request code handed to uploadWithUpType by the doodle cell; onActivityResult matches it and
	 * sends the doodle's file as a secret image.
	 */
	private static final int REQUEST_DOODLE = 1001;

	/**
	 * Voice playback broadcasts: on start, playStateReceiver registers the speaker and earpiece
	 * switcher with uiHandler, and on end it unregisters it.
	 */
	private static String playStartAction = "play_start";
	private static String playEndAction = "play_end";

	/**
	 * Page size shared by the local load in loadRecentMessages and by each server history fetch in
	 * loadHistoryMessages.
	 */
	private static int PAGE_SIZE = 15;

	/**
	 * Static, so it is built by the first createMessage call that has no overrideSpeaker and is
	 * then reused by every instance after that.
	 */
	private static Contact defaultSpeaker;

	private static boolean sActive;

	/**
	 * Each of these action strings must match what the senders put in their intents; onCreate
	 * registers one receiver per action.
	 */
	private static String finishSelfAction = "chatcontentfragment_finish_self_action";
	private static String softMessageAction = "chat_soft_message_action";
	private static String groupMemberNotifyAction = "group_fill_notification_member";
	private static String groupPhotoNotifyAction = "group_fill_notification_uploadphoto";
	private static String groupShareNotifyAction = "group_fill_notification_share";
	private static String imagePathAction = "chat_image_path_action";
	/**
	 * Passed as the broadcast permission when imagePathReceiver is registered, so Android delivers
	 * imagePathAction only from senders that hold this permission.
	 */
	private static String imagePathPermission = "com.meltavex.mobile.android.permission.CHAT_IMAGE_PATH";
	private static String businessCardAction = "chat_business_card_action";
	private static String recommendGroupCardAction = "recommend_group_card_action";
	private static String poiAction = "chat_poi_action";

	/**
	 * Passed to uploadWithUpType by the Photos and Camera cells as both the upload type and the
	 * request code.
	 */
	private static int REQ_CODE_PHOTO = 14;
	private static int REQ_CODE_CAMERA = 13;
	private static int REQ_CODE_GROUP = 13;
	private static int REQ_CODE_CARD = 14;

	private static String TAG = "ChatContentFragment";

	// 草稿文字及输入面板状态，按会话保存
	public static HashMap<String, String> draftTexts = new HashMap<>();
	/**
	 * Both draft maps use the session id followed by the session type's name as the key, e.g. id
	 * 12345 in a group gives "12345GROUP"; false in this map means the voice panel was showing
	 * when the screen was destroyed.
	 */
	public static HashMap<String, Boolean> draftInputVisible = new HashMap<>();

	/**
	 * Set by finishSelfReceiver; true only when the intent's "result" extra is 0, and a missing
	 * extra reads as 2, so it comes out false.
	 */
	public static boolean finishSuccess = false;

	/**
	 * Public so other screens can send a card into whichever chat screen is open;
	 * groupCardReceiver acts on it only in a group session whose room is loaded.
	 */
	public static String groupCardSendAction;

	/**
	 * Pixel size of the recording window handed to AudioChatMic.
	 */
	private static int micHeight;
	private static int micWidth;

	static {
		new Handler();
		groupCardSendAction = "com.meltavex.mobile.android.chat.ChatContentFragment.gourp_card_send_to_current_group";
		// Converted from 220 dp with the application's display metrics, so at a density of 2.0
		// both sizes come to 440 px; loading this class needs the application instance to exist
		// already.
		micHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220.0F,
				RenrenApplication.getInstance().getResources().getDisplayMetrics());
		micWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220.0F,
				RenrenApplication.getInstance().getResources().getDisplayMetrics());
	}

	// 上下文
	protected Activity activity;

	// (ListView)聊天内容视图
	ChatListView chatListView;

	// 输入区的布局视图
	LinearLayout inputBar;

	private Thread threadPics;

	// 语音按钮及语音面板
	LinearLayout voicePanel;

	/**
	 * The talk button; setupVoiceTouch removes its click listener and installs the press and slide
	 * listener in its place.
	 */
	private View micTouchView;

	/**
	 * Recording window view, inflated without a parent and handed to AudioChatMic, which places it
	 * in the audio window container.
	 */
	private View micView;

	private int[] touchLocation;

	int touchStartX;
	int touchStartY;
	int touchMoveY;

	private boolean isRecordCanceled;

	ViewGroup contentContainer;

	// 表情面板
	RelativeLayout emotionPanel;

	/**
	 * Created as non-cancellable in onCreate; the friend request callbacks dismiss it from the UI
	 * thread.
	 */
	ProgressDialog progressDialog;

	// 群，联系人对象 (可为空)
	Room currentRoom;
	/**
	 * Filled in by the session load; updateFlipperHead reads its isSendNotification flag to decide
	 * whether the title shows a status icon.
	 */
	Contact currentContact;

	/**
	 * When set, createMessage and copyFeedToTalk use this speaker in place of the one built from
	 * Variables.
	 */
	Contact overrideSpeaker;

	// 这是转发过来的话用的
	MessageHistory forwardMessage;

	String sessionDesc;

	private int scrollState;

	/**
	 * Private preferences file "speaker_phone_state", read and written under the key
	 * "phone_state".
	 */
	private SharedPreferences prefs;

	/**
	 * Built in onCreate once the arguments are read, and rebuilt in getFlipperMode if it is still
	 * null; updateFlipperHead changes its status icon fields in place.
	 */
	BaseFlipperHead.Mode flipperHeadMode;

	/**
	 * Replaced on each getFlipperMode call; onModeChanged does nothing until one exists.
	 */
	private SendChatStatusReceiver$FlipperHeadModeStrategy flipperStrategy;
	/**
	 * Given this fragment as its listener and registered in onCreate; onDestroy unregisters it
	 * together with the other receivers.
	 */
	private final SendChatStatusReceiver statusReceiver = new SendChatStatusReceiver();

	// 水晶表情面板
	EmotionComponent emotionComponent;

	// 听筒耳机切换
	SpeakerEarcapSwitcher earcapSwitcher;

	private BroadcastReceiver playStateReceiver;

	// 消息对话类型
	protected MessageSource sessionType = MessageSource.SINGLE;

	/**
	 * Emptied in onDestroy.
	 */
	List pendingMessages = new ArrayList<>();
	/** The group number read from the group info, when the room has none stored. */
	String pendingText;
	/** Set by a long press on a mention, so the touch that ends it keeps the keyboard up. */
	static boolean touchSuppressed;
	/** The kind of the pick asked for last: the secret-picture cell's (and its re-pick after a cancelled doodle) goes to the doodle screen, the Photos and Camera cells' is sent as it is. */
	boolean secretPictureNext;

	/**
	 * Bound to the looper of the thread that constructs the fragment. A message's what is taken as
	 * a connection mode and applied through onModeChanged, while posted Runnables are how the
	 * database thread, the recorder and network callbacks reach the views.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onModeChanged(msg.what);
		}
	};

	// (ListView)最底层的view
	AudioChatChangeByPadLayout rootView = null;

	// "发送"按钮
	ImageButton sendButton = null;

	// 文本输入框
	EditText inputEdit = null;

	// "表情"按钮
	ImageButton emotionButton = null;

	// "+"按钮
	ImageButton addButton = null;

	// 显示和隐藏键盘的管理器
	InputMethodManager inputMethodManager = null;

	// 是否正在显示键盘
	boolean isKeyboardShown = false;

	// 输入模式（键盘，语音，表情）
	int inputMode = 0;

	// 会话ID
	long sessionId = 0L;

	// 会话的名字
	String sessionName = "";

	/**
	 * Read from the arguments; sendPendingForward sends it as a separate text message after a feed
	 * forward.
	 */
	String extraComment = null;

	// 线程保护量
	private byte[] waitLock = new byte[0];

	/**
	 * Set by stopWaiting in onDestroy; it ends the run loop and stops postUiRefresh from touching
	 * the title.
	 */
	private boolean isStopped = false;

	// 点开"+"后的输入项布局
	public GridView emojiGrid = null;

	/**
	 * Holds the messages shown; each send path appends to it before or after the database save,
	 * and onDestroy reads its last message.
	 */
	public ChatListAdapter chatAdapter = null;

	// 监听各式的事件
	private ChatEvent chatEvent = new ChatEvent();


	// 录音实例，用于显示输入音量
	AudioChatMic audioMic = null;

	// 最近发送的消息时间
	long lastClickTime = 0L;

	// 语音操作变量
	boolean isPressingVoice = false;

	// 最近触屏事件对象
	MotionEvent lastTouchEvent = null;

	// 语音按下,滑动的监听器
	private View.OnTouchListener voiceTouchListener = null;

	// 是否正在语音录制
	boolean isAudioRecording = false;

	// 聊天意图
	protected ChatAction chatAction = ChatAction.NORMAL_MESSAGE;

	/**
	 * startRefreshThread sends to this handler from a worker thread, so the redraw and the
	 * isLoading reset run on the handler's own looper; the message code is not read.
	 */
	Handler historyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (chatAdapter != null) {
				chatAdapter.notifyDataSetChanged();
			}
			isLoading = false;
		}
	};

	/**
	 * Cleared when a history refresh or a history load completes.
	 */
	private boolean isLoading = false;

	private BroadcastReceiver finishSelfReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent is ignored; otherwise the host activity is closed whatever the result.
			if (intent != null) {
				finishSuccess = intent.getIntExtra("result", 2) == 0;
				activity.finish();
			}
		}
	};

	public long lastMessageTime = 0L;

	private BroadcastReceiver tooManyUnreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The time is kept as a long; an intent without the extra sets it back to 0.
			lastMessageTime = intent.getLongExtra("last_message_time", 0);
		}
	};

	private BroadcastReceiver groupNotifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered for the member, photo and share group notices; each one only redraws the
			// title.
			updateFlipperHead();
		}
	};

	private BroadcastReceiver imagePathReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag is cleared before handing over, so after a secret pick the next path that
			// arrives is sent as a normal image.
			if (secretPictureNext) {
				secretPictureNext = false;
				// Hands the whole intent on to ChatContentFragment$8 in place of the normal image
				// send.
				new ChatContentFragment$8(ChatContentFragment.this).onReceive(context, intent);
			} else {
				sendImageMessage(intent.getStringExtra("chat_image_path"), null);
			}
		}
	};

	/**
	 * 发送了一个名片消息到某个联系人或者群
	 */
	private BroadcastReceiver businessCardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras give uid 0, and the card type and subtype become the strings "0";
			// broadcastBusinessCard puts 0 for both.
			sendBusinessCardMessage(intent.getLongExtra("card_uid", 0),
					intent.getStringExtra("card_name"),
					intent.getStringExtra("card_headurl"),
					intent.getStringExtra("card_desc"),
					String.valueOf(intent.getIntExtra("card_type", 0)),
					String.valueOf(intent.getIntExtra("card_subtype", 0)));
		}
	};

	/**
	 * 发送了一个名片消息，发送到当前群
	 */
	private BroadcastReceiver groupCardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored outside group sessions and before the room is loaded; the sender's head_auth
			// string is stored as the card type, and the subtype is null.
			if (sessionType == MessageSource.GROUP && currentRoom != null) {
				sendBusinessCardMessage(intent.getLongExtra("user_id", 0),
						intent.getStringExtra("user_name"),
						intent.getStringExtra("head_url"),
						intent.getStringExtra("user_desc"),
						intent.getStringExtra("head_auth"), null);
			}
		}
	};

	/**
	 * 发送一个poi位置
	 */
	private BroadcastReceiver poiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras map by position: "address" becomes the point name in data2 and "mapurl"
			// the point address in data3.
			sendPoiMessage(
					intent.getDoubleExtra("lat", 361),
					intent.getDoubleExtra("lon", 181),
					intent.getStringExtra("address"),
					intent.getStringExtra("mapurl"));
		}
	};

	private BroadcastReceiver softMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Throws away the list in memory and reads the latest page again from the database.
			reloadMessages();
		}
	};

	boolean hasPendingHistory = false;

	private BroadcastReceiver commonGroupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateFlipperHead();
		}
	};

	/**
	 * Closes the host activity with the same slide-left animation the back key uses in onKeyDown.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	};

	protected View.OnClickListener cameraClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cleared so the path that comes back through imagePathReceiver is sent as an ordinary
			// image, not as a secret one.
			secretPictureNext = false;
			((BaseActivity) activity).uploadWithUpType(REQ_CODE_CAMERA,
					ChatContentFragment.this, REQ_CODE_CAMERA);
		}
	};

	protected View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			secretPictureNext = false;
			((BaseActivity) activity).uploadWithUpType(REQ_CODE_PHOTO,
					ChatContentFragment.this, REQ_CODE_PHOTO);
		}
	};

	/**
	 * Toggles: when either panel is open both are hidden, otherwise the keyboard is closed before
	 * the emotion panel opens, so the two never show together.
	 */
	protected View.OnClickListener emotionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isInputPanelShown()) {
				hideEmotionPanel();
			} else {
				ChatUtil.hideKeyboard(inputEdit, inputMethodManager);
				showEmotionPanel();
			}
		}
	};

	// 标题栏右侧按钮：聊天设置
	private View.OnClickListener flipperRightListener = new ChatContentFragment$37(this);

	// after the listeners it hands out, which field initialisers must have set first
	private InputEvent inputEvent = new InputEvent();

	/**
	 * Null-safe; the network and friend callbacks call it after posting back to the UI thread.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Registers this screen's adapter under its session id and marks the session active, making a
	 * new ChatStateHolder when none exists. It runs from onCreateView and again from onResume,
	 * because onPause sets active to false.
	 */
	private void saveChatState() {
		if (Variables.sessionMap != null) {
			Variables.sessionMap.put(this.sessionId, this.chatAdapter);
		}

		if (Variables.chatState != null) {
			Methods.recordEventPair(null, "screen",
					"initVariablesTable ChatContent-----" + this.sessionId);
			Variables.chatState.sessionId = this.sessionId;
			Variables.chatState.source = sessionType;
			Variables.chatState.active = true;
		} else {
			Methods.recordEventPair(null, "screen",
					"initVariablesTable ChatContent---NULL--" + this.sessionId);
			Variables.chatState = new ChatStateHolder(this.sessionId,
					this.sessionName, this.sessionType, true);
		}
	}

	/**
	 * Needs rootView from initViews and must run before setupVoiceTouch, which uses micTouchView
	 * and audioMic from here.
	 */
	private void setupAudioChat() {
		micTouchView = rootView.findViewById(R.id.audio_btn);
		ViewGroup audioWindowContainer = (ViewGroup) rootView
				.findViewById(R.id.audio_chat_window_conainer);
		micView = LayoutInflater.from(activity).inflate(
				R.layout.audio_chat_layout, null);
		audioMic = new AudioChatMic(micView, micWidth, micHeight,
				audioWindowContainer);
		audioMic.attachActivity(activity);
	}

	/** Set when the talk button was let go off the button: the recording is dropped. */
	private boolean voiceCancelled;
	/**
	 * Set when the recorder starts; onEncodeFinished measures the clip's length from it.
	 */
	private long voiceStartTime;

	/** Sends what was recorded while the talk button was held; shorter than a second is dropped. */
	private final RecordThread.OnRecordListenner voiceRecordListener = new RecordThread.OnRecordListenner() {
		// Runs when the recorder begins writing; only the start time is kept, and the path comes
		// again with the encode result.
		public void onStart(String outputPath) {
			voiceStartTime = System.currentTimeMillis();
		}

		// Feeds the live input level to the recording window's level display.
		public void onVolume(int volume) {
			AudioChatMicView.setVolume(volume);
		}

		// Nothing is done here; the message is built only after encoding, in onEncodeFinished.
		public void onFinish(String file) {
		}

		// Reports whether the talk button is still held, which the touch listener sets on press
		// and clears on release.
		public boolean canRecord() {
			return isPressingVoice;
		}

		// The length is measured when encoding ends, on the encoder's thread, and integer division
		// drops the fraction: a start at 10,000 ms and a finish at 12,700 ms give 2 seconds. The
		// message is built on the UI thread; it is dropped when encoding failed, the press was
		// cancelled or the screen is gone.
		public void onEncodeFinished(final String path, byte[] data, final boolean success) {
			final int seconds = (int) ((System.currentTimeMillis() - voiceStartTime) / 1000);
			uiHandler.post(new Runnable() {
				public void run() {
					if (!success || voiceCancelled || activity == null) {
						return;
					}
					// Under one second, e.g. 900 ms, gives 0, so the window shows state 6 and
					// nothing is saved or sent.
					if (seconds < 1) {
						audioMic.setMicState(6);
						return;
					}
					// The body string marks the message as a fresh recording; sendVoiceMessage
					// compares data0 with the same string to decide to upload the file in data2
					// first.
					MessageHistory h = createMessage(sessionId,
							getString(R.string.chat_loposthandler_fu), MessageType.AUDIO,
							seconds, sessionType);
					h.data2 = path;
					// Saved before the send so the record exists when the send callback updates
					// its status.
					h.save();
					sendVoiceMessage(new ChatMessageModel(h), chatAdapter);
				}
			});
		}
	};

	/**
	 * Drives recording entirely by touch: press starts, sliding off and back toggles the cancel
	 * state, and release or cancel stops. Every event returns true so the button keeps receiving
	 * the move and up events of the press.
	 */
	private void setupVoiceTouch() {
		micTouchView.setOnClickListener(null);
		voiceTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Kept so onPause can replay it as a release if the screen leaves while the button
				// is held.
				lastTouchEvent = event;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isPressingVoice = true;
					// A second press while a recording is running does not start another; each new
					// recording gets its own file named by the current time in the cache
					// directory.
					if (!VoiceManager.isRecording()) {
						VoiceManager.getInstance().setRecordListener(voiceRecordListener);
						audioMic.setMicState(1);
						VoiceManager.startRecording(new File(activity.getCacheDir(),
								"voice_" + System.currentTimeMillis()).getPath());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// sliding off the button offers to cancel, sliding back resumes
					boolean outside = event.getY() < 0 || event.getY() > v.getHeight();
					// Because && binds tighter than ||, this changes state only when crossing an
					// edge, 1 to 3 on leaving and 3 to 1 on coming back, so repeated moves on the
					// same side do nothing.
					if (outside && audioMic.micState == 1 || !outside && audioMic.micState == 3) {
						audioMic.setMicState(outside ? 3 : 5);
						// micState is set after the display state so the next move compares
						// against 1 inside or 3 outside.
						audioMic.micState = outside ? 3 : 1;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isPressingVoice = false;
					// Must be set before stopRecording, since onEncodeFinished reads it to drop a
					// recording released off the button.
					voiceCancelled = audioMic != null && audioMic.micState == 3;
					VoiceManager.stopRecording(!voiceCancelled);
					if (audioMic != null) {
						audioMic.setMicState(2);
						audioMic.dismiss();
					}
					break;
				default:
					break;
				}
				return true;
			}
		};
		micTouchView.setOnTouchListener(voiceTouchListener);
	}

	/** Runs r on the database thread. */
	private static DBRequest asDBRequest(final Runnable r) {
		return new DBRequest(null) {
			@Override
			public Object dbOperation(Object arg) {
				r.run();
				return null;
			}

			@Override
			public void onDbOperationFinish(Object arg, Object result) {
			}
		};
	}

	/**
	 * Reads from the database on the database thread, then swaps the adapter's whole list on the
	 * UI thread. The null checks come after the read because the screen may have been torn down
	 * meanwhile.
	 */
	private void reloadMessages() {
		DBEvent.post(asDBRequest(new Runnable() {
			@Override
			public void run() {
				final List msgs = loadRecentMessages();
				if (activity != null && chatAdapter != null
						&& chatListView != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							chatAdapter.messages.clear();
							chatAdapter.prependMessages(msgs); // read newest first, shown oldest first
							chatAdapter.notifyDataSetChanged();
							// Moves to the end of the list so the newest message is in view.
							chatListView.setSelection(chatAdapter.getCount());
						}
					});
				}
			}
		}));
	}

	/**
	 * Does nothing until the title mode exists. For a group the redraw goes through the database
	 * thread and back, so it runs after the database jobs posted before it; for a one-to-one chat
	 * the status icon is chosen here from the contact.
	 */
	final void updateFlipperHead() {
		if (this.flipperHeadMode != null) {
			if (sessionType == MessageSource.GROUP && currentRoom != null) {
				DBEvent.post(asDBRequest(new Runnable() {
					@Override
					public void run() {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								setFlipperMode(flipperHeadMode);
							}
						});
					}
				}));
			} else if (sessionType == MessageSource.SINGLE && currentContact != null) {
				// The icon shows when the contact's isSendNotification is false; night mode swaps
				// in the have_shield drawable first.
				if (!currentContact.isSendNotification) {
					if (BaseActivity.nightModeEnabled) {
						flipperHeadMode.statusIcon = activity.getResources().getDrawable(R.drawable.have_shield);
					}
					flipperHeadMode.showStatusIcon = true;
				} else {
					flipperHeadMode.showStatusIcon = false;
				}
				setFlipperMode(flipperHeadMode);
			}
		}
	}

	/**
	 * Clear empties only the adapter's list in memory and redraws; this method touches no saved
	 * messages.
	 */
	private void showConfirmDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setMessage(R.string.chat_title_clear_history);
		b.setPositiveButton(R.string.chat_title_clear,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						chatAdapter.messages.clear();
						chatAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				}).setNegativeButton(
				R.string.chat_title_clear_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	// 从群成员列表结果中取第一个成员的ID
	static long getFirstMemberId(JsonArray array) {
		// Returns whatever SessionFriendFragment.findAdminId picks from the array.
		return SessionFriendFragment.findAdminId(array);
	}

	/**
	 * Longitude goes into the body and latitude into data1, e.g. 39.9 and 116.4 are stored as
	 * "116.4" in data0 and "39.9" in data1. The message shows at once; the save and send follow on
	 * the database thread.
	 */
	private void sendPoiMessage(double transLatitude,
			double transLongitude, String transPointName,
			String transPointAddress) {
		final MessageHistory msgHis = createMessage(sessionId,
				String.valueOf(transLongitude), MessageType.POI, 0,
				sessionType);
		msgHis.data1 = String.valueOf(transLatitude);
		msgHis.data2 = transPointName;
		msgHis.data3 = transPointAddress;

		final ChatMessageModel model = new ChatMessageModel(msgHis);
		chatAdapter.appendMessage(model, true);

		DBEvent.post(asDBRequest(new Runnable() {
			@Override
			public void run() {
				msgHis.save();
				model.setSendCallBack(new PoiSendImpl(model, chatAdapter));
				model.send2();
			}
		}));
	}

	/**
	 * An empty path sends nothing, and a group session only shows a toast, so a secret image is
	 * built only for one-to-one chats. The database job saves it, shows it on the UI thread and
	 * then uploads the file's bytes.
	 */
	private void sendSecretImage(int transTime, String url) {
		String logmessage = "uploadSecretPhotoToChat " + transTime + " path "
				+ url;
		if (!TextUtils.isEmpty(url)) {
			MessageHistory msgHis = null;
			switch (sessionType) {
			case SINGLE:
				msgHis = createMessage(sessionId, "",
						MessageType.SECRET_IMAGE, 0, sessionType);
				break;
			case GROUP:
				Methods.showToast("群聊暂时不支持发私密图片", false);
				break;
			default:
				break;
			}
			if (msgHis != null) {
				// The lifetime from the doodle screen goes into playTime, and
				// ImageSecretUploadResponse gets the same value.
				msgHis.playTime = transTime;
				msgHis.data2 = url;
				// The "CANREAD" marker is stored in data3 with the message.
				msgHis.data3 = "CANREAD";

				final ChatMessageModel model = new ChatMessageModel(msgHis);
				final int playTime = transTime;
				final String path = url;

				DBEvent.post(asDBRequest(new Runnable() {
					@Override
					public void run() {
						model.getHistory().save();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chatAdapter.appendMessage(model, true);
							}
						});
						SecretImageSendImpl impl = new SecretImageSendImpl(model, chatAdapter);
						model.setSendCallBack(impl);
						ServiceProvider.uploadImage(new ImageSecretUploadResponse(playTime, impl, model),
								Methods.readFileBytes(path), null);
					}
				}));
			}
		}
	}

	/**
	 * Every live chat screen has businessCardReceiver registered, so each one sends this card into
	 * its own session; the type and subtype always go as 0.
	 */
	public static void broadcastBusinessCard(long hisId, String name,
			String headUrl, String des, int mode, int fromListType) {
		Intent intent = new Intent(businessCardAction);

		intent.putExtra("card_uid", hisId);
		intent.putExtra("card_name", name);
		intent.putExtra("card_headurl", headUrl);
		intent.putExtra("card_desc", des);
		intent.putExtra("card_type", 0);
		intent.putExtra("card_subtype", 0);

		RenrenApplication.getApplication().sendBroadcast(intent);
	}

	/**
	 * Field layout for a card: name in the body, description in data1, uid as text in data2, head
	 * url in data3, type in data4 and subtype in data5.
	 */
	void sendBusinessCardMessage(long to_uid, String name,
			String headUrl, String description, String cardType, String cardSubtype) {
		final MessageHistory msgHis = createMessage(sessionId, name,
				MessageType.BUSINESS_CARD, 0, sessionType);
		msgHis.data1 = description;
		msgHis.data2 = String.valueOf(to_uid);
		msgHis.data3 = headUrl;
		msgHis.data4 = cardType;
		msgHis.data5 = cardSubtype;

		final ChatMessageModel model = new ChatMessageModel(msgHis);
		chatAdapter.appendMessage(model, true);

		DBEvent.post(asDBRequest(new Runnable() {
			@Override
			public void run() {
				msgHis.save();
				model.setSendCallBack(new BusinessCardSendImpl(model, chatAdapter));
				model.send2();
			}
		}));
	}

	/**
	 * Stores the enums by name so readArguments can turn them back with valueOf; with a host that
	 * is neither a DesktopActivity nor a TerminalIndependenceActivity nothing opens.
	 */
	public static void startChat(Context context, long inSessionId,
			String inSessionName, MessageSource inSessionType,
			ChatAction inActionType) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());

		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(
					ChatContentFragment.class, b, null);
		} else if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context).pushFragment(
					ChatContentFragment.class, b, null);
		}
	}

	/**
	 * Same arguments as startChat, opened through CommonResizeActivity on behalf of the given
	 * fragment.
	 */
	public static void startChatInFragment(Context context, long inSessionId,
			String inSessionName, MessageSource inSessionType,
			ChatAction inActionType, Fragment fragment) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());
		CommonResizeActivity.openFragment(context, ChatContentFragment.class,
				null, b, -1, true, false, -1, fragment);
	}

	/**
	 * Same arguments as startChat, opened through CommonResizeActivity with the given fragment
	 * manager.
	 */
	public static void startChatWithManager(Context context, long inSessionId,
			String inSessionName, MessageSource inSessionType,
			ChatAction inActionType, FragmentManager fm) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());
		CommonResizeActivity.openFragmentWithManager(context,
				ChatContentFragment.class, null, b, -1, true, false, -1, fm);
	}

	/**
	 * Adds the message to forward; sendForwardMessage sends a copy of it when the action is
	 * FORWARD_MESSAGE.
	 */
	public static void startChatForward(Context context, long inSessionId,
			String inSessionName, MessageSource inSessionType,
			ChatAction inActionType, MessageHistory originMessage) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());
		b.putSerializable("forwardMessage", originMessage);
		CommonResizeActivity.openFragmentInActivity(context, ChatContentFragment.class, null, b,
				-1, true, false, -1);
	}

	/**
	 * Like startChatForward, plus the text that sendPendingForward sends after a feed forward.
	 */
	private static void startChatForwardComment(Context context,
			long inSessionId, String inSessionName, MessageSource inSessionType,
			ChatAction inActionType, MessageHistory originMessage,
			String extraComment) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());
		b.putSerializable("forwardMessage", originMessage);
		b.putString("extraComment", extraComment);
		CommonResizeActivity.openFragmentInActivity(context, ChatContentFragment.class, null, b,
				-1, true, false, -1);
	}

	/**
	 * The adapter is built from sessionId and sessionType, so readArguments in onCreate must
	 * already have run; listeners are attached separately by initListeners.
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = (AudioChatChangeByPadLayout) inflater.inflate(
				R.layout.chat_content_fragment, container, false);

		chatListView = (ChatListView) rootView.findViewById(R.id.list_view);
		chatListView.setVerticalFadingEdgeEnabled(false);
		chatListView.setItemsCanFocus(true);

		inputBar = (LinearLayout) rootView.findViewById(R.id.input_bar);
		sendButton = (ImageButton) rootView.findViewById(R.id.send_button);
		inputEdit = (EditText) rootView.findViewById(R.id.input_edit);
		// The cursor is put at 0, which is where onCreateView later inserts a saved draft.
		inputEdit.requestFocus();
		inputEdit.setSelection(0);
		emotionButton = (ImageButton) rootView
				.findViewById(R.id.emotion_button);
		addButton = (ImageButton) rootView.findViewById(R.id.add_button);
		voicePanel = (LinearLayout) rootView.findViewById(R.id.voice_panel);

		chatAdapter = new ChatListAdapter(activity, sessionId, sessionType,
				chatListView, this);
		chatAdapter.setInputView(inputEdit);
		chatListView.setAdapter(chatAdapter);
		chatListView.setOnPullDownListener(this);

		chatListView.setVerticalFadingEdgeEnabled(false);
		chatListView.setFooterDividersEnabled(false);

		chatListView.setOnScrollListener(new ListViewScrollListener(
				chatAdapter));

		chatListView.setHideFooter();

		emotionPanel = (RelativeLayout) rootView
				.findViewById(R.id.emotion_panel);

		emotionComponent = new EmotionComponent(activity, inputEdit);
		emotionComponent.attachView(rootView);
		emotionComponent.setTabsVisible(true);
		emotionComponent.startRefreshing();
		emotionComponent.setSelectListener(this);

		final int defaultPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		emojiGrid = (GridView) rootView.findViewById(R.id.face_grid);
		ChatInputAdapter ca = new ChatInputAdapter();

		// The grid's cells come from inputEvent's listeners and the session type.
		ca.addItems(inputEvent, sessionType);
		emojiGrid.setHorizontalSpacing(defaultPadding);
		emojiGrid.setAdapter(ca);

		rootView.findViewById(R.id.face_grid_container).setVisibility(
				View.VISIBLE);
		chatListView.setVisibility(View.VISIBLE);
		voicePanel.setVisibility(View.GONE);

		final ChatListViewScrollListener scrollListener = new ChatListViewScrollListener(
				chatAdapter, this);
		chatListView.setOnScrollListener(scrollListener);
		chatListView.setOnTouchListener(scrollListener);

		// 为输入添加表情用的服务
		final EmotionService emotionService = new EmotionService(activity);
		emotionService.setEditText(inputEdit);
		emotionComponent.getDefaultPager().setAdapter(emotionComponent.getDefaultAdapter());
	}

	/**
	 * A message whose body equals the fresh-recording string is appended and its file in data2 is
	 * uploaded with its length, and the send finishes through VoiceUploadResponse; any other body
	 * is sent at once with send2.
	 */
	public static void sendVoiceMessage(ChatMessageModel inputMsg,
			ChatListAdapter adapter) {
		MessageHistory history = inputMsg.getHistory();
		ChatMessageModel voiceModel = new ChatMessageModel(history);
		String action = RenrenApplication.getInstance().getString(
				R.string.chat_loposthandler_fu);
		if (action.equals(history.data0)) {
			adapter.appendMessage(voiceModel, true);

			VoiceSendImpl sc = new VoiceSendImpl(voiceModel, adapter);
			voiceModel.setSendCallBack(sc);
			VoiceUploadResponse response = new VoiceUploadResponse(sc,
					voiceModel);
			ServiceProvider.uploadVoice(String.valueOf(inputMsg.toUid),
					Methods.readFileBytes(history.data2),
					history.playTime.intValue(), response);
		} else {
			adapter.appendMessage(voiceModel, true);
			voiceModel.setSendCallBack(new VoiceSendImpl(voiceModel, adapter));
			voiceModel.send2();
		}
	}

	/**
	 * Uses find, so a match anywhere counts: "abc123" with "\\d+" gives true, and the pattern is
	 * compiled again on every call.
	 */
	public static boolean regexFind(String target, String pattern) {
		boolean finded = Pattern.compile(pattern).matcher(target).find();
		String.valueOf(finded);
		return finded;
	}

	/**
	 * Hides both the menu grid and the emotion panel and resets the emotion button's look.
	 */
	final void hideEmotionPanel() {
		emojiGrid.setVisibility(View.GONE);
		emotionPanel.setVisibility(View.GONE);
		emotionButton.setBackgroundResource(R.drawable.input_bar_bkg_nor);
	}

	private boolean isVoicePanelShown() {
		return (voicePanel.getVisibility() == View.VISIBLE);
	}

	/**
	 * The menu grid is hidden first so only the emotion panel shows; notifyWaiter wakes the run
	 * loop if it is waiting.
	 */
	private void showEmotionPanel() {
		emojiGrid.setVisibility(View.GONE);
		emotionPanel.setVisibility(View.VISIBLE);
		emotionComponent.showDefaultTab();
		notifyWaiter();
	}

	/**
	 * Needs the views from initViews; each listener comes from chatEvent.
	 */
	private void initListeners() {
		addButton.setOnClickListener(chatEvent.addButtonListener);
		emotionButton.setOnClickListener(chatEvent.emotionButtonListener);
		sendButton.setOnClickListener(chatEvent.sendClickListener);
		inputEdit.addTextChangedListener(chatEvent.inputWatcher);
		inputEdit.setOnFocusChangeListener(chatEvent.inputFocusListener);
		inputEdit.setOnClickListener(chatEvent.inputClickListener);
	}

	/**
	 * Formats the add_friend_relation string with Variables.cachedText and sends it as the text of
	 * a friend request.
	 */
	private void loadSessionInfo() {
		String errorString = getResources()
				.getString(R.string.add_friend_relation, Variables.cachedText);
		requestUserInfo(errorString);
	}

	/**
	 * Pages backwards from the oldest message shown, index 0, passing the current count as the
	 * offset, so 30 shown messages ask for the 15 before the first.
	 */
	private void loadHistoryMessages() {
		if (!chatAdapter.messages.isEmpty()) {
			MessageUtils.INSTANCE.fetchHistory(
					((ChatMessageModel) chatAdapter.messages.get(0)).getHistory(),
					PAGE_SIZE, this, chatAdapter.messages.size());
		} else {
			// no message yet: an unsent one of this session asks the server for its history
			MessageUtils.INSTANCE.fetchHistory(createMessage(sessionId, "",
					MessageType.TEXT, 0, sessionType), PAGE_SIZE, this, 0);
		}
	}

	private void loadPhoneStateFlag() {
		prefs.getBoolean("phone_state", true);
	}

	/**
	 * Blocks until notifyWaiter; an interrupt only prints its trace and returns, so the loop in
	 * run checks isStopped again.
	 */
	private void waitForNotify() {
		synchronized (waitLock) {
			try {
				waitLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The flag is set before the notify so a waiting loop sees it as soon as it wakes and ends.
	 */
	private void stopWaiting() {
		isStopped = true;
		notifyWaiter();
	}

	/**
	 * Wakes at most one waiting thread; the run loop is the only waiter in this class.
	 */
	final void notifyWaiter() {
		synchronized (waitLock) {
			waitLock.notify();
		}
	}

	private boolean isNetworkAvailable() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
				&& activeNetworkInfo.isConnected();
	}

	/**
	 * Posted to the application's main handler; skipped once onDestroy has called stopWaiting.
	 */
	final void postUiRefresh() {
		RenrenApplication.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!isStopped) {
					updateFlipperHead();
				}
			}
		});
	}

	/**
	 * Starts a new activity that hosts this fragment with the same arguments as startChat.
	 */
	public static void openChatActivity(Context context, long inSessionId,
			String inSessionName, MessageSource inSessionType,
			ChatAction inActionType) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());

		CommonResizeActivity.startFragmentActivity(context,
				ChatContentFragment.class, b, -1, true, false);
	}

	/**
	 * Same host choice as startChat, plus the message to forward.
	 */
	public static void openChatForward(Context context, long inSessionId,
			String inSessionName, MessageSource inSessionType,
			ChatAction inActionType, MessageHistory originMessage) {
		Bundle b = new Bundle();
		b.putLong("sessionId", inSessionId);
		b.putString("sessionName", inSessionName);
		b.putString("sessionType", inSessionType.name());
		b.putString("actionType", inActionType.name());
		b.putSerializable("forwardMessage", originMessage);

		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(
					ChatContentFragment.class, b, null);
		} else if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context).pushFragment(
					ChatContentFragment.class, b, null);
		}
	}

	/**
	 * Shows a new model for the same history and starts sending it again, but only TEXT,
	 * BUSINESS_CARD and POI get a send callback; any other type is shown and no send starts.
	 */
	public static void resendMessage(ChatMessageModel input, ChatListAdapter adapter) {
		MessageHistory history = input.getHistory();
		ChatMessageModel retryModel = new ChatMessageModel(history);
		adapter.appendMessage(retryModel, true);
		MessageSendCallBack sc = null;

		switch (history.type) {
		case TEXT:
			sc = new TextSendImpl(retryModel, adapter);
			break;
		case BUSINESS_CARD:
			sc = new BusinessCardSendImpl(retryModel, adapter);
			break;
		case POI:
			sc = new PoiSendImpl(retryModel, adapter);
			break;
		default:
			break;
		}
		if (sc != null) {
			retryModel.setSendCallBack(sc);
			retryModel.send2();
		}
	}

	/**
	 * The worker thread only hands the code to historyHandler, whose work then runs on that
	 * handler's looper.
	 */
	private void startRefreshThread(final int direction) {
		new Thread() {
			@Override
			public void run() {
				historyHandler.sendEmptyMessage(direction);
			}
		}.start();
	}

	/**
	 * The callback is set before the append, so the adapter holds a model that is ready to send.
	 */
	public static void sendCoolEmotion(ChatMessageModel model, ChatListAdapter adapter) {
		MessageHistory history = model.getHistory();
		ChatMessageModel coolEmotionModel = new ChatMessageModel(history);
		coolEmotionModel.setSendCallBack(new CoolEmotionSendImpl(
				coolEmotionModel, adapter));
		adapter.appendMessage(coolEmotionModel, true);
		coolEmotionModel.send2();
	}

	/**
	 * 加入好友
	 */
	private void requestUserInfo(String inSessionName) {
		// The network callback can come on another thread, so the dialog is dismissed through
		// uiHandler.
		INetResponse ip = new INetResponse() {
			@Override
			public void onResponse(INetRequest inr, JsonValue outvalue) {
				uiHandler.post(new Runnable() {
					public void run() {
						dismissProgressDialog();
					}
				});
			}
		};
		ServiceProvider.requestFriend(sessionId, inSessionName, ip, false,
				601, -1, null);
	}

	/**
	 * Three cases: with data0 and data1 both set the message is sent at once; otherwise a local
	 * file in data2 is uploaded, with data3 passed to the upload, before sending; with neither
	 * nothing is shown or sent.
	 */
	public static void sendImage(ChatMessageModel inputMsg, ChatListAdapter adapter) {
		MessageHistory history = inputMsg.getHistory();
		ChatMessageModel imageModel = new ChatMessageModel(history);

		if (!TextUtils.isEmpty(history.data0)
				&& !TextUtils.isEmpty(history.data1)) {
			imageModel.setSendCallBack(new ImageSendImpl(imageModel, adapter));
			imageModel.send2();
			adapter.appendMessage(imageModel, true);
		} else if (!TextUtils.isEmpty(history.data2)) {
			byte[] data = Methods.readFileBytes(history.data2);
			ImageSendImpl sc = new ImageSendImpl(imageModel, adapter);
			imageModel.setSendCallBack(sc);
			ServiceProvider.uploadImage(new ImageUploadResponse(sc, imageModel), data, history.data3);
			adapter.appendMessage(imageModel, true);
		}
	}

	/**
	 * 加入好友的时候使用的回调
	 */
	private void addFriend(String inSessionName) {
		IRequestAddFriend ira = new IRequestAddFriend() {
			@Override
			public void onRequestAddFriend(boolean bln, String string,
					long userId, String introduction, int source) {
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
						}
					});
				}
			}
		};
		AddFriendAction action = new AddFriendAction(ira, activity);
		action.addFriend(sessionId, inSessionName, 601, null, -1, null);
	}

	private void savePhoneState(boolean state) {
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("phone_state", state);
		e.commit();
	}

	/**
	 * Checked in order data1, then data0, then data2: data1 sends at once, data0 goes to
	 * sendSecretImage with the cached url, and data2 uploads the local file. The model is shown
	 * even when none of the three is set.
	 */
	public static void sendSecretPhoto(ChatMessageModel input, ChatListAdapter adapter) {
		MessageHistory history = input.getHistory();
		ChatMessageModel imageModel = new ChatMessageModel(history);
		adapter.appendMessage(imageModel, true);
		if (!TextUtils.isEmpty(history.data1)) {
			imageModel.setSendCallBack(new SecretImageSendImpl(imageModel,
					adapter));
			imageModel.send2();
		} else if (!TextUtils.isEmpty(history.data0)) {
			SecretImageSendImpl sc = new SecretImageSendImpl(imageModel,
					adapter);
			imageModel.setSendCallBack(sc);
			ServiceProvider.sendSecretImage(
					new ImageSecretUploadResponse(history.playTime.intValue(), sc, imageModel),
					history.playTime.intValue(), Variables.cachedUrl, history.data0);
		} else if (!TextUtils.isEmpty(history.data2)) {
			SecretImageSendImpl sc = new SecretImageSendImpl(imageModel,
					adapter);
			imageModel.setSendCallBack(sc);
			ServiceProvider.uploadImage(
					new ImageSecretUploadResponse(history.playTime.intValue(), sc, imageModel),
					Methods.readFileBytes(history.data2), null);
		}
	}

	/**
	 * The callback is set before the append and the send.
	 */
	public static void sendFeedToTalk(ChatMessageModel input, ChatListAdapter adapter) {
		MessageHistory history = input.getHistory();
		ChatMessageModel forwardModel = new ChatMessageModel(history);
		forwardModel.setSendCallBack(new FeedToTalkSendImpl(forwardModel));
		adapter.appendMessage(forwardModel, true);
		forwardModel.send2();
	}

	/**
	 * A missing id gives 0, missing type names leave SINGLE and NORMAL_MESSAGE, and an empty name
	 * becomes the desktop title; a type name no enum constant has makes valueOf throw
	 * IllegalArgumentException.
	 */
	protected void readArguments(Bundle args) {
		this.sessionId = args.getLong("sessionId", 0);
		this.sessionName = args.getString("sessionName");
		this.forwardMessage = (MessageHistory) args
				.getSerializable("forwardMessage");
		if (!TextUtils.isEmpty(args.getString("sessionType"))) {
			this.sessionType = MessageSource.valueOf(args
					.getString("sessionType"));
		}
		if (!TextUtils.isEmpty(args.getString("actionType"))) {
			this.chatAction = ChatAction
					.valueOf(args.getString("actionType"));
		}
		if (TextUtils.isEmpty(sessionName)) {
			sessionName = RenrenApplication.getInstance().getResources()
					.getString(R.string.desktop_title);
		}
		this.extraComment = args.getString("extraComment");
	}

	@Override
	public final void onLeave() {
		// Variables.isPaused is true while this screen is left and false again in onEnter.
		Variables.isPaused = true;
		super.onLeave();
	}

	/**
	 * Called from onCreate before flipperHeadMode is built; the posted update goes to uiHandler
	 * and, when that handler is on the main looper, runs only after onCreate has returned and the
	 * mode exists.
	 */
	protected void loadSingleChatInfo() {
		new Thread() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						updateFlipperHead();
					}
				});
			}
		}.start();
	}

	@Override
	public final void onEnter() {
		Variables.isPaused = false;
		// Needs emotionComponent from onCreateView.
		emotionComponent.showDefaultTab();
		super.onEnter();
	}

	/**
	 * Builds the mode only if onCreate has not, refreshes its status icon, then wraps it in a new
	 * strategy and returns the copy adjusted to the shared connection state.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		if (flipperHeadMode == null) {
			flipperHeadMode = new BaseFlipperHead.ModeBuilder()
					.setTitleMode(1).setTitle(sessionName)
					.setShowRight(true)
					.setRightIcon(VarComponent.getResources().getDrawable(
							R.drawable.new_msca))
					.setRightListener(getFlipperRightListener()).setShowLoading(false)
					.setBackground(VarComponent.getResources().getDrawable(R.drawable.bg_title))
					.build();
		}
		updateFlipperHead();
		this.flipperStrategy = new SendChatStatusReceiver$FlipperHeadModeStrategy(
				flipperHeadMode);
		return this.flipperStrategy.applyConnectionState(
				SendChatStatusReceiver$FlipperHeadModeStrategy.sConnectionState, this.sessionName,
				this.uiHandler);
	}

	/**
	 * Only for FEED_TO_TALK with a message to forward. The forward and the optional comment are
	 * two database jobs, the comment posted second; each builds its message there and sends on the
	 * UI thread, the comment as TEXT through resendMessage.
	 */
	public final void sendPendingForward() {
		if (chatAction == ChatAction.FEED_TO_TALK && forwardMessage != null) {
			DBEvent.post(asDBRequest(new Runnable() {
				@Override
				public void run() {
					MessageHistory forwardToChat = copyFeedToTalk(
							forwardMessage, sessionId, sessionType);
					final ChatMessageModel model = new ChatMessageModel(forwardToChat);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendFeedToTalk(model, chatAdapter);
						}
					});
				}
			}));
			if (extraComment != null && !"".equals(extraComment)) {
				DBEvent.post(asDBRequest(new Runnable() {
					@Override
					public void run() {
						MessageHistory newBodyExtra = createMessage(
								sessionId, extraComment, MessageType.TEXT, 0,
								sessionType);
						final ChatMessageModel model = new ChatMessageModel(newBodyExtra);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resendMessage(model, chatAdapter);
							}
						});
					}
				}));
			}
		}
	}

	/**
	 * The emotion button is null-checked but both panels must exist, so it needs initViews to have
	 * run.
	 */
	public final void resetInputPanel() {
		if (emotionButton != null) {
			emotionButton.setBackgroundResource(R.drawable.input_bar_bkg_nor);
		}
		emojiGrid.setVisibility(View.GONE);
		emotionPanel.setVisibility(View.GONE);
	}

	public final void onConnecting() {
	}

	/**
	 * True when either the menu grid or the emotion panel is visible; run, the focus and click
	 * listeners and the back key all decide by it.
	 */
	protected final boolean isInputPanelShown() {
		return (emojiGrid.getVisibility() == View.VISIBLE || emotionPanel
				.getVisibility() == View.VISIBLE);
	}

	/**
	 * Runs on the database thread. One-to-one chats read by session id and groups by currentRoom,
	 * so a group needs its room loaded; other session types give an empty list. Stored messages
	 * whose local id is in ActionEvent's list are marked failed and saved before they are wrapped.
	 */
	public final List loadRecentMessages() {
		List msgs = null;
		List outMsgs = new ArrayList();
		switch (sessionType) {
		case SINGLE:
			msgs = SingleDao.getLastMessageByUid(sessionId, PAGE_SIZE);
			break;
		case GROUP:
			msgs = GroupDao.getLastMessageByUid(currentRoom, PAGE_SIZE);
			break;
		default:
			break;
		}
		List failedClients = ActionEvent.getChatLocalIds();
		if (msgs != null && !msgs.isEmpty()) {
			for (MessageHistory msg : (List<MessageHistory>) msgs) {
				if (failedClients.contains(msg.localId)) {
					msg.status = MessageStatus.SEND_FAILED;
					msg.save();
				}
				outMsgs.add(new ChatMessageModel(msg));
			}
		}
		return outMsgs;
	}

	protected View.OnClickListener getFlipperRightListener() {
		return this.flipperRightListener;
	}

	@Override
	public final void onConnectSuccess() {
		// Redraws the title on the main thread after a connection succeeds.
		postUiRefresh();
	}

	@Override
	public final void onHistoryFailed() {
		// Stops the pull-down indicator so the list can be pulled again.
		if (chatListView != null) {
			chatListView.refreshComplete();
		}
	}

	protected final void startHistoryLoad() {
		startRefreshThread(4);
	}

	/**
	 * Order matters: views first, then the recording window, chat state, input listeners and the
	 * talk button, which all use views from initViews. The draft and panel state are restored
	 * next, and the session load is posted last.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initViews(inflater, container);
		setupAudioChat();
		saveChatState();
		initListeners();
		setupVoiceTouch();
		rootView.setSizeChangeCallBack(new AudioChatChangeByPadLayout.OnSizeChangeCallBack() {
			@Override
			public void onKeyboardShown() {
				if (chatAdapter != null && chatListView != null) {
					chatListView.setSelection(chatAdapter.getCount());
				}
			}

			@Override
			public void onKeyboardHidden() {
			}
		});
		// The saved text goes back in at the cursor, which initViews set to 0, with emotion codes
		// turned back into image spans.
		String string = (String) draftTexts.get(String.valueOf(sessionId) + sessionType.name());
		if (string != null) {
			int position = inputEdit.getSelectionStart();
			SpannableString spannableString = EmotionTools
					.toSpannableString(string);
			inputEdit.getText().insert(position, spannableString);
		}

		// Only a stored false brings back the voice panel; a missing entry or true keeps the text
		// input bar.
		if (draftInputVisible.get(String.valueOf(sessionId) + sessionType.name()) != null
				&& !(Boolean) draftInputVisible.get(String.valueOf(sessionId) + sessionType.name())) {
			// 上次离开时是录音界面
			inputBar.setVisibility(View.GONE);
			voicePanel.setVisibility(View.VISIBLE);
			addButton.setBackgroundResource(R.drawable.input_bar_keyboard_btn_n);
		}
		loadPhoneStateFlag();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		// the session's room or contact and its recent messages, then forwards waiting to go
		DBEvent.post(new ChatContentFragment$20(this));
		return rootView;
	}

	@Override
	public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	/**
	 * Builds an unsent outgoing message and does not save it; callers save it themselves. A group
	 * message takes currentRoom, which is null until the room is loaded, and an AUDIO message gets
	 * "voice_played" in data1 and the given length.
	 */
	public final MessageHistory createMessage(long to_uid, String sentBody,
			MessageType msgType, int playTime, MessageSource sessionType) {
		MessageHistory outputMessage = new MessageHistory();
		outputMessage.type = msgType;

		if (sessionType == MessageSource.SINGLE) {
			outputMessage.source = MessageSource.SINGLE;
		} else if (sessionType == MessageSource.GROUP) {
			outputMessage.source = MessageSource.GROUP;
			outputMessage.room = currentRoom;
		}

		outputMessage.status = MessageStatus.SEND_ING;
		outputMessage.direction = MessageDirection.SEND_TO_SERVER;

		outputMessage.sessionId = String.valueOf(to_uid);
		outputMessage.data0 = sentBody;
		outputMessage.fname = Variables.cachedText;

		if (overrideSpeaker != null) {
			outputMessage.speaker = overrideSpeaker;
		} else {
			if (defaultSpeaker == null) {
				defaultSpeaker = Contact.getContact(String
						.valueOf(Variables.lastUpdateTime), Variables.cachedText,
						Variables.cachedUrl);
			}
			outputMessage.speaker = defaultSpeaker;
		}

		if (msgType == MessageType.AUDIO) {
			outputMessage.data1 = "voice_played";
			outputMessage.playTime = playTime;
		}

		return outputMessage;
	}

	/**
	 * Returns the input itself unless its type is FEED_TO_TALK. With a sessionId, data0 to data6
	 * are copied into a new message; without one, the given message is readdressed in place. The
	 * speaker is built fresh each time rather than taken from the cached default.
	 */
	public final MessageHistory copyFeedToTalk(MessageHistory feedMessage,
			long to_uid, MessageSource sessionType) {
		MessageHistory newbody = feedMessage;

		if (feedMessage.type == MessageType.FEED_TO_TALK) {

			if (feedMessage.sessionId != null) {
				newbody = new MessageHistory();
				newbody.data0 = feedMessage.data0;
				newbody.data1 = feedMessage.data1;
				newbody.data2 = feedMessage.data2;
				newbody.data3 = feedMessage.data3;
				newbody.data4 = feedMessage.data4;
				newbody.data5 = feedMessage.data5;
				newbody.data6 = feedMessage.data6;
				newbody.type = MessageType.FEED_TO_TALK;
			}

			if (sessionType == MessageSource.SINGLE) {
				newbody.source = MessageSource.SINGLE;
			} else if (sessionType == MessageSource.GROUP) {
				newbody.source = MessageSource.GROUP;
				newbody.room = currentRoom;
			}
			newbody.status = MessageStatus.SEND_ING;
			newbody.direction = MessageDirection.SEND_TO_SERVER;

			newbody.sessionId = String.valueOf(to_uid);
			newbody.fname = Variables.cachedText;

			if (overrideSpeaker != null) {
				newbody.speaker = overrideSpeaker;
			} else {
				newbody.speaker = Contact.getContact(String
						.valueOf(Variables.lastUpdateTime), Variables.cachedText,
						Variables.cachedUrl);
			}
		}

		return newbody;
	}

	/**
	 * Only REQUEST_DOODLE is handled. With data, the doodle's path and lifetime (10 when the extra
	 * is absent) go to sendSecretImage; a null intent starts another pick with secretPictureNext
	 * set, so that pick's path goes through the secret branch of imagePathReceiver.
	 */
	@Override
	public final void onActivityResult(int type, int action, Intent i) {
		if (type == REQUEST_DOODLE) {
			if (i != null) {
				String logMess = "onActivityResult " + type + "  " + action + i
						.getStringExtra("doodle_path");
				int playTime = i.getIntExtra("doodle_livetime", 10);
				String path = i.getStringExtra("doodle_path");
				sendSecretImage(playTime, path);
			} else {
				secretPictureNext = true;
				((BaseActivity) activity).uploadWithUpType(
						REQ_CODE_CAMERA, this, REQ_CODE_CARD);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every receiver and later callback uses this field, so it must be set before anything
		// else.
		activity = getActivity();
		// Sets resize mode on the desktop activity's window, not on this fragment's own activity.
		DesktopActivityManager.getInstance().getDesktopActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		GifView.isPlaying = true;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);

		IntentFilter intentFilter = null;

		earcapSwitcher = new SpeakerEarcapSwitcher(activity);

		intentFilter = new IntentFilter();
		intentFilter.addAction(playStartAction);
		intentFilter.addAction(playEndAction);
		playStateReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (playStartAction.equals(intent.getAction())) {
					activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
					earcapSwitcher.register(uiHandler);
				} else if (playEndAction.equals(intent.getAction())) {
					earcapSwitcher.unregister();
				}
			}
		};
		activity.registerReceiver(playStateReceiver, intentFilter);

		intentFilter = new IntentFilter(imagePathAction);
		// Registered with imagePathPermission as the required sender permission.
		activity.registerReceiver(imagePathReceiver, intentFilter, imagePathPermission, null);

		intentFilter = new IntentFilter(softMessageAction);
		activity.registerReceiver(softMessageReceiver, intentFilter);

		intentFilter = new IntentFilter(finishSelfAction);
		activity.registerReceiver(finishSelfReceiver, intentFilter);

		intentFilter = new IntentFilter(
				"com.meltavex.mobile.android.toomanyunread");
		activity.registerReceiver(tooManyUnreadReceiver, intentFilter);

		intentFilter = new IntentFilter("notify_commongroup_change");
		activity.registerReceiver(commonGroupReceiver, intentFilter);
		IntentFilter intentFilterGroupNotify = new IntentFilter(
				groupMemberNotifyAction);
		IntentFilter intentFilterGroupShareNotify = new IntentFilter(
				groupShareNotifyAction);
		IntentFilter intentFilterGroupPhotoNotify = new IntentFilter(
				groupPhotoNotifyAction);
		// One receiver is registered under three filters; a single unregisterReceiver in onDestroy
		// removes all the filters registered for it.
		activity.registerReceiver(groupNotifyReceiver,
				intentFilterGroupNotify);
		activity.registerReceiver(groupNotifyReceiver,
				intentFilterGroupShareNotify);
		activity.registerReceiver(groupNotifyReceiver,
				intentFilterGroupPhotoNotify);

		intentFilter = new IntentFilter(businessCardAction);
		activity.registerReceiver(businessCardReceiver, intentFilter);

		// The listener is set before the actions are registered, so a broadcast that arrives at
		// once already has somewhere to go.
		statusReceiver.setListener(this);
		statusReceiver.registerActions(activity);

		intentFilter = new IntentFilter(groupCardSendAction);
		activity.registerReceiver(groupCardReceiver, intentFilter);

		intentFilter = new IntentFilter(poiAction);
		activity.registerReceiver(poiReceiver, intentFilter);

		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		new Thread(this);

		prefs = activity.getSharedPreferences("speaker_phone_state",
				Context.MODE_PRIVATE);

		setHasOptionsMenu(true);
		Bundle args = getArguments();
		readArguments(args);

		// 读完sessionName ， sessionType后，构建flipperHeadMode
		BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder()
				.setTitleMode(1).setTitle(sessionName)
				.setLeftListener(backClickListener).setShowRight(true)
				.setRightListener(getFlipperRightListener())
				.setShowLoading(false)
				.setBackground(activity.getResources().getDrawable(R.drawable.bg_title));

		// Only one-to-one chats get the right icon here and start the background title refresh.
		if (sessionType == MessageSource.SINGLE) {
			loadSingleChatInfo();
			builder.setRightIcon(activity.getResources().getDrawable(R.drawable.new_msca));
		}

		flipperHeadMode = builder.build();
		// 实时消息更新
		flipperHeadMode.autoRefresh = true;
	}

	@Override
	public final void onEnterAnimation(Animation animation) {
		// The list is loaded only after the enter animation, not in onCreateView.
		reloadMessages();
	}

	/**
	 * Only for FORWARD_MESSAGE. The copy keeps the forwarded message's type, body, length and
	 * data1 to data6, but is addressed to this session and saved on the database thread before
	 * resendMessage, which sends only text, card and location types.
	 */
	public final void sendForwardMessage(final MessageHistory mh) {
		if (chatAction == ChatAction.FORWARD_MESSAGE && mh != null) {
			DBEvent.post(asDBRequest(new Runnable() {
				@Override
				public void run() {
					// a new message of this session with the forwarded one's content
					final MessageHistory copy = createMessage(sessionId, mh.data0, mh.type, mh.playTime, sessionType);
					copy.data1 = mh.data1;
					copy.data2 = mh.data2;
					copy.data3 = mh.data3;
					copy.data4 = mh.data4;
					copy.data5 = mh.data5;
					copy.data6 = mh.data6;
					copy.save();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resendMessage(new ChatMessageModel(copy), chatAdapter);
						}
					});
				}
			}));
		}
	}

	/**
	 * May be called off the UI thread, so models are built here and inserted on the UI thread;
	 * addAll at index 0 keeps the given order ahead of the messages already shown, and the pull
	 * indicator is stopped.
	 */
	@Override
	public final void onHistoryLoaded(List list) {
		final List historyMessages = new ArrayList();
		if (list != null && !list.isEmpty()) {
			for (MessageHistory history : (List<MessageHistory>) list) {
				historyMessages.add(new ChatMessageModel(history));
			}
		}
		if (activity != null && chatAdapter != null && chatListView != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					chatAdapter.messages.addAll(0, historyMessages);
					chatAdapter.notifyDataSetChanged();
					isLoading = false;
					chatListView.refreshComplete();
				}
			});
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in steps: swallowed while the talk button is held, then closing an open
		// panel, and only then closing the activity with the slide animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isPressingVoice) {
					return true;
				} else {
					if (emotionPanel.getVisibility() == View.VISIBLE
							|| emojiGrid.getVisibility() == View.VISIBLE) {
						hideEmotionPanel();
						return true;
					} else {
						activity.finish();
						activity.overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns the code into a title mode through the strategy and applies it only when the host is a
	 * CommonResizeActivity whose current fragment is a chat screen; no strategy yet, or no
	 * activity, does nothing.
	 */
	@Override
	public final void onModeChanged(int modeType) {
		String logText = "resetFlipperHeadMode()....." + modeType;
		if (this.flipperStrategy != null && this.activity != null) {
			BaseFlipperHead.Mode mode = this.flipperStrategy.applyConnectionState(
					modeType, null, null);
			if (activity instanceof CommonResizeActivity) {
				BaseFragment fragment = ((CommonResizeActivity) activity).getFragmentStack().getCurrentFragment();
				if (fragment != null && fragment instanceof ChatContentFragment) {
					setFlipperMode(mode);
				}
			}
		}
	}

	/**
	 * 每一次点击表情上任意一项的回调函数
	 */
	@Override
	public final void onCoolEmotionSelected(String emotionName) {
		// The chosen emotion's name is the body of a BIG_EMJ message, which sendCoolEmotion shows
		// and sends.
		MessageHistory history = createMessage(sessionId, emotionName, MessageType.BIG_EMJ, 0, sessionType);
		sendCoolEmotion(new ChatMessageModel(history), chatAdapter);
	}

	/**
	 * imageUrl is a local file path, read into bytes for the upload, and largeUrl is kept in data3
	 * and passed to the upload; an empty path sends nothing. The message shows at once, and the
	 * save and upload happen on the database thread.
	 */
	public final void sendImageMessage(final String imageUrl, final String largeUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			MessageHistory sendHistory = createMessage(sessionId, "",
					MessageType.IMAGE, 0, sessionType);
			if (sendHistory != null) {
				sendHistory.data2 = imageUrl;
				sendHistory.data3 = largeUrl;
				final ChatMessageModel model = new ChatMessageModel(sendHistory);
				chatAdapter.appendMessage(model, true);
				DBEvent.post(asDBRequest(new Runnable() {
					@Override
					public void run() {
						model.getHistory().save();
						ImageSendImpl impl = new ImageSendImpl(model, chatAdapter);
						model.setSendCallBack(impl);
						ServiceProvider.uploadImage(new ImageUploadResponse(impl, model),
								Methods.readFileBytes(imageUrl), largeUrl);
					}
				}));
			}
		}
	}

	@Override
	public final void onRefresh() {
		// Pulling the list down asks for the previous page of history.
		loadHistoryMessages();
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int brightness) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * Digits are joined with no separator, e.g. lastUpdateTime 7, session 42 and time 1000 give
	 * "7421000.spx".
	 */
	public final String newVoiceFileName() {
		return "" + Variables.lastUpdateTime + sessionId
				+ System.currentTimeMillis() + ".spx";
	}

	protected void clearInputText() {
		inputEdit.setText("");
	}

	@Override
	public void onResume() {
		Methods.recordEventPair(null, "screen", "chatcontent onResume");
		super.onResume();
		L.info(
				"ChatContentFragment: onResume, to_id:%d, type:%s, room:%s, contact:%s",
				sessionId, sessionType, currentRoom, currentContact);
		// Tells listeners this session is in front; onPause and onDestroy send the same broadcast
		// with false.
		SessionRecevier.sendSessionBroadcast(String.valueOf(sessionId),
				sessionType, true);

		if (inputEdit != null) {
			Methods.hideKeyboard(inputEdit);
		}

		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The title redraw goes through the database thread and back, after the database jobs
		// posted before it.
		DBEvent.post(asDBRequest(new Runnable() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						updateFlipperHead();
					}
				});
			}
		}));

		// Marks the session active again after onPause cleared the flag.
		saveChatState();
	}

	@ProguardKeep
	public void returnTop() {
		// When the list is not already at the very top, it first jumps to nine rows above the
		// first visible one, then smooth-scrolls to 0 after 200 ms and snaps to 0 at 250 ms. For
		// example, with row 30 first visible it goes to 21, then to 0; with row 5 it starts from
		// 0.
		int top = 0;
		if (chatListView != null) {
			int firstVisiblePosition = chatListView.getFirstVisiblePosition();
			View firstChild = chatListView.getChildAt(0);
			if (firstVisiblePosition != 0 || (firstChild != null && firstChild.getTop() != 0)) {
				int position = firstVisiblePosition > 9 ? firstVisiblePosition - 9 : top;
				chatListView.smoothScrollToPosition(position);
				chatListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						chatListView.smoothScrollToPosition(0);
					}
				}, 200L);
				chatListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						chatListView.setSelection(0);
					}
				}, 250L);
			}
		}
	}

	@Override
	public void run() {
		// While a panel is open it polls every 150 ms; otherwise it blocks until notifyWaiter, and
		// it ends once isStopped is set. Any exception ends the loop after printing its trace.
		try {
			while (!isStopped) {
				if (isInputPanelShown()) {
					Thread.sleep(150L);
					continue;
				}
				waitForNotify();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPause() {
		Methods.recordEventPair(null, "screen", " chatcontent onPause");
		super.onPause();

		SessionRecevier.sendSessionBroadcast(String.valueOf(sessionId),
				sessionType, false);

		ChatUtil.hideKeyboard(inputEdit, inputMethodManager);
		// A press still held when the screen pauses is finished as a release, so the recording is
		// stopped and possibly sent; otherwise playback is released and the queued next unplayed
		// voice is dropped.
		if (isPressingVoice) {
			// Action 1 is MotionEvent.ACTION_UP, and the release branch never reads the view, so
			// passing null works there.
			lastTouchEvent.setAction(1);
			voiceTouchListener.onTouch(null, lastTouchEvent);
		} else {
			chatAdapter.nextUnplayedVoice = null;
			VoiceManager.getInstance().releasePlayer();
		}
		audioMic.dismiss();
		// Marks the session inactive, or records it as inactive if no state exists.
		if (Variables.chatState != null) {
			Variables.chatState.active = false;
		} else {
			Variables.chatState = new ChatStateHolder(sessionId, sessionName,
					sessionType, false);
		}
	}

	@Override
	public final void onDestroy() {
		// All unregistering shares one try block whose exceptions are dropped.
		try {
			activity.unregisterReceiver(softMessageReceiver);
			activity.unregisterReceiver(imagePathReceiver);
			activity.unregisterReceiver(playStateReceiver);
			activity.unregisterReceiver(finishSelfReceiver);
			activity.unregisterReceiver(tooManyUnreadReceiver);
			activity.unregisterReceiver(poiReceiver);
			activity.unregisterReceiver(groupNotifyReceiver);
			activity.unregisterReceiver(groupCardReceiver);
			activity.unregisterReceiver(commonGroupReceiver);
			activity.unregisterReceiver(businessCardReceiver);
			activity.unregisterReceiver(statusReceiver);
		} catch (Exception e) {
		}

		chatAdapter.nextUnplayedVoice = null;
		VoiceManager.getInstance().stopAll();

		// The last message shown is marked retryable when the screen closes.
		ChatMessageModel lastMessage = chatAdapter.lastMessage();
		if (lastMessage != null) {
			lastMessage.retryable = true;
		}

		// The draft is saved under the same session key that onCreateView reads.
		String draftText = inputEdit.getText().toString();
		draftTexts.put(String.valueOf(sessionId) + sessionType.name(), draftText);

		// false records that the voice panel was showing, which makes onCreateView bring it back
		// next time.
		if (this.voicePanel.getVisibility() == View.VISIBLE) {
			draftInputVisible.put(String.valueOf(sessionId) + sessionType.name(),
					false);
		} else {
			draftInputVisible.put(String.valueOf(sessionId) + sessionType.name(),
					true);
		}
		// Sends the inactive session broadcast from a new thread.
		new HandleRRThread(false).start();
		Methods.recordEventPair(null, "screen",
				"chatContent onDestory notToDestroyVariables");
		// sessionMap is keyed by Long, matching the long put in saveChatState.
		Variables.sessionMap.remove(Long.valueOf(this.sessionId));
		// Cleared only if it still describes this session and type, so the state of another chat
		// screen that has taken over is left alone.
		if (Variables.chatState != null
				&& Variables.chatState.sessionId == this.sessionId
				&& Variables.chatState.source == this.sessionType) {
			Variables.chatState = null;
		}

		GifView.isPlaying = false;

		if (chatAdapter != null) {
			chatAdapter.resetTimeState();
			chatAdapter.refreshViews();
		}

		// Ends the run loop and stops any pending postUiRefresh from redrawing the title.
		stopWaiting();
		pendingMessages.clear();
		audioMic.dismiss();

		emotionComponent.release();
		audioMic.ensureHandler();
		SecretPopView.getInstance().release();
		super.onDestroy();
	}

	/**
	 * Holds the input bar's listeners; initListeners attaches them once the views exist.
	 */
	private class ChatEvent {
		public ChatEvent() {
		}

		TextWatcher inputWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the button's look changes; sendClickListener itself ignores an empty field.
				if (s != null && s.length() > 0 && count != 0) {
					sendButton.setBackgroundResource(R.drawable.send_btn);
				} else {
					sendButton.setBackgroundResource(R.drawable.no_send_btn);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		View.OnClickListener addButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between the voice panel and the text input bar; going to voice also
				// closes the keyboard and both panels, and the button's icon shows which mode a
				// tap would return to.
				if (isVoicePanelShown()) {
					voicePanel.setVisibility(View.GONE);
					inputBar.setVisibility(View.VISIBLE);
					addButton.setBackgroundResource(R.drawable.v5_0_1_chat_msg_toolbar_speak_btn_selector);
				} else {
					ChatUtil.hideKeyboard(inputEdit, inputMethodManager);
					hideEmotionPanel();
					inputBar.setVisibility(View.GONE);
					voicePanel.setVisibility(View.VISIBLE);
					addButton.setBackgroundResource(R.drawable.input_bar_keyboard_btn_n);
				}
			}
		};

		View.OnClickListener emotionButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInputPanelShown()) {
					hideEmotionPanel();
				} else {
					ChatUtil.hideKeyboard(inputEdit, inputMethodManager);
					showEmotionPanel();
				}
			}
		};

		View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the text field gains focus, any open panel is closed so the keyboard does
				// not share the screen with it.
				if (hasFocus && isInputPanelShown()) {
					resetInputPanel();
				}
			}
		};

		View.OnClickListener sendClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputEdit.getText().toString();
				if (text == null || text.length() == 0) {
					return;
				}
				// Clicks are throttled to one per 500 ms: a send at 1000 ms sets lastClickTime to
				// 1500, so a click at 1300 ms is ignored and one at 1500 ms is accepted.
				if (System.currentTimeMillis() >= lastClickTime) {
					lastClickTime = System.currentTimeMillis() + 500;
					MessageHistory msgHis = createMessage(sessionId, text,
							MessageType.TEXT, 0, sessionType);
					if (msgHis != null) {
						ChatMessageModel sendModel = new ChatMessageModel(
								msgHis);
						// The callback is set before the append and send2, and the field is
						// cleared only after the send has started.
						sendModel.setSendCallBack(new TextSendImpl(
								sendModel, chatAdapter));
						chatAdapter.appendMessage(sendModel, true);
						sendModel.send2();
						clearInputText();
					}
				}
			}
		};

		View.OnClickListener inputClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInputPanelShown()) {
					resetInputPanel();
				}
			}
		};

		void insertEmotion(String emotionInfo) {
			if (inputEdit != null && emotionInfo != null) {
				// Inserts at the cursor with emotion codes turned into image spans; a null field
				// or null text does nothing.
				int position = inputEdit.getSelectionStart();
				SpannableString spannableString = EmotionTools
						.toSpannableString(emotionInfo);
				inputEdit.getText().insert(position, spannableString);
			}
		}
	}

	/** The actions of the input menu grid, in the order of its cells. */
	class InputEvent {
		public InputEvent() {
		}

		View.OnClickListener doodleClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the next picked path as secret, then uses the doodle request code so
				// onActivityResult can catch the doodle screen's result.
				secretPictureNext = true;
				((BaseActivity) activity).uploadWithUpType(
						REQ_CODE_CAMERA, ChatContentFragment.this, REQUEST_DOODLE);
			}
		};
		View.OnClickListener firstListener = emotionClickListener;
		View.OnClickListener secondListener = photoClickListener;
		View.OnClickListener thirdListener = cameraClickListener;
		// secret (burn after reading) pictures are for one-to-one chats; the group menu has no action here
		View.OnClickListener fourthListener = doodleClickListener;
		View.OnClickListener fifthListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatPoiActivity.launch(activity, 0, 0, true);
			}
		};
		View.OnClickListener sixthListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks before clearing the messages shown.
				showConfirmDialog();
			}
		};
	}

	// 保存当前聊天页面的状态
	public static class ChatStateHolder {
		public long sessionId;
		public String sessionName;
		public MessageSource source;
		/**
		 * True from saveChatState until onPause; onDestroy matches sessionId and source before
		 * clearing the shared state.
		 */
		public boolean active;

		public ChatStateHolder(long sessionId, String sessionName,
				MessageSource source, boolean active) {
			this.sessionId = sessionId;
			this.sessionName = sessionName;
			this.source = source;
			this.active = active;
		}
	}

	/**
	 * Sends the session broadcast from its own thread; onDestroy starts it with false.
	 */
	class HandleRRThread extends Thread {
		private final boolean active;

		HandleRRThread(boolean active) {
			this.active = active;
		}

		@Override
		public void run() {
			SessionRecevier.sendSessionBroadcast(String.valueOf(sessionId),
					sessionType, active);
		}
	}
}
