/*
 * Turns a special-attention push broadcast into navigation: it clears the manager's pending feeds,
 * parses the JSON payload from the intent extra, and routes it. When the payload's isGiude value
 * is 0 it opens the newsfeed with a fixed type filter. Otherwise a switch on the numeric type
 * picks a comment fragment and fills its Bundle from the payload. Both paths go through the
 * DesktopActivityManager singleton, and the only shared state written is the manager's pending
 * feeds and Variables.openedFromPushGuide.
 */
package com.meltavex.mobile.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.comment.VoiceStatusCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.VoiceStatusCommentFragment;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

public class SpecialAttentionFeedPushReceiver extends BroadcastReceiver {

    /**
     * Senders must put the JSON payload, as a string, under this extra name; onReceive reads
     * nothing else from the intent.
     */
    public static String pushDataExtraKey = "com.meltavex.android.SPECIAL_ATTENTION_PUSH_DATA";
    private static String pendingPushData;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pending feeds are cleared before the payload is checked, so they go even when the extra
        // is absent or the JSON does not parse.
        Variables.specialAttentionManager.clearPendingFeeds();
        String pushData = intent.getStringExtra(pushDataExtraKey);
        if (pushData != null) {
            // The parsed value is cast to a JSON object, and routing runs only when the result is
            // non-null.
            JsonObject jo = (JsonObject) (JsonParser.parse(pushData));
            if(jo != null)
            goToNextPage(context, jo);
        }
    }

    // Any malformed field in the push data is silently ignored.
    private static void goToNextPage(Context context, JsonObject jo) {
        try {
            // All six fields are read and converted before any routing, so one field that fails to
            // convert stops navigation for every type. For example, a payload with "id":"5",
            // "type":"2003", "user_id":"7", "source_id":"9" and "isGiude":"1" parses fully and
            // reaches case 2003, while "source_id":"abc" throws here and nothing opens.
            long fid = Long.valueOf(jo.getString("id"));
            String logid = "goToNextPage id = " + fid;
            int type = Integer.valueOf(jo.getString("type"));
            String logType = "goToNextPage type = " + type;
            long userId = Long.valueOf(jo.getString("user_id"));
            String loguserId = "goToNextPage userId = " + userId;
            String userName = jo.getString("user_name");
            String loguserName = "goToNextPage userName = " + userName;
            long sourceId = Long.valueOf(jo.getString("source_id"));
            String logsourceId = "goToNextPage sourceId = " + sourceId;
            // The guide flag is read under the key "isGiude" exactly as spelled; a payload using
            // any other spelling fails this conversion.
            int isGuide = Integer.valueOf(jo.getString("isGiude"));
            String islogisguide = "goToNextPage isGuide = " + isGuide;
            // A value of 0 takes the newsfeed branch and skips the type switch entirely; any other
            // value, including 1, routes by type.
            if (isGuide == 0) {
                // The global flag is set before the newsfeed opens and is not reset anywhere here.
                Variables.openedFromPushGuide = true;
                // The comma-separated string of type codes is passed unchanged as the newsfeed
                // filter; the switch below does not consult it.
                DesktopActivityManager.getInstance().openNewsfeed(context,
                        "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023");
            } else {
                // Each case pairs two type codes that open the same fragment (102 and 2003, 103
                // and 2004, and so on) or handles a single code. A type with no case, such as 501,
                // falls out of the switch without opening anything. Bundle key names differ
                // between targets (uid, owner_id, ownerId; user_name, userName; fromType,
                // from_type), so a new case should copy keys from the case for the same fragment
                // rather than from a neighbour.
                switch (type) {
                    case 102:
                    case 2003:
                        // The Bundle is declared in this first case and reassigned in the later
                        // ones, because every case shares the switch's single scope.
                        Bundle bundle = new Bundle();
                        bundle.putLong("uid", userId);
                        bundle.putLong("sourceId", sourceId);
                        bundle.putString("user_name", userName);
                        // The pushFromType constant of the matching comment model tags the open as
                        // coming from a push; the link, album, photo and video cases set no such
                        // value.
                        bundle.putInt("fromType", ShareBlogCommentModel.pushFromType);
                        bundle.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context, ShareBlogCommentFragment.class, bundle, null);
                        break;
                    case 103:
                    case 2004:
                        bundle = new Bundle();
                        bundle.putLong("uid", userId);
                        bundle.putLong("sourceId", sourceId);
                        bundle.putString("user_name", userName);
                        // For shared photos the real ids travel in uid and sourceId, and owner_id
                        // and photo_id are filled with 0.
                        bundle.putLong("owner_id", 0);
                        bundle.putLong("photo_id", 0);
                        bundle.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context, SharePhotoCommentFragment.class, bundle, null);
                        break;
                    case 104:
                    case 2009:
                        bundle = new Bundle();
                        bundle.putLong("uid", userId);
                        bundle.putLong("sourceId", sourceId);
                        bundle.putString("user_name", userName);
                        bundle.putLong("owner_id", 0);
                        // As in the shared-photo case, owner_id and album_id are 0 and the ids
                        // come through uid and sourceId.
                        bundle.putLong("album_id", 0);
                        bundle.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context, ShareAlbumCommentFragment.class, bundle, null);
                        break;
                    case 107:
                    case 2042:
                        bundle = new Bundle();
                        bundle.putLong("uid", userId);
                        bundle.putLong("sourceId", sourceId);
                        bundle.putString("user_name", userName);
                        bundle.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context, ShareLinkCommentFragment.class, bundle, null);
                        break;
                    case 110:
                    case 2041:
                        bundle = new Bundle();
                        // For video the payload's user id goes under owner_id instead of uid, and
                        // from_message is set to true instead of a fromType value.
                        bundle.putLong("source_id", sourceId);
                        bundle.putLong("owner_id", userId);
                        bundle.putString("user_name", userName);
                        bundle.putBoolean("from_message", true);
                        DesktopActivityManager.getInstance().openFragment(context, VideoShareCommentFragment.class, bundle, null);
                        break;
                    case 502:
                        bundle = new Bundle();
                        bundle.putString("user_name", userName);
                        bundle.putLong("uid", userId);
                        // For status comments the source id is stored as status_id, and
                        // with_status is set to 1.
                        bundle.putLong("status_id", sourceId);
                        bundle.putInt("with_status", 1);
                        bundle.putInt("fromType", StatusCommentModel.pushFromType);
                        DesktopActivityManager.getInstance().openFragment(context, StatusCommentFragment.class, bundle, null);
                        break;
                    case 504:
                        bundle = new Bundle();
                        // The same source id is stored twice, under source_id and under voice_id.
                        bundle.putLong("source_id", sourceId);
                        bundle.putString("user_name", userName);
                        bundle.putInt("fromType", VoiceStatusCommentModel.pushFromType);
                        bundle.putLong("uid", userId);
                        bundle.putLong("voice_id", sourceId);
                        DesktopActivityManager.getInstance().openFragment(context, VoiceStatusCommentFragment.class, bundle, null);
                        break;
                    case 601:
                        bundle = new Bundle();
                        bundle.putString("user_name", userName);
                        bundle.putLong("uid", userId);
                        // The blog case stores the source id under bid, and its push tag uses the
                        // key from_type with an underscore, unlike fromType in the other cases.
                        bundle.putLong("bid", sourceId);
                        bundle.putInt("from_type", BlogCommentModel.pushFromType);
                        DesktopActivityManager.getInstance().openFragment(context, BlogCommentFragment.class, bundle, null);
                        break;
                    case 701:
                        bundle = new Bundle();
                        bundle.putString("user_name", userName);
                        bundle.putLong("uid", userId);
                        // The photo id comes straight from source_id, and from_message marks the
                        // open as coming from a message.
                        bundle.putLong("photo_id", sourceId);
                        bundle.putBoolean("from_message", true);
                        DesktopActivityManager.getInstance().openFragment(context, PhotoCommentFragment.class, bundle, null);
                        break;
                    case 709:
                        bundle = new Bundle();
                        bundle.putString("user_name", userName);
                        bundle.putLong("uid", userId);
                        // The album case passes only user_name, uid and aid, with no origin
                        // marker.
                        bundle.putLong("aid", sourceId);
                        DesktopActivityManager.getInstance().openFragment(context, AlbumCommentFragment.class, bundle, null);
                        break;
                    case 1104:
                        bundle = new Bundle();
                        // Evaluation and check-in both use camelCase keys ownerId and userName,
                        // and they differ only in the fragment class and the model's pushFromType.
                        bundle.putLong("ownerId", userId);
                        bundle.putLong("sourceId", sourceId);
                        bundle.putString("userName", userName);
                        bundle.putInt("fromType", EvaluationCommentModel.pushFromType);
                        DesktopActivityManager.getInstance().openFragment(context, EvaluationCommentFragment.class, bundle, null);
                        break;
                    case 1101:
                        bundle = new Bundle();
                        bundle.putLong("ownerId", userId);
                        bundle.putLong("sourceId", sourceId);
                        bundle.putString("userName", userName);
                        bundle.putInt("fromType", CheckInCommentModel.pushFromType);
                        DesktopActivityManager.getInstance().openFragment(context, CheckInCommentFragment.class, bundle, null);
                        break;
                }

            }
        } catch (Exception e) {
        }

    }
}
