/*
 * Handles the server's reply to a comment posted on a feed item, and reports the outcome on the
 * owning event's handler thread. A reply counts as success when its result is 1 or it carries a
 * nonzero comment_id. On success the item's count is raised by one, a toast is shown, the observer
 * gets the new count, and most item types also get an update broadcast carrying the comment text.
 * If the item's second audio is the one playing, it is stopped. On failure the server's error_msg
 * is shown as a toast.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class NewsfeedEvent$CommentResponse implements INetResponse {
    private String unusedText;
    /**
     * Owning event: its item, handler and observer are read and updated from onResponse and from
     * the posted Runnables.
     */
    final NewsfeedEvent event;
    /**
     * Comment text sent as UPDATE_FEED_CONTENT in the broadcast; only the two-argument constructor
     * sets it.
     */
    public String text;

    private NewsfeedEvent$CommentResponse(NewsfeedEvent event) {
        this.event = event;
    }

    public NewsfeedEvent$CommentResponse(NewsfeedEvent event, String text) {
        this.event = event;
        this.text = text;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonValue) {
        // No instanceof check guards this cast, unlike ShareResponse, so the reply must be a
        // JsonObject or this line throws ClassCastException.
        final JsonObject jsonObject = (JsonObject) jsonValue;
        // The type code is read once here, on the callback thread; the success Runnable reads it
        // again into its own local of the same name at the point it runs.
        final int type = event.item.getCommentCount();
        // Nothing at all happens when handleRequestError returns false; both the success and
        // failure paths need it to return true.
        if (Methods.handleRequestError(request, jsonObject)) {
            long commentId = jsonObject.getNum("comment_id");
            // Either signal is enough: a reply with result 0 and comment_id 5 still takes the
            // success path, and so does result 1 with comment_id 0.
            if (1L == jsonObject.getNum("result") || commentId != 0L) {
                // Subclasses that override canComment to return false keep their count unchanged,
                // but still get the toast, observer update and broadcast.
                if (event.canComment()){
                    event.incrementViewCount(1);
                }
                // Handler() with no looper binds to the thread that built the event, so the toast,
                // observer call and broadcast run there rather than on the network callback's
                // thread.
                event.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type != 1101 && type != 502 && type != 2008 && type != 1104 && type != 9002) {

                        }
                        Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_comment_posted), false);

                        // Both branches put the same entry, so the map only depends on the count
                        // being positive; a count of 3 gives "3" followed by the suffix string.
                        Map<java.lang.String,java.lang.Object> map = new HashMap<String,Object>();
                        int type = event.getCommentCount();
                        if (type == 1101 || type == 502 || type == 2008 || type == 1104) {
                            if (event.item.getViewCount() > 0) {
                                map.put("COMMENT", event.item.getViewCount() + RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_comment_count_suffix));
                            }
                        } else if (event.item.getViewCount() > 0) {
                            map.put("COMMENT", event.item.getViewCount() + RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_comment_count_suffix));
                        }

                        // The observer is only told about positive counts; with a count of 0 the
                        // map is built but never sent.
                        if (event.item.getViewCount() > 0) {
                            event.notifyObservers(map);
                        }
                        // Items with these type codes stop after the observer update, so they get
                        // no update broadcast and no audio check.
                        if (type == 9000 ||
                                type == 9001 ||
                                type == 9008 ||
                                type == 9003 ||
                                type == 9004 ||
                                type == 9007 ||
                                type == 9005 ||
                                type == 9006 ||
                                type == 9002 ||
                                type == 9009) {
                            return;
                        }
                        Intent intent = new Intent("com.meltavex.mobile.android.UPDATE_FEED_ACTION");
                        intent.putExtra("UPDATE_FEED_CONTENT", text);
                        intent.putExtra("UPDATE_FEED_TIME", System.currentTimeMillis());
                        intent.putExtra("UPDATE_FEED_ID", event.item.getItemId());
                        intent.putExtra("UPDATE_FEED_COMMENT_COUNT", event.item.getViewCount());
                        // PID goes into the intent only when the current activity is a
                        // DesktopActivity or a TerminalIndependenceActivity.
                        boolean supportMultiDetail = VarComponent.getCurrentActivity() instanceof DesktopActivity
                                || VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity;
                        if (supportMultiDetail) {
                            intent.putExtra("PID", event.item.getLastSync());
                        }
                        // getCurrentActivity must be non-null here, or the broadcast throws.
                        VarComponent.getCurrentActivity().sendBroadcast(intent);

                        // Only the audio at index 1 is compared with the playing key; an item with
                        // fewer than two audios never stops playback here.
                        AudioModel[] audios = event.item.getAudios();
                        if (audios != null && audios.length >= 2) {
                            AudioModel audio = audios[1];
                            if (audio != null && audio.getKey() != null &&
                                    audio.getKey().equals(AudioModel.getPlayingKey())) {
                                Methods.stopSoundIfPlaying();
                            }
                        }
                    }
                });
            } else {
                event.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type != 1101 &&
                                type != 502 &&
                                type != 2008 &&
                                type != 1104 &&
                                type != 9002
                                ) {

                        }
                        Methods.showToast(jsonObject.getString("error_msg"), false);
                    }
                });
            }
        }
    }
}
