/*
 * Finds one stored news-feed row by its numeric id and opens the screen that matches its type
 * code. openNewsFeedItem queries a content provider with the newsFeedProjection columns and copies
 * the needed values into locals. It closes the cursor, then switches on the row's type. Some cases
 * build an Intent for a photo activity or an ACTION_VIEW link and launch it through
 * startIntentWithFlags, then return at once. The rest choose a fragment class and an argument
 * Bundle and fall through to a single TerminalIndependenceActivity.startFragmentWithBundle call.
 */
package com.meltavex.mobile.android.thirdparty;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogContentFragment;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;

public class ViewDispatcher {
    
    /**
     * Does nothing for an id of -1, shows a toast when no row matches, and returns silently for
     * any type code the switch does not list; otherwise it launches exactly one screen.
     */
    public static void openNewsFeedItem(Context context, int nesfFeedId){
        String mainUrl = nesfFeedId + "";
        // -1 is the sentinel for no feed item, so no query is made and nothing is shown.
        if (nesfFeedId != -1) {
            // The id is appended as the last path segment of the feed content URI, so an id of 42
            // becomes contentUri/42 and selects that single row.
            Uri uri = ContentUris.withAppendedId(RenrenProviderConstants.NewsFeed.contentUri, nesfFeedId);
            ContentResolver cr = context.getContentResolver();
            Cursor newsFeedCursor = cr.query(uri, newsFeedProjection, null, null, null);
            // moveToFirst returns false on an empty result, so the emptiness test below relies on
            // getCount instead of on this return value.
            newsFeedCursor.moveToFirst();
            // An empty result still needs the cursor closed, which happens here after the failure
            // toast.
            if (newsFeedCursor.getCount() == 0) {
                Toast.makeText(context,
                        RenrenApplication.getInstance().getResources().getString(R.string.getnewsfeed_failed), Toast.LENGTH_LONG)
                        .show();
                newsFeedCursor.close();
            } else {
                // Both stay null on the paths that start an Intent and return, and are set only by
                // the cases that break out of the switch.
                Class cls = null;
                Bundle bundle = null;
                
                newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("attachement_owner_id"));
                // Used as the photo id ("pid") in every single-photo case.
                long attachement_media_id = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("attachement_media_id"));
                newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("attachement_type"));
                String pic_url = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("pic_url"));
                newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("comment_count"));
                newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("head_url"));
                newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("origin_title"));
                newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("origin_type"));
                // The place id is passed as "lbs_id" to status screens and as "sourceId" to the
                // check-in and evaluation screens.
                long place_id = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("place_id"));
                long place_pid = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("place_pid"));
                String place_pname = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("place_pname"));
                newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("id"));
                newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("prefix"));
                String share_owner_name = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("share_owner_name"));
                // Fills "uid" in the shared-photo cases, and for type 2008 a value of 0 marks the
                // status as original rather than forwarded.
                long share_owner_id = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("share_owner_id"));
                long share_source_id = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("share_source_id"));
                long source_id = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("source_id"));
                long time = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("time"));
                // The local named title holds the "content" column, and most cases pass it on
                // under a "title" or "content" key.
                String title = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("content"));
                long type = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("type"));
                String name = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("name"));
                newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("import_time"));
                newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("update_time"));
                long owner_id = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("user_id"));
                newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("attachement_src"));
                String preview_content = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("preview_content"));
                String share_url = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("share_url"));
                String place_address = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("place_address"));
                // Longitude and latitude are read as longs and handed on with putLong, so any
                // fractional part the column holds does not reach the target screen.
                long longtitude = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("longitude"));
                long latitude = newsFeedCursor.getLong(newsFeedCursor
                        .getColumnIndex("latitude"));
                String status_forward_status = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("status_forward_status"));
                int video_support = newsFeedCursor.getInt(newsFeedCursor
                        .getColumnIndex("video_support"));
                String video_url = newsFeedCursor.getString(newsFeedCursor
                        .getColumnIndex("video_url"));
                // Every value the switch needs has been copied into locals by now, so the cursor
                // can be closed before any branch runs or returns early.
                newsFeedCursor.close();
                // The stored type is a long and must be narrowed to int because a switch cannot
                // take a long.
                switch ((int) type) {
                // 跳转到文字、日志、相册、视频评论的feed的框架
                case 502:
                    // 文字
                    cls = StatusCommentFragment.class;
                    // A fresh Bundle per case keeps keys from one case out of another; it becomes
                    // the fragment's arguments once the switch breaks.
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putLong("status_id", source_id);
                    bundle.putString("user_name", name);
                    bundle.putLong("lbs_id", place_id);
                    // A place name wins over an address, and only one of the two keys is set; null
                    // and empty strings both count as absent.
                    if (place_pname != null && !place_pname.equals("")) {// 地点
                        bundle.putString("place_name", place_pname);
                    } else if (place_address != null && !place_address.equals("")) {
                        bundle.putString("address", place_address);
                    }
                    // A null forwarded-status column marks an original post: the feed text goes
                    // under "title" and "content" is empty. Otherwise "content" carries the
                    // forwarded text and "from_name" the sharer.
                    if (status_forward_status == null) {// 原创
                        bundle.putString("title", title);
                        bundle.putString("content", "");
                    } else {// 转发
                        bundle.putString("title", title);
                        bundle.putString("content", status_forward_status);
                        bundle.putString("from_name", share_owner_name);
                    }
                    bundle.putLong("longitude", longtitude);
                    bundle.putLong("latitude", latitude);
                    bundle.putLong("time", time);
                    bundle.putBoolean("is_com_from_timescape", true);
                    
                    break;
                case 601:
                    // 日志
                    cls = BlogContentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("name", name);
                    bundle.putLong("bid", source_id);
                    bundle.putString("title", title);
                    bundle.putString("content", preview_content);
                    bundle.putLong("time", time);
                    bundle.putBoolean("is_com_from_timescape", true);
                    break;
                // Both codes share this branch and open the photo viewer with the row's own owner
                // and album.
                case 701:
                case 709:
                    // 单张图片
                    Intent photoIntent = new Intent(context, PhotoNew.class);
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("userName", name);
                    bundle.putLong("aid", source_id);
                    bundle.putString("albumName", title);
                    bundle.putLong("pid", attachement_media_id);
                    bundle.putInt("from", 0);
                    photoIntent.putExtras(bundle);
                    // Activity cases launch directly and return, skipping the fragment start at
                    // the end of the method.
                    startIntentWithFlags(photoIntent, context);
                    return;
                // Builds the same photo Intent as the 701/709 branch.
                case 2013:
                    // 单张图片
                    Intent albumPhotoIntent = new Intent(context, PhotoNew.class);
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("userName", name);
                    bundle.putLong("aid", source_id);
                    bundle.putString("albumName", title);
                    bundle.putLong("pid", attachement_media_id);
                    bundle.putInt("from", 0);
                    albumPhotoIntent.putExtras(bundle);
                    startIntentWithFlags(albumPhotoIntent, context);
                    return;
                case 103:
                    // 分享的单张图片
                    Intent photoIntent2 = new Intent(context, PhotoNew.class);
                    bundle = new Bundle();
                    bundle.putLong("uid", share_owner_id);
                    bundle.putString("userName", share_owner_name);
                    // Album id 0 is passed for shared single photos, so the viewer gets only the
                    // photo id and the sharer.
                    bundle.putLong("aid", 0L);
                    bundle.putLong("pid", attachement_media_id);
                    bundle.putInt("from", 0);
                    photoIntent2.putExtras(bundle);
                    startIntentWithFlags(photoIntent2, context);
                    return;
                // Same Intent as type 103: sharer as owner, album 0, photo from the attachment id.
                case 2004:
                    // 分享的单张图片
                    Intent photoIntent3 = new Intent(context, PhotoNew.class);
                    bundle = new Bundle();
                    bundle.putLong("uid", share_owner_id);
                    bundle.putString("userName", share_owner_name);
                    bundle.putLong("aid", 0L);
                    bundle.putLong("pid", attachement_media_id);
                    bundle.putInt("from", 0);
                    photoIntent3.putExtras(bundle);
                    startIntentWithFlags(photoIntent3, context);
                    return;
                // The multi-photo screen takes the sharer as owner and share_source_id as the
                // album id, not the row's own source_id.
                case 104:
                case 2009:
                    // 多张图片
                    Intent photosIntent = new Intent(context, PhotosNew.class);
                    bundle = new Bundle();
                    bundle.putLong("uid", share_owner_id);
                    bundle.putString("userName", share_owner_name);
                    bundle.putLong("aid", share_source_id);
                    bundle.putString("albumName", title);
                    bundle.putInt("from", 0);
                    photosIntent.putExtras(bundle);
                    startIntentWithFlags(photosIntent, context);
                    return;
                case 2002:
                    // 关注好友，标题去掉“关注了”后即为对方名字
                    cls = ProfileContentFragment.class;
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putLong("uid", source_id);
                    // String.replace removes every occurrence of the escaped text from the title,
                    // and what is left is passed as the profile name; a title without that text
                    // passes through unchanged.
                    bundle.putString("name", title.replace("\u5173\u6ce8\u4e86", ""));

                    break;
                case 110:
                    // 视频
                    cls = VideoShareCommentFragment.class;
                    bundle = new Bundle();
                    bundle.putString("share_url", share_url);
                    bundle.putLong("source_id", source_id);
                    bundle.putLong("owner_id", owner_id);
                    bundle.putInt("video_support", video_support);
                    bundle.putString("title", title);
                    bundle.putString("coverUrl", pic_url);
                    bundle.putString("video_url", video_url);
                    bundle.putString("user_name", name);
                    bundle.putBoolean("is_com_from_timescape", true);
                    
                    break;
                // Builds the same video arguments as type 110.
                case 2006:
                    // 视频
                    cls = VideoShareCommentFragment.class;
                    bundle = new Bundle();
                    bundle.putString("share_url", share_url);
                    bundle.putLong("source_id", source_id);
                    bundle.putLong("owner_id", owner_id);
                    bundle.putInt("video_support", video_support);
                    bundle.putString("title", title);
                    bundle.putString("coverUrl", pic_url);
                    bundle.putString("video_url", video_url);
                    bundle.putString("user_name", name);
                    bundle.putBoolean("is_com_from_timescape", true);
                    
                    break;
                case 107:
                    // 分享链接
                    Uri proxiedUri = Uri.parse(share_url);
                    Intent local_intent = new Intent(Intent.ACTION_VIEW, proxiedUri);
                    startIntentWithFlags(local_intent, context);
                    return;
                // Same link handling as type 107.
                case 2005:
                    // 分享链接
                    Uri proxiedUri2 = Uri.parse(share_url);
                    Intent local_intent2 = new Intent(Intent.ACTION_VIEW, proxiedUri2);
                    startIntentWithFlags(local_intent2, context);
                    return;
                // The check-in screen uses camelCase keys and takes the place id as its source id.
                case 1101:
                    // 签到
                    cls = CheckInCommentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("ownerId", owner_id);
                    bundle.putLong("sourceId", place_id);
                    bundle.putString("content", title);
                    bundle.putString("userName", name);
                    bundle.putString("poiName", place_pname);
                    bundle.putLong("time", time);
                    bundle.putBoolean("is_com_from_timescape", true);
                    
                    break;
                // Same keys as the check-in case, only the fragment class differs.
                case 1104:
                    // 评价
                    cls = EvaluationCommentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("ownerId", owner_id);
                    bundle.putLong("sourceId", place_id);
                    bundle.putString("content", title);
                    bundle.putString("userName", name);
                    bundle.putString("poiName", place_pname);
                    bundle.putLong("time", time);
                    bundle.putBoolean("is_com_from_timescape", true);
                    
                    break;
                // Builds the same blog arguments as type 601.
                case 2012: 
                    // 日志
                    cls = BlogContentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("name", name);
                    bundle.putLong("bid", source_id);
                    bundle.putString("title", title);
                    bundle.putString("content", preview_content);
                    bundle.putLong("time", time);
                    bundle.putBoolean("is_com_from_timescape", true);
                    break;
                // The shared-blog screen gets the row's own owner and source ids plus a fixed
                // "type" of 0.
                case 102:
                    // 分享的日志
                    cls = ShareBlogContentFragment.class;
                    bundle = new Bundle();


                    bundle.putLong("uid", owner_id);
                    bundle.putString("name", name);
                    bundle.putLong("bid", source_id);
                    bundle.putString("content", preview_content);
                    bundle.putString("title", title);
                    bundle.putLong("time", time);
                    bundle.putInt("type", 0);
                    bundle.putBoolean("is_com_from_timescape", true);
                    break;
                // Same arguments as type 102, put in a different order.
                case 2003:
                    // 分享的日志
                    cls = ShareBlogContentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("name", name);
                    bundle.putLong("bid", source_id);
                    bundle.putString("title", title);
                    bundle.putString("content", preview_content);
                    bundle.putLong("time", time);
                    bundle.putInt("type", 0);
                    bundle.putBoolean("is_com_from_timescape", true);
                    break;
                // Unlike type 502 this branch also passes "pid" and decides original versus
                // forwarded by share_owner_id, not by the forwarded-status column.
                case 2008:
                    // 文字
                    cls = StatusCommentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putLong("status_id", source_id);
                    bundle.putString("user_name", name);
                    bundle.putLong("lbs_id", place_id);
                    bundle.putLong("pid", place_pid);
                    if (place_pname != null && !place_pname.equals("")) {// 地点
                        bundle.putString("place_name", place_pname);
                    } else if (place_address != null && !place_address.equals("")) {
                        bundle.putString("address", place_address);
                    }
                    // For example, a share_owner_id of 0 gives title = feed text and empty
                    // content. A sharer id of 7 gives the localized share label as title, the feed
                    // text as content and the sharer's name as from_name.
                    if (share_owner_id == 0) {// 原创
                        bundle.putString("title", title);
                        bundle.putString("content", "");
                    } else {// 转发
                        bundle.putString("title", context.getString(R.string.newsfeed_type_share));
                        bundle.putString("content", title);
                        bundle.putString("from_name", share_owner_name);
                    }
                    bundle.putLong("longitude", longtitude);
                    bundle.putLong("latitude", latitude);
                    bundle.putLong("time", time);
                    bundle.putBoolean("is_com_from_timescape", true);
                    break;
                // Opens the profile with "initTab" set to 4, stored as a long.
                case 501:
                    // 个人主页
                    cls = ProfileContentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("name", name);
                    bundle.putLong("initTab", 4L);
                    bundle.putBoolean("is_com_from_timescape", true);
                    
                    break;
                // This profile variant sets "type" to 1 and "initTab" to 0, and does not set the
                // is_com_from_timescape flag.
                case 2015:
                    // 个人主页
                    cls = ProfileContentFragment.class;
                    bundle = new Bundle();
                    bundle.putLong("uid", owner_id);
                    bundle.putString("name", name);
                    bundle.putInt("type", 1);
                    bundle.putLong("initTab", 0L);
                    break;
                // Unlisted type codes end here without any message to the user; the cursor is
                // already closed.
                default:
                    return;
                }
                // Reached only through a break, and every case that breaks has set both cls and
                // bundle to non-null values.
                TerminalIndependenceActivity.startFragmentWithBundle(context, cls, bundle, false, false, -1);
            }
        }
    }
    /**
     * The column list used by the query. Every name that openNewsFeedItem reads with
     * getColumnIndex appears here. A column removed from this list would make getColumnIndex
     * return -1 for it.
     */
    private static final String[] newsFeedProjection = {
            "_id", "origin_title",
            "comment_count", "head_url",
            "id", "name",
            "content", "time",
            "source_id", "prefix",
            "user_id", "type",
            "origin_type",
            "attachement_owner_id",
            "attachement_media_id",
            "attachement_type",
            "pic_url", "share_owner_name",
            "share_owner_id",
            "share_source_id", "place_pname",
            "place_id",
            "place_pid",
            "import_time",
            "update_time",
            "preview_content",
            "attachement_src",
            "share_url", "place_address",
            "longitude", "latitude",
            "status_forward_status", "video_url",
            "video_support"};
    
    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of the target in its
     * task instead of stacking a second copy.
     */
    private static void startIntentWithFlags(Intent intent, Context context) {
        // Replaces any flags already set on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    
}
