/*
 * Runs as an Android service that uploads recorded voice clips, either alone as a status or
 * together with a photo, and voice comments on photos, shares and statuses, as signed multipart
 * HTTP requests. Work arrives as intents. startUpload builds the photo/status kind, and the
 * comment kinds carry their data under literal extra keys; onStartCommand turns each one into
 * parallel name/value arrays, signs them, and passes a multipart form to a lazily created
 * Net_TaskManager with this service as the callback. Each request carries a Message whose what
 * code marks the upload kind and whose obj is the Sound_Pic_Data. onMessageUpdate receives that
 * Message back as its tag, parses the reply, discards the sound and may broadcast a returned
 * voice_id. One notification, id 10, shows uploading, success or failure; after a result, a
 * 5-second alarm sends ACTION_CANCEL_NOTIFY back here to remove it.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.service.GetVoiceIdReceiver;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SoundBindService extends Service implements NetMessageUpdata {

	/**
	 * Message.what codes for the four comment uploads, echoed back as the tag in onMessageUpdate.
	 * Only codes 10 and 20 lead to a voice_id lookup there, so comment replies never trigger the
	 * voice_id broadcast.
	 */
	private int createVoiceCommentWhat = 40;
	private int photosAddCommentWhat = 60;
	private int statusAddCommentWhat = 30;
	private int shareAddCommentWhat = 50;
	private int lastStatus;
	private int progressValue;
	private int errorCode;
	private int lastFlags;
	private int lastStartId;
	private int retryLimit;
	private boolean watermarkEnabled;
	/**
	 * The same binder instance is returned for every bind, so all bound clients share it.
	 */
	private SoundBindService$MyBinder binder = new SoundBindService$MyBinder(this);
	/**
	 * Created on the first upload by whichever upload method runs first, then reused by later
	 * uploads; onDestroy stops it if it exists.
	 */
	private Net_TaskManager taskManager;
	private String lastUrl;
	private String lastSessionKey;
	private static final String TAG = "BindService";
	/**
	 * Extra keys used only by startUpload and the generic branch of onStartCommand; the comment
	 * actions read differently spelled literal keys.
	 */
	private static final String EXTRA_SOUND_DATA = "soundbindsrvicedata";
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_API_KEY = "apikey";
	private static final String EXTRA_SESSION_KEY = "sessionkey";
	private static final String EXTRA_CLIENT_INFO = "clientinfo";
	/**
	 * onStartCommand acts only on actions beginning with this prefix, which every action defined
	 * here does.
	 */
	private static String ACTION_BASE = "com.soundbindservice.action";
	private static String ACTION_UPLOAD_PIC_SOUND = ACTION_BASE
			+ ".actionuplad_pic_sound";
	public static String ACTION_UPLOAD_PHOTOS_ADD_COMMENT = ACTION_BASE
			+ ".actionuplad_photos_addComment";
	public static String ACTION_UPLOAD_SHARE_ADD_COMMENT = ACTION_BASE
			+ ".actionuplad_share_addComment";
	public static String ACTION_UPLOAD_STATUS_CREATE_VOICE_COMMENT = ACTION_BASE
			+ ".actionuplad_status_createVoiceComment";
	public static String ACTION_UPLOAD_STATUS_ADD_COMMENT = ACTION_BASE
			+ ".actionuplad_status_addComment";
	// 发送信息时的参数
	private static final String EXTRA_SECRET_KEY = "secrctkey";

	/**
	 * Sent by the alarm that updateNotification and setCancelAlarm schedule; onStartCommand
	 * handles it by cancelling notification 10.
	 */
	private static String ACTION_CANCEL_NOTIFY = ACTION_BASE + ".cancelnotify";

	/**
	 * Packs one photo/status voice upload into an explicit service intent. Its action matches none
	 * of the comment actions, so onStartCommand handles it in the generic branch, which needs
	 * params.recordSaved to be true.
	 */
	public static void startUpload(Context context, Sound_Pic_Data params,
			String url, String apiKey, String secrctKey, String sessionKey,
			String clientInfo) {
		Intent intent = new Intent(context, SoundBindService.class);
		intent.setAction(ACTION_UPLOAD_PIC_SOUND);
		intent.putExtra(EXTRA_SOUND_DATA, params);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_API_KEY, apiKey);
		intent.putExtra(EXTRA_SECRET_KEY, secrctKey);
		intent.putExtra(EXTRA_SESSION_KEY, sessionKey);
		intent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {

		// Returns the same binder on every bind.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// taskManager stays null if the service is destroyed before any upload started, hence the
		// check.
		if (taskManager != null) {
			taskManager.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A restarted service can receive a null intent, and a plain content-intent tap has no
		// action; both skip straight to the default return.
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (action.startsWith(ACTION_BASE)|| ACTION_CANCEL_NOTIFY.equals(action)) {
				if (ACTION_CANCEL_NOTIFY.equals(action)) {
					// Id 10 is makefriendssound_messagewhat, the id every notification in this
					// service is posted under.
					NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(10);
					return super.onStartCommand(intent, flags, startId);
				} else if (ACTION_UPLOAD_PHOTOS_ADD_COMMENT.equals(action)) {
					// Comment actions read literal keys such as "Sound_Pic_Data", "api_key" and
					// "session_secrct_key", not the EXTRA_ constants, so senders must use these
					// exact names. A missing parcelable leaves sound null.
					Sound_Pic_Data sound = intent
							.getParcelableExtra("Sound_Pic_Data");
					String url = intent.getStringExtra("url");
					String api_key = intent.getStringExtra("api_key");
					String session_secrct_key = intent
							.getStringExtra("session_secrct_key");
					String sessionKey = intent.getStringExtra("sessionkey");
					String clientInfo = intent.getStringExtra("clientinfo");
					// Missing numeric extras default to -1 and are sent as "-1".
					long uid = intent.getLongExtra("uid", -1);
					long aid = intent.getLongExtra("aid", -1);
					long pid = intent.getLongExtra("pid", -1);
					String content = intent.getStringExtra("content");
					long rid = intent.getLongExtra("rid", -1);
					boolean whisper = intent.getBooleanExtra("whisper", false);
					boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
					// voice_size falls back to -1 when the sound has no audio path.
					long file_length;
					String path = sound.getAudioPath();
					if (path != null) {
						file_length = new File(path).length();
					} else {
						file_length = -1;
					}
					String[] data;
					String[] value;
					// A positive rid adds a rid pair to the request. For example, rid 7 with
					// whisper true yields rid=7 and whisper=1, while an absent rid (-1) drops both
					// the rid name and its value.
					if (rid > 0) {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "uid", "aid", "pid",
								"content", "format","client_info","misc",
								"rid","whisper","voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						// Each value must sit at the same index as its name in data. voice_length
						// takes seconds, voice_rate takes duration, htf takes pictureOrder, and
						// the empty last slot is filled with the signature later.
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + uid,
								"" + aid, "" + pid, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								rid==0?"":(""+rid),whisper?"1":"0",""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}else {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "uid", "aid", "pid",
								"content", "format","client_info","misc",
								"whisper","voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + uid,
								"" + aid, "" + pid, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),whisper?"1":"0",
								""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}
					// Photo comments are tagged with what 60.
					uploadPhotoVoiceInfo(url, sound, data,
							value,session_secrct_key,photosAddCommentWhat);
					return super.onStartCommand(intent, flags, startId);
				} else if(ACTION_UPLOAD_SHARE_ADD_COMMENT.equals(action)){
					// Share comments have no whisper field and send the comment target as id and
					// user_id.
					Sound_Pic_Data sound = intent
							.getParcelableExtra("Sound_Pic_Data");
					String url = intent.getStringExtra("url");
					String api_key = intent.getStringExtra("api_key");
					String session_secrct_key = intent
							.getStringExtra("session_secrct_key");
					String sessionKey = intent.getStringExtra("sessionkey");
					String clientInfo = intent.getStringExtra("clientinfo");
					long id = intent.getLongExtra("id", -1);
					long user_id = intent.getLongExtra("user_id", -1);
					String content = intent.getStringExtra("content");
					long rid = intent.getLongExtra("rid", -1);
					boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
					long file_length;
					String path = sound.getAudioPath();
					if (path != null) {
						file_length = new File(path).length();
					} else {
						file_length = -1;
					}
					String[] data;
					String[] value;
					if (rid > 0) {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "id", "user_id", "content", "format","client_info","misc",
								"rid","voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + id,
								"" + user_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								""+rid,""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}else {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "id", "user_id", "content", "format","client_info","misc",
								"voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + id,
								"" + user_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}
					// Share comments are tagged with what 50.
					uploadPhotoVoiceInfo(url, sound, data,
							value,session_secrct_key,shareAddCommentWhat);
					return super.onStartCommand(intent, flags, startId);
				}else if(ACTION_UPLOAD_STATUS_CREATE_VOICE_COMMENT.equals(action)){
					// Voice comments on a status send owner_id, content and voice_id before the
					// common fields.
					Sound_Pic_Data sound = intent
							.getParcelableExtra("Sound_Pic_Data");
					String url = intent.getStringExtra("url");
					String api_key = intent.getStringExtra("api_key");
					String session_secrct_key = intent
							.getStringExtra("session_secrct_key");
					String sessionKey = intent.getStringExtra("sessionkey");
					String clientInfo = intent.getStringExtra("clientinfo");
					long owner_id = intent.getLongExtra("owner_id", -1);
					String content = intent.getStringExtra("content");
					long voice_id = intent.getLongExtra("voice_id", -1);
					long rid = intent.getLongExtra("rid", -1);
					boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
					long file_length;
					String path = sound.getAudioPath();
					if (path != null) {
						file_length = new File(path).length();
					} else {
						file_length = -1;
					}
					String[] data;
					String[] value;
					if (rid > 0) {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "owner_id", "content", "voice_id", "format","client_info","misc",
								"rid","voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + owner_id,
								content, "" + voice_id, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								rid==0?"":(""+rid),""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}else {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "owner_id", "content", "voice_id", "format","client_info","misc",
								"voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + owner_id,
								content, "" + voice_id, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}
					// Tagged with what 40.
					uploadPhotoVoiceInfo(url, sound, data,
							value,session_secrct_key,createVoiceCommentWhat);
					return super.onStartCommand(intent, flags, startId);
				}else if(ACTION_UPLOAD_STATUS_ADD_COMMENT.equals(action)){
					// Status comments send owner_id and status_id before content.
					Sound_Pic_Data sound = intent
							.getParcelableExtra("Sound_Pic_Data");
					String url = intent.getStringExtra("url");
					String api_key = intent.getStringExtra("api_key");
					String session_secrct_key = intent
							.getStringExtra("session_secrct_key");
					String sessionKey = intent.getStringExtra("sessionkey");
					String clientInfo = intent.getStringExtra("clientinfo");
					long owner_id = intent.getLongExtra("owner_id", -1);
					long status_id = intent.getLongExtra("status_id", -1);
					long rid = intent.getLongExtra("rid", -1);
					String content = intent.getStringExtra("content");
					boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
					long file_length;
					String path = sound.getAudioPath();
					if (path != null) {
						file_length = new File(path).length();
					} else {
						file_length = -1;
					}
					String[] data;
					String[] value;
					if (rid > 0) {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "owner_id", "status_id", "content","format","client_info","misc",
								"rid","voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + owner_id,
								 "" + status_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								rid==0?"":(""+rid),""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}else {
						data = new String[] { "api_key", "call_id",
								"v", "session_key", "owner_id", "status_id", "content","format","client_info","misc",
								"voice_length", "voice_size",
								"voice_rate", "htf", "sig" };
						value = new String[] { api_key,
								String.valueOf(System.currentTimeMillis()),
								"1.0", sessionKey, "" + owner_id,
								 "" + status_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
								""+sound.seconds, "" + file_length, "" + sound.duration,
								"" + sound.pictureOrder, "" };
					}
					// Tagged with what 30.
					uploadPhotoVoiceInfo(url, sound, data,
							value,session_secrct_key,statusAddCommentWhat);
					return super.onStartCommand(intent, flags, startId);
				}
				// Generic branch for startUpload intents. Nothing is uploaded unless a sound is
				// present and its recording was saved.
				Sound_Pic_Data sound = intent
						.getParcelableExtra(EXTRA_SOUND_DATA);
				if (sound != null && sound.recordSaved) {
					String url = intent.getStringExtra(EXTRA_URL);
					String apiKey = intent.getStringExtra(EXTRA_API_KEY);
					String secretKey = intent.getStringExtra(EXTRA_SECRET_KEY);
					String sessionKey = intent.getStringExtra(EXTRA_SESSION_KEY);
					String clientInfo = intent.getStringExtra(EXTRA_CLIENT_INFO);
					// A picture path selects the photo-plus-voice endpoint; without one the clip
					// is posted as a status voice.
					if(sound.picturePath !=null){
						// 上传声音信息
						uploadPhotoSound(url, apiKey, sound, sessionKey, secretKey,clientInfo);						
					}else {
						uploadStatusVoice(url, apiKey, sound, sessionKey, secretKey, clientInfo);
					}
					return super.onStartCommand(intent, flags, startId);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Value 10 serves three roles: the Message.what for photo-plus-voice uploads, the notification
	 * id, and the "uploading" status passed to updateNotification.
	 */
	private static final int makefriendssound_messagewhat = 10;
	/**
	 * Message.what for status voice uploads; in onMessageUpdate this code means voice_id is read
	 * from the top level of the reply.
	 */
	private static final int UPLOAD_STATUS_VOLICE_MESSAGEWHAT = 20;

	/**上传照片及声音信息*/
	private NetTask uploadPhotoSound(String url, String apiKey,
			Sound_Pic_Data sound, String sessionKey, String secretKey,
			String clientInfo) {
		// Logs the watermark text through Methods.recordWarning before the request is built.
		Methods.recordWarning("watermarkinfo:" + sound.extraText);
		// The endpoint path is appended directly to url, so the caller passes the base address.
		url = url + "/photos/uploadbin";
		String path = sound.getAudioPath();
		// voice_size is -1 when there is no audio path. The voicedata part below is also skipped
		// in that case, so a photo can go out without audio.
		long file_length = -1;
		if (path != null) {
			File file = new File(path);

			file_length = file.length();
		}

		// Names and values are parallel arrays of 18 entries each, with sig last. The watermark
		// text goes in watermarkinfo and pictureOrder in htf.
		final String[] data = new String[] { "api_key", "call_id",
				"session_key", "format", "aid", "caption", "upload_type", "v",
				"client_info", "misc", "place_data", "default_album_switch",
				"voice_length", "voice_size", "voice_rate", "htf",
				"watermarkinfo", "sig" };

		// aid and place_data are sent empty. A null caption or watermark text becomes "", and misc
		// is built with the watermark flag set to true.
		final String[] value = new String[] { apiKey,
				String.valueOf(System.currentTimeMillis()), sessionKey, "JSON",
				"", sound.captionText == null ? "" : sound.captionText, "1", "1.0", clientInfo,
				buildClientInfo(sound.pictureOrder, sound.seconds, true), "", "2", "" + sound.seconds,
				"" + file_length, "" + sound.duration, "" + sound.pictureOrder,
				sound.extraText == null ? "" : sound.extraText, "" };
		// The signature input is every name=value pair except the final sig slot, in array order.
		final String[] valueSrinify = new String[data.length - 1];
		for (int i = 0; i < valueSrinify.length; i++) {
			String keyValue = value[i];
			// Values longer than 50 characters are cut to 50 for signing only; the form still
			// carries the full value. For example, an 80-character caption is signed as its first
			// 50 characters. A null value is concatenated as the text "null".
			if (keyValue != null && keyValue.length() > 50) {
				keyValue = value[i].substring(0, 50);
			}
			valueSrinify[i] = data[i] + "=" + keyValue;
		}
		// The signature must be stored before the fields are copied into the form below, otherwise
		// sig would be sent empty.
		value[value.length - 1] = ServiceProvider.buildSignature(valueSrinify, secretKey);
		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < data.length; i++) {
			form.addField(data[i], value[i]);
		}
		// The picture is sent as part "data" with type image/jpg.
		form.addFile("data", sound.picturePath, "image/jpg", null);

		String string = sound.getAudioPath();
		if (string != null) {
			// The audio part is named voicedata and given an .mp3 suffix.
			form.addFile("voicedata", sound.getAudioPath(), "audio/mpeg", ".mp3");
		}
		form.build();
		Http_RequstData data2 = new Http_RequstData();
		// This Message travels with the request and returns as the tag in onMessageUpdate; what
		// selects the reply handling and obj carries the sound.
		Message message = Message.obtain();
		message.what = makefriendssound_messagewhat;
		message.obj = sound;
		data2.setData(url, form, 1, message);
		// Created here on first use; later uploads reuse the same manager.
		if (taskManager == null) {
			taskManager = Net_TaskManager.create(this);
		}
		NetTask task = taskManager.createTask(this, data2);
		// Shows the "uploading" notification and clears any pending auto-cancel alarm.
		updateNotification(makefriendssound_messagewhat);
		return task;
	}

	/** 有照片时上传照片及声音，否则上传状态音频 */
	private void uploadSound(Sound_Pic_Data sound, String url, String apiKey,
			String secretKey, String sessionKey, String clientInfo) {
		// Same photo-versus-status choice that onStartCommand makes in its generic branch.
		if (sound.picturePath != null) {
			uploadPhotoSound(url, apiKey, sound, sessionKey, secretKey, clientInfo);
		} else {
			uploadStatusVoice(url, apiKey, sound, sessionKey, secretKey, clientInfo);
		}
	}

	/**
	 * 上传照片评论音频信息*/
	private void handlePhotosAddComment(Intent intent){
		// Reads the same extras and builds the same photo-comment request as the photos branch of
		// onStartCommand.
		Sound_Pic_Data sound = intent
				.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra("url");
		String api_key = intent.getStringExtra("api_key");
		String session_secrct_key = intent
				.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra("sessionkey");
		String clientInfo = intent.getStringExtra("clientinfo");
		long uid = intent.getLongExtra("uid", -1);
		long aid = intent.getLongExtra("aid", -1);
		long pid = intent.getLongExtra("pid", -1);
		String content = intent.getStringExtra("content");
		long rid = intent.getLongExtra("rid", -1);
		boolean whisper = intent.getBooleanExtra("whisper", false);
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		long file_length;
		String path = sound.getAudioPath();
		if (path != null) {
			file_length = new File(path).length();
		} else {
			file_length = -1;
		}
		String[] data;
		String[] value;
		if (rid > 0) {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "uid", "aid", "pid",
					"content", "format","client_info","misc",
					"rid","whisper","voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + uid,
					"" + aid, "" + pid, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					rid==0?"":(""+rid),whisper?"1":"0",""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}else {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "uid", "aid", "pid",
					"content", "format","client_info","misc",
					"whisper","voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + uid,
					"" + aid, "" + pid, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),whisper?"1":"0",
					""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}
		uploadPhotoVoiceInfo(url, sound, data,
				value,session_secrct_key,photosAddCommentWhat);
		
	}
	/**
	 * 上传状态音频信息
	 */
	private NetTask uploadStatusVoice(String url, String apiKey,
			Sound_Pic_Data sound, String sessionKey, String secretKey,
			String clientInfo) {
		// Posts to the status voice endpoint on the given base url.
		url = url + "/status/createVoice";

		String path = sound.getAudioPath();
		// The audio path must be non-null here, because File(String) throws NullPointerException
		// on null.
		File file = new File(path);
		long file_length = file.length();

		// 14 parallel names; the caption is sent as content and pictureOrder as htf.
		final String[] data = new String[] { "api_key", "call_id",
				"session_key", "format", "v", "client_info", "misc",
				"place_data", "voice_length", "voice_size", "voice_rate",
				"content", "htf", "sig" };
		final String[] value = new String[] { apiKey,
				String.valueOf(System.currentTimeMillis()), sessionKey, "JSON",
				"1.0", clientInfo , buildClientInfo(sound.pictureOrder, sound.seconds, true) , "" ,
				"" + sound.seconds, "" + file_length, "" + sound.duration,
				sound.captionText == null ? "" : sound.captionText, "" + sound.pictureOrder,
				"" };
		// Signed the same way as uploadPhotoSound: every pair except sig, each value capped at 50
		// characters.
		final String[] valueSrinify = new String[data.length - 1];
		for (int i = 0; i < valueSrinify.length; i++) {
			String keyValue = value[i];
			if (keyValue != null && keyValue.length() > 50) {
				keyValue = value[i].substring(0, 50);
			}
			valueSrinify[i] = data[i] + "=" + keyValue;
		}
		value[value.length - 1] = ServiceProvider.buildSignature(valueSrinify, secretKey);

		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < data.length; i++) {
			form.addField(data[i], value[i]);
		}
		// The audio part is added without a null check, unlike the photo upload.
		form.addFile("voicedata", sound.getAudioPath(), "audio/mpeg", ".mp3");
		form.build();
		Http_RequstData data2 = new Http_RequstData();
		Message message = Message.obtain();
		// Tagged with code 20, so onMessageUpdate reads voice_id from the top-level reply.
		message.what = UPLOAD_STATUS_VOLICE_MESSAGEWHAT;
		message.obj = sound;
		data2.setData(url, form, 1, message);
		if (taskManager == null) {
			taskManager = Net_TaskManager.create(this);
		}
		NetTask task = taskManager.createTask(this, data2);
		// Shows the uploading state using code 10, the same as the other uploads.
		updateNotification(makefriendssound_messagewhat);
		return task;
	}
	/**
	 * 上传评论分享音频信息
	 * @param intent
	 */
	private void handleShareAddComment(Intent intent){
		// Reads the same extras and builds the same share-comment request as the share branch of
		// onStartCommand.
		Sound_Pic_Data sound = intent
				.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra("url");
		String api_key = intent.getStringExtra("api_key");
		String session_secrct_key = intent
				.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra("sessionkey");
		String clientInfo = intent.getStringExtra("clientinfo");
		long id = intent.getLongExtra("id", -1);
		long user_id = intent.getLongExtra("user_id", -1);
		String content = intent.getStringExtra("content");
		long rid = intent.getLongExtra("rid", -1);
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		long file_length;
		String path = sound.getAudioPath();
		if (path != null) {
			file_length = new File(path).length();
		} else {
			file_length = -1;
		}
		String[] data;
		String[] value;
		if (rid > 0) {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "id", "user_id", "content", "format","client_info","misc",
					"rid","voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + id,
					"" + user_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					""+rid,""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}else {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "id", "user_id", "content", "format","client_info","misc",
					"voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + id,
					"" + user_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}
		uploadPhotoVoiceInfo(url, sound, data,
				value,session_secrct_key,shareAddCommentWhat);
	}
	/**
	 * 签名并上传评论的声音信息，value 的最后一项填入签名*/
	private void uploadPhotoVoiceInfo(String url,
			Sound_Pic_Data sound, String[] data,
			String[] value,String session_secrct_key,int value_what) {
		// Expects data and value to have equal length, with sig as the last name and an empty last
		// value. The last slot is excluded from signing and then overwritten with the signature.
		final String[] valueSrinify = new String[data.length - 1];
		for (int i = 0; i < valueSrinify.length; i++) {
			String keyValue = value[i];
			// Signing uses at most the first 50 characters of each value; the form sends the full
			// value.
			if (keyValue != null && keyValue.length() > 50) {
				keyValue = value[i].substring(0, 50);
			}
			valueSrinify[i] = data[i] + "=" + keyValue;
		}
		// Comment requests are signed with the session secret passed in by the caller.
		value[value.length - 1] = ServiceProvider.buildSignature(valueSrinify,
				session_secrct_key);

		// The form is filled only after the signature is in place.
		Multipart_Form form = Multipart_Form.create("UTF-8", this);
		for (int i = 0; i < data.length; i++) {
			form.addField(data[i], value[i]);
		}
		// The clip is sent as voicedata with an .mp3 suffix.
		form.addFile("voicedata", sound.getAudioPath(), "audio/mpeg", ".mp3");
		form.build();
		Http_RequstData data2 = new Http_RequstData();
		Message message = Message.obtain();
		// The caller's code (30, 40, 50 or 60) is what onMessageUpdate later sees; none of these
		// values is 10 or 20, so no voice_id is read for comments.
		message.what = value_what;
		message.obj = sound;
		data2.setData(url, form, 1, message);
		if (taskManager == null) {
			taskManager = Net_TaskManager.create(this);
		}
		// The returned task is not kept; the result arrives only through onMessageUpdate.
		taskManager.createTask(this, data2);
		updateNotification(makefriendssound_messagewhat);
	}

	/** 重设取消通知的定时器，上传中时不再设置 */
	private void setCancelAlarm(boolean uploading) {
		// Same explicit intent and request code 0 as updateNotification, so both build an equal
		// PendingIntent and cancel() clears an alarm set by either.
		Intent intent = new Intent(ACTION_CANCEL_NOTIFY);
		intent.setClass(this, SoundBindService.class);
		PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		// Any earlier alarm is cleared first, so at most one pending cancel exists.
		am.cancel(sender);
		if (!uploading) {
			// When no upload is running, the notification is removed 5 seconds from now through
			// ACTION_CANCEL_NOTIFY.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 1000, sender);
		}
	}

	/** 处理上传结果并更新通知 */
	private void handleResult(boolean isUploadVoice, JsonObject object,
			Sound_Pic_Data sound, boolean checkVoice) {
		// The sound is discarded on both outcomes; only the notification differs, and on success a
		// positive voice_id is broadcast.
		boolean isError = hasError(object);
		if (isError) {
			sound.discard();
			updateNotification(UPLOAD_ERROR);
		} else {
			sound.discard();
			updateNotification(ACTION_AUDIO_INFO_UPLOADED);
			if (checkVoice) {
				// For a status voice upload voice_id sits at the top level of the reply; otherwise
				// it is read from the nested "voice" object.
				long voice_id = (isUploadVoice ? object
						: object.getJsonObject("voice")).getLong("voice_id");
				if (voice_id > 0) {
					GetVoiceIdReceiver.broadcastVoiceId(SoundBindService.this, voice_id);
				}
			}
		}
	}

	/** 返回结果为空或带有错误时返回 true */
	private boolean hasError(JsonObject object) {
		// Starts as true, so a null reply counts as an error.
		boolean isError = true;
		if (object != null) {
			int errorCode = (int) object.getLong("error_code");
			String error_msg = object.getString("error_msg");
			// Success requires error_code 0 and no error_msg. An error_msg alone, with code 0,
			// still counts as a failure.
			if (errorCode == 0 && error_msg == null) {
				isError = false;
			} else if (errorCode == 102) {
				// Posted to the main looper so the activity is started from the main thread.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intentLogin = new Intent(SoundBindService.this, DesktopActivity.class);
						intentLogin.putExtra("is_session_key_failure", true);
						// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
						// Service context.
						intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentLogin);
					}
				});
			} else {
				// Any other error reply is handed to Methods.parseResult.
				Methods.parseResult(object);
			}
		}
		return isError;
	}

	/** 上传状态语音评论音频信息*/
	private void handleCreateVoiceComment(Intent intent){
		// Reads the same extras and builds the same request as the create-voice-comment branch of
		// onStartCommand.
		Sound_Pic_Data sound = intent
				.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra("url");
		String api_key = intent.getStringExtra("api_key");
		String session_secrct_key = intent
				.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra("sessionkey");
		String clientInfo = intent.getStringExtra("clientinfo");
		long owner_id = intent.getLongExtra("owner_id", -1);
		String content = intent.getStringExtra("content");
		long voice_id = intent.getLongExtra("voice_id", -1);
		long rid = intent.getLongExtra("rid", -1);
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		long file_length;
		String path = sound.getAudioPath();
		if (path != null) {
			file_length = new File(path).length();
		} else {
			file_length = -1;
		}
		String[] data;
		String[] value;
		if (rid > 0) {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "owner_id", "content", "voice_id", "format","client_info","misc",
					"rid","voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + owner_id,
					content, "" + voice_id, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					rid==0?"":(""+rid),""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}else {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "owner_id", "content", "voice_id", "format","client_info","misc",
					"voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + owner_id,
					content, "" + voice_id, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}
		uploadPhotoVoiceInfo(url, sound, data,
				value,session_secrct_key,createVoiceCommentWhat);
		
	}
	/**
	 * 上传状态评论音频信息
	 * @param intent
	 */
	private void handleStatusAddComment(Intent intent){
		// Reads the same extras and builds the same request as the status-comment branch of
		// onStartCommand.
		Sound_Pic_Data sound = intent
				.getParcelableExtra("Sound_Pic_Data");
		String url = intent.getStringExtra("url");
		String api_key = intent.getStringExtra("api_key");
		String session_secrct_key = intent
				.getStringExtra("session_secrct_key");
		String sessionKey = intent.getStringExtra("sessionkey");
		String clientInfo = intent.getStringExtra("clientinfo");
		long owner_id = intent.getLongExtra("owner_id", -1);
		long status_id = intent.getLongExtra("status_id", -1);
		long rid = intent.getLongExtra("rid", -1);
		String content = intent.getStringExtra("content");
		boolean isSourceSound = intent.getBooleanExtra("isSourceSound", false);
		long file_length;
		String path = sound.getAudioPath();
		if (path != null) {
			file_length = new File(path).length();
		} else {
			file_length = -1;
		}
		String[] data;
		String[] value;
		if (rid > 0) {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "owner_id", "status_id", "content","format","client_info","misc",
					"rid","voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + owner_id,
					 "" + status_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					rid==0?"":(""+rid),""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}else {
			data = new String[] { "api_key", "call_id",
					"v", "session_key", "owner_id", "status_id", "content","format","client_info","misc",
					"voice_length", "voice_size",
					"voice_rate", "htf", "sig" };
			value = new String[] { api_key,
					String.valueOf(System.currentTimeMillis()),
					"1.0", sessionKey, "" + owner_id,
					 "" + status_id, content, "JSON", clientInfo ,buildClientInfo(sound.pictureOrder, sound.seconds, isSourceSound),
					""+sound.seconds, "" + file_length, "" + sound.duration,
					"" + sound.pictureOrder, "" };
		}
		uploadPhotoVoiceInfo(url, sound, data,
				value,session_secrct_key,statusAddCommentWhat);
		
	}

	/**
	 * Status values for updateNotification, separate from Message.what codes even where the
	 * numbers match; 30 selects the failure text and icon, and 20 the success ones.
	 */
	private static final int UPLOAD_ERROR = 30;

	private static final int ACTION_AUDIO_INFO_UPLOADED = 20;

	@Override
	public final void onMessageUpdate(Http_ResponseData data, Object tag) {
		// The tag is the Message built by the upload method that queued this request.
		Message message = (Message) tag;
		Sound_Pic_Data sound = (Sound_Pic_Data) message.obj;
		if (sound != null) {
			// keepFile is cleared and recycle(true) is called before any outcome is checked, so
			// this happens on success, failure and cancel alike.
			sound.keepFile = false;
			sound.recycle(true);
		}
		int status = data.status;
		String message1 = null;
		// Statuses 1–5 pass through unchanged, 6 sets a cancel note, and any other value is
		// rewritten to 5.
		switch (status) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			break;
		case 6: {
			message1 = "已经cancel";
			break;
		}
		default:
			data.status = 5;
			break;
		}
		// message1 is null for every status except 6.
		Methods.recordWarning(message1);
		boolean isError = false;
		JsonObject object = null;
		if (message1 == null) {

			// Only status 3 is parsed as a reply; every other status, and a cancel, reaches the
			// failure notification at the end.
			if (data.status == 3) {
				byte[] content = (byte[]) data.content;
				try {
					// Tries to gunzip the body; if that throws, the raw bytes are decoded as they
					// are.
					content = GZIP.inflate(content);

				} catch (Exception e) {

				}
				String string;
				try {
					// Decodes as UTF-8, falling back to the platform charset if UTF-8 is reported
					// unsupported.
					string = new String(content, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					string = new String(content);
				} catch (java.lang.OutOfMemoryError e) {
					sound.discard();
					updateNotification(UPLOAD_ERROR);
					return;
				}
				Methods.recordWarning(string);
				JsonValue object2 = JsonParser.parse(string);
				// Codes 10 and 20 are the photo and status voice uploads. Both look for a
				// voice_id, and only code 20 reads it from the top level.
				boolean isUploadVoice = message.what == UPLOAD_STATUS_VOLICE_MESSAGEWHAT;
				boolean checkVoice = (message.what == UPLOAD_STATUS_VOLICE_MESSAGEWHAT)
						|| (message.what == makefriendssound_messagewhat);
				object = (JsonObject) object2;
				if (object != null) {
					int errorCode = (int) object.getLong("error_code");
					String error_msg = object.getString("error_msg");
					// Same rule as hasError: a non-zero error_code or any error_msg marks failure.
					if (errorCode != 0 || error_msg != null) {
						isError = true;
						if (errorCode == 102) {
							Handler handler = new Handler(Looper.getMainLooper());
							// The login screen is opened on the main thread with the
							// session-key-failure extra.
							handler.post(new Runnable() {
								@Override
								public void run() {
									Intent intentLogin = new Intent(SoundBindService.this, DesktopActivity.class);
									intentLogin.putExtra("is_session_key_failure", true);
									intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intentLogin);
								}
							});
						}else {
							Methods.parseResult(object2);
						}
					}
				} else {
					// A reply that parses to null counts as a failure.
					isError = true;
				}

				if (isError) {
					sound.discard();
					updateNotification(UPLOAD_ERROR);

				} else {
					sound.discard();
					updateNotification(ACTION_AUDIO_INFO_UPLOADED);
					if (checkVoice) {
						// On success for uploads 10 and 20, the returned voice_id is broadcast,
						// but only when it is positive.
						long voice_id = (isUploadVoice ? object
								: object.getJsonObject("voice")).getLong("voice_id");
						if (voice_id > 0) {
							GetVoiceIdReceiver
									.broadcastVoiceId(SoundBindService.this, voice_id);
						}
					}

				}
				// Returns so a parsed reply does not fall through to the failure notification
				// below.
				return;

			}

		}
		// Reached for any status other than 3, including a cancel.
		sound.discard();
		updateNotification(UPLOAD_ERROR);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes Android call onRebind when clients bind again after all have
		// unbound.
		return true;
	}

	private void updateNotification(int status) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The previous notification is removed before a new one is posted under the same id 10.
		manager.cancel(makefriendssound_messagewhat);
		
		// shouldCancel is true for the uploading state, where the alarm is only cleared. For a
		// result state, a fresh 5-second alarm removes the notification.
		boolean shouldCancel = status == makefriendssound_messagewhat;
		Intent intent = new Intent(ACTION_CANCEL_NOTIFY);
		intent.setClass(this, SoundBindService.class);
		PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		am.cancel(sender);
		if (!shouldCancel) {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 1000, sender);
		}
		String content = null;
		int icon = 0;
		switch (status) {
		case makefriendssound_messagewhat:
			content = this.getResources().getString(R.string.uploading);
			icon = R.drawable.notify_send_loading;
			break;
		case ACTION_AUDIO_INFO_UPLOADED:
			content = this.getResources().getString(R.string.send_sucess);
			icon = R.drawable.notify_send_sucess;
			break;
		case UPLOAD_ERROR:
			content = this.getResources().getString(R.string.send_error);
			icon = R.drawable.notify_send_fail;
			break;
		// Any other status leaves the text null and the icon 0.
		default:
			break;
		}
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, content,
				when);
		// The notification disappears when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent2 = new Intent(this, SoundBindService.class);
		// Tapping starts this service with no action, which onStartCommand passes straight to the
		// default return.
		PendingIntent contentIntent = PendingIntent.getService(this, 0, intent2, 0);
		notification.setLatestEventInfo(this,
				this.getResources().getString(R.string.audio_send), content, contentIntent);

		// Posted under id 10, the id that ACTION_CANCEL_NOTIFY and cancelNotification remove.
		manager.notify(makefriendssound_messagewhat, notification);

	}

	/**
	 * Builds the "misc" field as "first,offline,net,flag:second", e.g. 12, online, on mobile data,
	 * flag on, 64 gives "12,0,2,1:64". Callers pass the source (htf, pictureOrder) first and the length in seconds second.
	 */
	private String buildClientInfo(int voiceTime, int bitRate,
			boolean watermarkEnabled) {
		StringBuilder builder = new StringBuilder();
		builder.append(voiceTime).append(",");
		boolean networkAvailable = isNetworkAvailable();
		// The second field is "1" when no active network is available and "0" otherwise.
		builder.append(!networkAvailable ? "1" : "0").append(",");
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		// Type 1 is ConnectivityManager.TYPE_WIFI. With no active network at all this also writes
		// "1", so the third field is "2" only for a non-Wi-Fi active network.
		boolean isWifi = netInfo == null || netInfo.getType() == 1;
		if (isWifi) {
			builder.append("1").append(",");
		} else {
			builder.append("2").append(",");
		}
		// Uses the parameter, which shadows the field of the same name; uploadPhotoSound and
		// uploadStatusVoice pass true, and the comment uploads pass isSourceSound.
		builder.append(watermarkEnabled ? ("1" + ":") : (0 + ":"));
		builder.append(bitRate);
		return builder.toString();
	}

	private boolean isNetworkAvailable() {
		boolean isAvailable = false;
		try {
			// getSystemService returning null, or any exception, yields false.
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return false;
			}
			// No active network counts as unavailable.
			isAvailable = connMgr.getActiveNetworkInfo() == null ? false
					: connMgr.getActiveNetworkInfo().isAvailable();
		} catch (Exception e) {
			isAvailable = false;
		}
		return isAvailable;
	}

	private boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Reports true when there is no active network at all, and also when the active one is
		// Wi-Fi (type 1).
		return info == null || info.getType() == 1;
	}

	private void cancelNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes notification 10, the id every notification here uses.
		manager.cancel(makefriendssound_messagewhat);
	}

	/**
	 * 停止服务
	 */
	private void stopSelfService() {
		// Stops the started service; a client that is still bound keeps it alive until it unbinds.
		stopSelf();
	}

}
