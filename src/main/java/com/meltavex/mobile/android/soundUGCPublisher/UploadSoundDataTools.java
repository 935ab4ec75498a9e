/*
 * Static helpers that hand a saved voice recording to SoundBindService for upload as a comment on
 * a photo, status, share or voice post. Each helper first checks that the Sound_Pic_Data exists,
 * is marked saved and has a record name, and returns false otherwise. If the check passes, it
 * appends a fixed voice-comment suffix to the text, builds the endpoint URL from ServiceProvider's
 * API base, and packs the IDs and session values into an Intent with a per-endpoint action. It
 * then starts the service and returns true, which means only that the service was started.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.service.ServiceProvider;

public class UploadSoundDataTools {
    private String tag;

    /**
     * 照片语音评论，请求地址 /photos/addComment
     */
    public static boolean addPhotoComment(Context context,
            Sound_Pic_Data data, long id, long albumId, long photoId,
            String content, long rid, boolean whisper, boolean isSourceSound) {
        String contentString = null;
        // Nothing is sent unless the recording was saved and named; false tells the caller that no
        // request was started.
        if (data!=null&&data.recordSaved&&data.getRecordName()!=null) {

            // Null content becomes just the suffix; otherwise the suffix is appended directly
            // after the caller's text, with no separator.
            if (content == null) {
                contentString = "这是一条语音评论。";
            } else {
                contentString = content + "这是一条语音评论。";
            }

            String url = ServiceProvider.apiUrl + "/photos/addComment";

            // Explicit Intent to SoundBindService: the action selects which upload the service
            // performs, and the extras carry its parameters.
            Intent it = new Intent(context, SoundBindService.class);
            it.setAction(SoundBindService.ACTION_UPLOAD_PHOTOS_ADD_COMMENT);
            // The data object travels as an Intent extra, so its type must match one of putExtra's
            // parcelable or serializable overloads.
            it.putExtra("Sound_Pic_Data", data);
            it.putExtra("url", url);
            // API key, session values and client info are read from ServiceProvider's static state
            // at call time.
            it.putExtra("api_key", ServiceProvider.apiKey);
            it.putExtra("session_secrct_key", ServiceProvider.secretKey);
            it.putExtra("sessionkey", ServiceProvider.sessionKey);
            it.putExtra("clientinfo", ServiceProvider.getClientInfo());
            it.putExtra("uid", id);
            it.putExtra("aid", albumId);
            it.putExtra("pid", photoId);
            it.putExtra("content", contentString);
            it.putExtra("rid", rid);
            it.putExtra("whisper", whisper);
            it.putExtra("isSourceSound", isSourceSound);
            // startService returns right away, and the upload itself runs in the service.
            context.startService(it);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 说说语音评论，请求地址 /status/addComment
     */
    public static boolean addStatusComment(Context context,
            Sound_Pic_Data data, long ownerId, long statusId, long rid,
            String contentString, boolean isSourceSound) {
        // Same guard as addPhotoComment; here the content parameter itself is reused to hold the
        // suffixed text.
        if (data!=null&&data.recordSaved&&data.getRecordName()!=null) {

            if (contentString == null) {
                contentString = "这是一条语音评论。";
            } else {
                contentString = contentString + "这是一条语音评论。";
            }
            String url = ServiceProvider.apiUrl + "/status/addComment";
            Intent it = new Intent(context, SoundBindService.class);
            it.setAction(SoundBindService.ACTION_UPLOAD_STATUS_ADD_COMMENT);
            it.putExtra("Sound_Pic_Data", data);
            it.putExtra("url", url);
            it.putExtra("api_key", ServiceProvider.apiKey);
            it.putExtra("session_secrct_key", ServiceProvider.secretKey);
            it.putExtra("sessionkey", ServiceProvider.sessionKey);
            it.putExtra("clientinfo", ServiceProvider.getClientInfo());
            // Status comments identify the target by owner_id and status_id instead of uid, aid
            // and pid.
            it.putExtra("owner_id", ownerId);
            it.putExtra("status_id", statusId);
            it.putExtra("rid", rid);
            it.putExtra("content", contentString);
            it.putExtra("isSourceSound", isSourceSound);
            context.startService(it);
            return true;

        } else {
            return false;
        }
    }
    /**
     * 分享评论参数： 网络请求地址，/share/addComment
     * id ：分享ID，
     * user_id ：分享的拥有者ID
     */
    public static boolean addShareComment(Context context, Sound_Pic_Data data, long id, long user_id, String content, long reply_id,boolean isSourceSound) {
        String contentString = null;
        // Same saved-recording guard; id is the share and user_id is its owner.
        if (data!=null&&data.recordSaved&&data.getRecordName()!=null) {

            if (content == null) {
                contentString = "这是一条语音评论。";
            } else {
                contentString = content + "这是一条语音评论。";
            }
            String url = ServiceProvider.apiUrl + "/share/addComment";
            Intent it = new Intent(context, SoundBindService.class);
            it.setAction(SoundBindService.ACTION_UPLOAD_SHARE_ADD_COMMENT);
            it.putExtra("Sound_Pic_Data", data);
            it.putExtra("url", url);
            it.putExtra("api_key", ServiceProvider.apiKey);
            it.putExtra("session_secrct_key", ServiceProvider.secretKey);
            it.putExtra("sessionkey", ServiceProvider.sessionKey);
            it.putExtra("clientinfo", ServiceProvider.getClientInfo());
            it.putExtra("id", id);
            it.putExtra("user_id", user_id);
            it.putExtra("content", contentString);
            // reply_id is sent under the key rid, the same key the other helpers use.
            it.putExtra("rid",reply_id);
            it.putExtra("isSourceSound", isSourceSound);
            context.startService(it);
            return true;

        } else {
            return false;
        }
    }

    /**
     * 语音评论，请求地址 /status/createVoiceComment
     */
    public static boolean addVoiceComment(Context context, Sound_Pic_Data data, long ownerId,
            String contentString, long voiceId, long rid, boolean isSourceSound) {
        // Same guard and suffix rule as the other helpers.
        if (data!=null&&data.recordSaved&&data.getRecordName()!=null) {

            if (contentString == null) {
                contentString = "这是一条语音评论。";
            } else {
                contentString = contentString + "这是一条语音评论。";
            }
            String url = ServiceProvider.apiUrl + "/status/createVoiceComment";
            Intent it = new Intent(context, SoundBindService.class);
            it.setAction(SoundBindService.ACTION_UPLOAD_STATUS_CREATE_VOICE_COMMENT);
            it.putExtra("Sound_Pic_Data", data);
            it.putExtra("url", url);
            it.putExtra("api_key", ServiceProvider.apiKey);
            it.putExtra("session_secrct_key", ServiceProvider.secretKey);
            it.putExtra("sessionkey", ServiceProvider.sessionKey);
            it.putExtra("clientinfo", ServiceProvider.getClientInfo());
            it.putExtra("owner_id", ownerId);
            it.putExtra("content", contentString);
            // voiceId is passed as voice_id alongside owner_id under the create-voice-comment
            // action.
            it.putExtra("voice_id", voiceId);
            it.putExtra("rid", rid);
            it.putExtra("isSourceSound", isSourceSound);
            context.startService(it);
            return true;

        } else {
            return false;
        }
    }


}
