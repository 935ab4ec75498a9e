/*
 * Caches newsfeed entries in a content provider and reads them back as JSON. A filter string and a
 * boolean flag pick one of several provider URIs, and every public method resolves its target
 * through that same choice, so calls made with the same arguments write and read the same table.
 * saveNewsfeed flattens each item into one wide row, spreading attachment and comment arrays over
 * numbered columns that each have a companion size column. getNewsfeed reverses this: it reads
 * each size column first, then only that many numbered columns, and nests the values into JSON
 * objects. The remaining methods delete all rows, or update or delete single rows matched on the
 * id column.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.model.NewsFeedAllModel;
import com.meltavex.mobile.android.model.NewsFeedBlogModel;
import com.meltavex.mobile.android.model.NewsFeedFriendContentModel;
import com.meltavex.mobile.android.model.NewsFeedPhotoModel;
import com.meltavex.mobile.android.model.NewsFeedPlaceModel;
import com.meltavex.mobile.android.model.NewsFeedShareModel;
import com.meltavex.mobile.android.model.NewsFeedSpecialConcernModel;
import com.meltavex.mobile.android.model.NewsFeedStatusModel;
import com.meltavex.mobile.android.model.ProfileMiniFeedModel;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Holds no fields; every method takes a Context and reaches storage through its ContentResolver,
 * so nothing is kept between calls and one instance can serve any filter.
 */
public class NewsfeedDAO implements DAO {
    /**
     * Maps a filter string plus flag to a table URI by exact string equality, so a list with the
     * same codes in another order or with spaces matches nothing. The branches are tried top to
     * bottom and the first match wins; any combination that matches no branch returns null, and
     * that null is handed straight to the ContentResolver call in each caller.
     */
    private Uri getContent_Uri(String filterType, boolean isFilter) {
        Uri uri = null;
        // The longest list matches only when isFilter is false. The same string with isFilter true
        // matches none of the later branches, because the third branch compares against a
        // different, shorter list, so it falls through to null.
        if ("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216".equals(filterType)
                && !isFilter) {
            uri = NewsFeedAllModel.getInstance().getUri();
        } else if ("102,103,104,107,110,501,502,504,601,701,709,1101,1104".equals(filterType)) {
            uri = NewsFeedFriendContentModel.getInstance().getUri();
        } else if (("102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023").equals(filterType) && isFilter) {
            uri = NewsFeedSpecialConcernModel.getInstance().getUri();
        } else if ("profile_minifeed".equals(filterType)) {
            uri = ProfileMiniFeedModel.getInstance().getUri();
        } else if ("502,2008".equals(filterType)) {
            uri = NewsFeedStatusModel.getInstance().getUri();
        } else if ("701,709,2013".equals(filterType)) {
            uri = NewsFeedPhotoModel.getInstance().getUri();
        } else if ("1101,1104".equals(filterType)) {
            uri = NewsFeedPlaceModel.getInstance().getUri();
        } else if ("102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023".equals(filterType)) {
            uri = NewsFeedShareModel.getInstance().getUri();
        } else if ("601,2012".equals(filterType)) {
            uri = NewsFeedBlogModel.getInstance().getUri();
        }
        // Stays null when no branch above matched.
        return uri;
    }

    /**
     * Turns the comma-joined voice text written by saveNewsfeed back into a JSON object. The six
     * parts are read in the order id, url, length, size, rate, count, the same order saveNewsfeed
     * joins them in. For example "12,u,30,4096,16,3" gives voice_id 12, voice_url "u",
     * voice_length 30, voice_size 4096, voice_rate 16 and voice_count 3.
     */
    private JsonValue parseVoiceString(String voiceStr) {
        // Null or empty text yields null, and the caller stores that null as the comment's voice
        // value instead of an object.
        if (TextUtils.isEmpty(voiceStr)) {
            return null;
        }

        // split breaks on every comma, so the url part must hold no comma for the numeric parts to
        // stay at indexes 2 to 5.
        String[] vc = voiceStr.split(",");

        // The assert runs only when assertions are enabled. Otherwise fewer than six parts throws
        // ArrayIndexOutOfBoundsException at the first missing index.
        assert (vc.length == 6);

        JsonObject voice = new JsonObject();
        // Long.valueOf throws NumberFormatException for a part that is not a whole number; in
        // getNewsfeed that exception lands in the per-row catch and ends the read.
        voice.putNumber("voice_id", (Long.valueOf(vc[0])).longValue());
        voice.putString("voice_url", vc[1]);
        voice.putNumber("voice_length", (Long.valueOf(vc[2])).longValue());
        voice.putNumber("voice_size", (Long.valueOf(vc[3])).longValue());
        voice.putNumber("voice_rate", (Long.valueOf(vc[4])).longValue());
        voice.putNumber("voice_count", (Long.valueOf(vc[5])).longValue());

        return voice;
    }

    /**
     * Passes a null selection, so every row under the resolved URI is deleted.
     */
    public void clearNewsfeed(Context context, String filterType, boolean isFilter) {
        context.getContentResolver().delete(getContent_Uri(filterType, isFilter), null, null);
    }

    /**
     * Deletes only rows whose id column equals nfId. The id is bound as a string argument rather
     * than joined into the SQL text.
     */
    public void clearNewsfeedOne(Context context, String filterType, boolean isFilter, long nfId) {
        String id = String.valueOf(nfId);
        String[] selectionArgs = new String[]{id};
        String WHERE_CLAUSE_ID_EQUAL = " id =? ";
        context.getContentResolver().delete(getContent_Uri(filterType, isFilter), WHERE_CLAUSE_ID_EQUAL, selectionArgs);
    }

    /**
     * Reads every cached row for the filter in ascending _id order and rebuilds each row as one
     * JSON object. It returns null when the cursor is null, when the table is empty, or when an
     * exception escapes the per-row try, for example a missing column in the index lookups. An
     * exception inside the row loop instead stops the read and returns the rows already built.
     * Callers therefore have to treat null and an empty or short array as separate cases.
     */
    public JsonArray getNewsfeed(Context context, String filterType, boolean isFilter) {
        JsonArray array = new JsonArray();
        Cursor cursor = null;
        // The projection must contain every column looked up below, including all numbered
        // attachment and comment columns, because getColumnIndexOrThrow is also called for them
        // inside the row loop.
        final String[] newsfeedColumns = new String[]{"id", "type", "source_id", "actor_id", "actor_name", "head_url", "head_link", "prefix", "title",
                "need_sid", "url", "description", "time", "comment_count", "origin_type", "origin_title", "voice_id", "voice_url", "voice_length",
                "voice_size", "rate", "view_count", "origin_image", "origin_page_id", "origin_url", "is_checked", "url_of_attachement0", "url_of_attachement1",
                "url_of_attachement2", "url_of_attachement3", "url_of_attachement4", "url_of_attachement5", "url_of_attachement6", "url_of_attachement7",
                "url_of_attachement8", "url_of_attachement_size", "mainurl_of_attachement0", "mainurl_of_attachement1", "mainurl_of_attachement2",
                "mainurl_of_attachement3", "mainurl_of_attachement4", "mainurl_of_attachement5", "mainurl_of_attachement6", "mainurl_of_attachement7",
                "mainurl_of_attachement8", "mainurl_of_attachement_size", "largeurl_of_attachement0", "largeurl_of_attachement1", "largeurl_of_attachement2",
                "largeurl_of_attachement3", "largeurl_of_attachement4", "largeurl_of_attachement5", "largeurl_of_attachement6", "largeurl_of_attachement7",
                "largeurl_of_attachement8", "largeurl_of_attachement_size", "type_of_attachement0", "type_of_attachement1", "type_of_attachement2",
                "type_of_attachement3", "type_of_attachement4", "type_of_attachement5", "type_of_attachement6", "type_of_attachement7",
                "type_of_attachement8", "type_of_attachement_size", "src_of_attachement0", "src_of_attachement1", "src_of_attachement2",
                "src_of_attachement3", "src_of_attachement4", "src_of_attachement5", "src_of_attachement6",
                "src_of_attachement7", "src_of_attachement8", "src_of_attachement_size", "digest_of_attachement0", "digest_of_attachement1",
                "digest_of_attachement2", "digest_of_attachement3", "digest_of_attachement4", "digest_of_attachement5", "digest_of_attachement6",
                "digest_of_attachement7", "digest_of_attachement8", "digest_of_attachement_size", "mediaid_of_attachement0", "mediaid_of_attachement1",
                "mediaid_of_attachement2", "mediaid_of_attachement3", "mediaid_of_attachement4", "mediaid_of_attachement5", "mediaid_of_attachement6",
                "mediaid_of_attachement7", "mediaid_of_attachement8", "mediaid_of_attachement_size", "ownerid_of_attachement0", "ownerid_of_attachement1",
                "ownerid_of_attachement2", "ownerid_of_attachement3", "ownerid_of_attachement4", "ownerid_of_attachement5", "ownerid_of_attachement6",
                "ownerid_of_attachement7", "ownerid_of_attachement8", "ownerid_of_attachement_size", "is_gif_of_attachement0", "is_gif_of_attachement1",
                "is_gif_of_attachement2", "is_gif_of_attachement3", "is_gif_of_attachement4", "is_gif_of_attachement5", "is_gif_of_attachement6",
                "is_gif_of_attachement7", "is_gif_of_attachement8", "is_gif_of_attachement_size", "like_gid", "is_like", "like_count", "single_image_width",
                "single_image_height", "sourceid_by_share", "from_id", "from_name", "url_by_share", "video_url", "vide_support", "forward_status",
                "owner_source_id", "id_by_poi", "pid_by_poi", "name_by_poi", "address_by_poi", "comment_by_poi", "url_by_poi", "long_itude", "lat_itude",
                "page_image_url", "comment_by_share", "forward_comment", "username_of_comment0", "username_of_comment1", "content_of_comment0",
                "content_of_comment1", "time_of_comment0", "time_of_comment1", "voice_of_comment0", "voice_of_comment1", "username_of_comment_size",
                "vip_level", "vip_icon_url", "photo_count", "render_type", "actor_url"};
        try {
            // Rows come back in ascending _id order, so the JSON array keeps that order.
            cursor = context.getContentResolver().query(getContent_Uri(filterType, isFilter),
                    newsfeedColumns,
                    null,
                    null,
                    "_id ASC");
            // moveToFirst returns false on an empty result, so an empty table yields null rather
            // than an empty array.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are resolved once before the loop and reused for every row.
                // getColumnIndexOrThrow throws IllegalArgumentException for a name missing from
                // the cursor, which reaches the outer catch and makes the method return null.
                final int idColumn = cursor.getColumnIndexOrThrow("id");
                final int typeColumn = cursor.getColumnIndexOrThrow("type");
                final int sourceIdColumn = cursor.getColumnIndexOrThrow("source_id");
                final int useridColumn = cursor.getColumnIndexOrThrow("actor_id");
                final int usernameColumn = cursor.getColumnIndexOrThrow("actor_name");
                final int headUrlColumn = cursor.getColumnIndexOrThrow("head_url");
                final int headLinkColumn = cursor.getColumnIndexOrThrow("head_link");
                final int prefixColumn = cursor.getColumnIndexOrThrow("prefix");
                final int titleColumn = cursor.getColumnIndexOrThrow("title");
                final int linkTypeColumn = cursor.getColumnIndexOrThrow("need_sid");
                final int urlColumn = cursor.getColumnIndexOrThrow("url");
                final int descriptionColumn = cursor.getColumnIndexOrThrow("description");
                final int timeColumn = cursor.getColumnIndexOrThrow("time");
                final int commentCountColumn = cursor.getColumnIndexOrThrow("comment_count");
                final int originTypeColumn = cursor.getColumnIndexOrThrow("origin_type");
                final int originTitleColumn = cursor.getColumnIndexOrThrow("origin_title");
                final int originImageColumn = cursor.getColumnIndexOrThrow("origin_image");
                final int originPageIdColumn = cursor.getColumnIndexOrThrow("origin_page_id");
                final int originUrlColumn = cursor.getColumnIndexOrThrow("origin_url");
                final int pageCheckedColumn = cursor.getColumnIndexOrThrow("is_checked");
                final int voiceIdColumn = cursor.getColumnIndexOrThrow("voice_id");
                final int voiceUrlColumn = cursor.getColumnIndexOrThrow("voice_url");
                final int voiceLengthColumn = cursor.getColumnIndexOrThrow("voice_length");
                final int voiceSizeColumn = cursor.getColumnIndexOrThrow("voice_size");
                final int voiceRateColumn = cursor.getColumnIndexOrThrow("rate");
                final int voiceCountColumn = cursor.getColumnIndexOrThrow("view_count");
                final int attachementSizeColumn = cursor.getColumnIndexOrThrow("url_of_attachement_size");
                final int mainAttachementSizeColumn = cursor.getColumnIndexOrThrow("mainurl_of_attachement_size");
                final int subAttachementSizeColumn = cursor.getColumnIndexOrThrow("largeurl_of_attachement_size");
                final int typeAttachementSizeColumn = cursor.getColumnIndexOrThrow("type_of_attachement_size");
                final int descAttachementSizeColumn = cursor.getColumnIndexOrThrow("src_of_attachement_size");
                final int thumbAttachementSizeColumn = cursor.getColumnIndexOrThrow("digest_of_attachement_size");
                final int timestampAttachementSizeColumn = cursor.getColumnIndexOrThrow("mediaid_of_attachement_size");
                final int idAttachementSizeColumn = cursor.getColumnIndexOrThrow("ownerid_of_attachement_size");
                final int sourceIdByShareColumn = cursor.getColumnIndexOrThrow("sourceid_by_share");
                final int isGifAttachementSizeColumn = cursor.getColumnIndexOrThrow("is_gif_of_attachement_size");
                final int fromIdByShareColumn = cursor.getColumnIndexOrThrow("from_id");
                final int fromNameByShareColumn = cursor.getColumnIndexOrThrow("from_name");
                final int urlByShareColumn = cursor.getColumnIndexOrThrow("url_by_share");
                final int videoUrlColumn = cursor.getColumnIndexOrThrow("video_url");
                final int videoSupportColumn = cursor.getColumnIndexOrThrow("vide_support");
                final int forwardStatusColumn = cursor.getColumnIndexOrThrow("forward_status");
                final int ownerSourceIdColumn = cursor.getColumnIndexOrThrow("owner_source_id");
                final int idByPoiColumn = cursor.getColumnIndexOrThrow("id_by_poi");
                final int pidByPoiColumn = cursor.getColumnIndexOrThrow("pid_by_poi");
                final int nameByPoiColumn = cursor.getColumnIndexOrThrow("name_by_poi");
                final int addressByPoiColumn = cursor.getColumnIndexOrThrow("address_by_poi");
                final int commentByPoiColumn = cursor.getColumnIndexOrThrow("comment_by_poi");
                final int urlByPoiColumn = cursor.getColumnIndexOrThrow("url_by_poi");
                final int longitudeColumn = cursor.getColumnIndexOrThrow("long_itude");
                final int latitudeColumn = cursor.getColumnIndexOrThrow("lat_itude");
                final int pageImageUrlColumn = cursor.getColumnIndexOrThrow("page_image_url");
                final int commentByShareColumn = cursor.getColumnIndexOrThrow("comment_by_share");
                final int forwardCommentColumn = cursor.getColumnIndexOrThrow("forward_comment");
                final int commentUsernameSizeColumn = cursor.getColumnIndexOrThrow("username_of_comment_size");
                final int vipLevelColumn = cursor.getColumnIndexOrThrow("vip_level");
                final int vipImageColumn = cursor.getColumnIndexOrThrow("vip_icon_url");
                final int photoCountColumn = cursor.getColumnIndexOrThrow("photo_count");
                final int userUrlColumn = cursor.getColumnIndexOrThrow("actor_url");
                final int picWidthColumn = cursor.getColumnIndexOrThrow("single_image_width");
                final int picHeightColumn = cursor.getColumnIndexOrThrow("single_image_height");
                // Despite their names, likeGid, isLike, likeCount and renderType hold column
                // indexes, not values; the values are read inside the loop.
                final int likeGid = cursor.getColumnIndexOrThrow("like_gid");
                final int isLike = cursor.getColumnIndexOrThrow("is_like");
                final int likeCount = cursor.getColumnIndexOrThrow("like_count");
                final int renderType = cursor.getColumnIndexOrThrow("render_type");

                // This inner try wraps the whole do-while, so one bad row ends the loop; the rows
                // added to array before it are still returned.
                try {
                    do {
                        // Reads one full row into locals, then builds its JSON object further
                        // down.
                        long feedId = cursor.getLong(idColumn);
                        long feedType = cursor.getLong(typeColumn);
                        long sourceId = cursor.getLong(sourceIdColumn);
                        long userId = cursor.getLong(useridColumn);
                        String username = cursor.getString(usernameColumn);
                        String headUrl = cursor.getString(headUrlColumn);
                        String headLink = cursor.getString(headLinkColumn);
                        String prefix = cursor.getString(prefixColumn);
                        String title = cursor.getString(titleColumn);
                        long linkType = cursor.getLong(linkTypeColumn);
                        String url = cursor.getString(urlColumn);
                        String description = cursor.getString(descriptionColumn);
                        long time = cursor.getLong(timeColumn);
                        long commentCount = cursor.getLong(commentCountColumn);
                        long originType = cursor.getLong(originTypeColumn);
                        String originTitle = cursor.getString(originTitleColumn);
                        String originImage = cursor.getString(originImageColumn);
                        long originPageId = cursor.getLong(originPageIdColumn);
                        String originUrl = cursor.getString(originUrlColumn);
                        long pageChecked = cursor.getLong(pageCheckedColumn);

                        // The voice fields are read with getInt here while the JSON builder takes
                        // numbers, so values outside the int range would not come through
                        // unchanged.
                        int voiceId = cursor.getInt(voiceIdColumn);
                        String voiceUrl = cursor.getString(voiceUrlColumn);
                        int voiceLength = cursor.getInt(voiceLengthColumn);
                        int voiceSize = cursor.getInt(voiceSizeColumn);
                        int voiceRate = cursor.getInt(voiceRateColumn);
                        int voiceCount = cursor.getInt(voiceCountColumn);

                        // Kept apart from renderType, which is the column index.
                        int renderType1 = cursor.getInt(renderType);
                        String pageImageUrl = cursor.getString(pageImageUrlColumn);

                        String commentByShare = cursor.getString(commentByShareColumn);
                        String forwardComment = cursor.getString(forwardCommentColumn);

                        String commentUsernames[] = null;
                        String commentContents[] = null;
                        long commentTimes[] = null;
                        String commentVoices[] = null;
                        // The size column fixes how many numbered comment columns are read, and
                        // the same count later sizes the comment_list array.
                        int commentUsernameSize = cursor.getInt(commentUsernameSizeColumn);
                        // Only username_of_comment0 and username_of_comment1 exist in the
                        // projection. A stored size above 2 makes getColumnIndexOrThrow throw,
                        // which ends the loop through the inner catch. Both writers in this class
                        // cap the stored size at 2.
                        if (commentUsernameSize > 0) {
                            int commentUsernameColumn[] = new int[commentUsernameSize];
                            commentUsernames = new String[commentUsernameSize];
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentUsernameColumn[i] = cursor.getColumnIndexOrThrow("username_of_comment" + i);
                            }
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentUsernames[i] = cursor.getString(commentUsernameColumn[i]);
                            }

                            // Contents, times and voices use the same count as usernames, so the
                            // four arrays always have equal length and can be indexed together
                            // when building comment_list.
                            int commentContentColumn[] = new int[commentUsernameSize];
                            commentContents = new String[commentUsernameSize];
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentContentColumn[i] = cursor.getColumnIndexOrThrow("content_of_comment" + i);
                            }
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentContents[i] = cursor.getString(commentContentColumn[i]);
                            }

                            int commentTimeColumn[] = new int[commentUsernameSize];
                            commentTimes = new long[commentUsernameSize];
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentTimeColumn[i] = cursor.getColumnIndexOrThrow("time_of_comment" + i);
                            }
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentTimes[i] = cursor.getLong(commentTimeColumn[i]);
                            }

                            int commentVoiceColumn[] = new int[commentUsernameSize];
                            commentVoices = new String[commentUsernameSize];
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentVoiceColumn[i] = cursor.getColumnIndexOrThrow("voice_of_comment" + i);
                            }
                            for (int i = 0; i < commentUsernameSize; i++) {
                                commentVoices[i] = cursor.getString(commentVoiceColumn[i]);
                            }
                        }

                        // Each attachment field has its own size column. The count is capped at 9
                        // because only columns 0 to 8 exist; saveNewsfeed stores the full array
                        // length, so 12 stored images read back as 9.
                        int attachementSize = cursor.getInt(attachementSizeColumn);
                        if (attachementSize >= 9) attachementSize = 9;
                        // attachementSize later drives the assembly loop, so every other
                        // attachment array must be at least this long; a shorter one throws
                        // ArrayIndexOutOfBoundsException there, which the per-row catch turns into
                        // the end of the read.
                        int attachemenUrlColumn[] = new int[attachementSize];
                        for (int i = 0; i < attachementSize; i++) {
                            attachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("url_of_attachement" + i);
                        }
                        String attachementUrl[] = new String[attachementSize];
                        for (int i = 0; i < attachementSize; i++) {
                            attachementUrl[i] = cursor.getString(attachemenUrlColumn[i]);
                        }

                        // Same cap and read pattern as the url columns, applied to the mainurl
                        // columns.
                        int mainAttachementSize = cursor.getInt(mainAttachementSizeColumn);
                        if (mainAttachementSize >= 9) mainAttachementSize = 9;
                        int mainAttachemenUrlColumn[] = new int[mainAttachementSize];
                        for (int i = 0; i < mainAttachementSize; i++) {
                            mainAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("mainurl_of_attachement" + i);
                        }
                        String mainAttachementUrl[] = new String[mainAttachementSize];
                        for (int i = 0; i < mainAttachementSize; i++) {
                            mainAttachementUrl[i] = cursor.getString(mainAttachemenUrlColumn[i]);
                        }

                        int subAttachementSize = cursor.getInt(subAttachementSizeColumn);
                        if (subAttachementSize >= 9) subAttachementSize = 9;
                        int subAttachemenUrlColumn[] = new int[subAttachementSize];
                        for (int i = 0; i < subAttachementSize; i++) {
                            subAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("largeurl_of_attachement" + i);
                        }
                        String subAttachementUrl[] = new String[subAttachementSize];
                        for (int i = 0; i < subAttachementSize; i++) {
                            subAttachementUrl[i] = cursor.getString(subAttachemenUrlColumn[i]);
                        }

                        // The type values are read as text even though they are kept in an array
                        // named like the url arrays.
                        int typeAttachementSize = cursor.getInt(typeAttachementSizeColumn);
                        if (typeAttachementSize >= 9) typeAttachementSize = 9;
                        int typeAttachemenUrlColumn[] = new int[typeAttachementSize];
                        for (int i = 0; i < typeAttachementSize; i++) {
                            typeAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("type_of_attachement" + i);
                        }
                        String typeAttachementUrl[] = new String[typeAttachementSize];
                        for (int i = 0; i < typeAttachementSize; i++) {
                            typeAttachementUrl[i] = cursor.getString(typeAttachemenUrlColumn[i]);
                        }

                        int descAttachementSize = cursor.getInt(descAttachementSizeColumn);
                        if (descAttachementSize >= 9) descAttachementSize = 9;
                        int descAttachemenUrlColumn[] = new int[descAttachementSize];
                        for (int i = 0; i < descAttachementSize; i++) {
                            descAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("src_of_attachement" + i);
                        }
                        String descAttachementUrl[] = new String[descAttachementSize];
                        for (int i = 0; i < descAttachementSize; i++) {
                            descAttachementUrl[i] = cursor.getString(descAttachemenUrlColumn[i]);
                        }

                        int thumbAttachementSize = cursor.getInt(thumbAttachementSizeColumn);
                        if (thumbAttachementSize >= 9) thumbAttachementSize = 9;
                        int thumbAttachemenUrlColumn[] = new int[thumbAttachementSize];
                        for (int i = 0; i < thumbAttachementSize; i++) {
                            thumbAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("digest_of_attachement" + i);
                        }
                        String thumbAttachementUrl[] = new String[thumbAttachementSize];
                        for (int i = 0; i < thumbAttachementSize; i++) {
                            thumbAttachementUrl[i] = cursor.getString(thumbAttachemenUrlColumn[i]);
                        }

                        // The mediaid and ownerid columns are read with getLong, matching the
                        // numeric JSON fields they fill.
                        int timestampAttachementSize = cursor.getInt(timestampAttachementSizeColumn);
                        if (timestampAttachementSize >= 9) timestampAttachementSize = 9;
                        int timestampAttachemenUrlColumn[] = new int[timestampAttachementSize];
                        for (int i = 0; i < timestampAttachementSize; i++) {
                            timestampAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("mediaid_of_attachement" + i);
                        }
                        long timestampAttachementUrl[] = new long[timestampAttachementSize];
                        for (int i = 0; i < timestampAttachementSize; i++) {
                            timestampAttachementUrl[i] = cursor.getLong(timestampAttachemenUrlColumn[i]);
                        }

                        int idAttachementSize = cursor.getInt(idAttachementSizeColumn);
                        if (idAttachementSize >= 9) idAttachementSize = 9;
                        int idAttachemenUrlColumn[] = new int[idAttachementSize];
                        for (int i = 0; i < idAttachementSize; i++) {
                            idAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("ownerid_of_attachement" + i);
                        }
                        long idAttachementUrl[] = new long[idAttachementSize];
                        for (int i = 0; i < idAttachementSize; i++) {
                            idAttachementUrl[i] = cursor.getLong(idAttachemenUrlColumn[i]);
                        }

                        // Uses greater-than where the others use greater-or-equal; both leave at
                        // most 9, since a size of exactly 9 stays 9 either way.
                        int isGifAttachementSize = cursor.getInt(isGifAttachementSizeColumn);
                        if (isGifAttachementSize > 9) isGifAttachementSize = 9;
                        int isGifAttachemenUrlColumn[] = new int[isGifAttachementSize];
                        for (int i = 0; i < isGifAttachementSize; i++) {
                            isGifAttachemenUrlColumn[i] = cursor.getColumnIndexOrThrow("is_gif_of_attachement" + i);
                        }
                        int isGifAttachementUrl[] = new int[isGifAttachementSize];
                        for (int i = 0; i < isGifAttachementSize; i++) {
                            isGifAttachementUrl[i] = cursor.getInt(isGifAttachemenUrlColumn[i]);
                        }

                        // The share, forward and place columns below are single columns with no
                        // size column, so they are read unconditionally for every row.
                        long sourceIdByShare = cursor.getLong(sourceIdByShareColumn);
                        long fromIdByShare = cursor.getLong(fromIdByShareColumn);
                        String fromNameByShare = cursor.getString(fromNameByShareColumn);
                        String urlByShare = cursor.getString(urlByShareColumn);
                        String videoUrl = cursor.getString(videoUrlColumn);
                        long videoSupport = cursor.getLong(videoSupportColumn);


                        // forward_status holds text, while owner_source_id beside it is numeric.
                        String forwardStatus = cursor.getString(forwardStatusColumn);
                        long ownerSourceId = cursor.getLong(ownerSourceIdColumn);
                        long idByPoi = cursor.getLong(idByPoiColumn);
                        String pidByPoi = cursor.getString(pidByPoiColumn);
                        String nameByPoi = cursor.getString(nameByPoiColumn);
                        String addressByPoi = cursor.getString(addressByPoiColumn);
                        String commentByPoi = cursor.getString(commentByPoiColumn);
                        String urlByPoi = cursor.getString(urlByPoiColumn);
                        // Longitude and latitude are read with getLong, so any fractional part
                        // stored in these columns is dropped before reaching the JSON.
                        long longitude = cursor.getLong(longitudeColumn);
                        long latitude = cursor.getLong(latitudeColumn);

                        long vipLevel = cursor.getLong(vipLevelColumn);
                        String vipImageUrl = cursor.getString(vipImageColumn);
                        long photoCount = cursor.getLong(photoCountColumn);
                        String userUrl = cursor.getString(userUrlColumn);
                        int picWidth = cursor.getInt(picWidthColumn);
                        int picHeight = cursor.getInt(picHeightColumn);
                        // The like fields later go into their own nested object rather than at the
                        // top level.
                        String gid = cursor.getString(likeGid);
                        int is_like = cursor.getInt(isLike);
                        int like_count = cursor.getInt(likeCount);

                        // Several JSON keys differ from their column names, such as actor_id
                        // becoming user_id, need_sid becoming link_type and is_checked becoming
                        // page_checked; consumers depend on the JSON keys.
                        JsonObject jObj = new JsonObject();
                        jObj.putNumber("id", feedId);
                        jObj.putNumber("type", feedType);
                        jObj.putNumber("source_id", sourceId);
                        jObj.putNumber("user_id", userId);
                        jObj.putString("user_name", username);
                        jObj.putString("head_url", headUrl);
                        jObj.putString("head_link", headLink);
                        jObj.putString("prefix", prefix);
                        jObj.putString("title", title);
                        jObj.putNumber("link_type", linkType);
                        jObj.putString("url", url);
                        jObj.putString("description", description);
                        jObj.putNumber("time", time);
                        jObj.putNumber("comment_count", commentCount);
                        jObj.putNumber("origin_type", originType);
                        jObj.putString("origin_title", originTitle);
                        jObj.putString("origin_img", originImage);
                        jObj.putNumber("origin_page_id", originPageId);
                        jObj.putString("origin_url", originUrl);
                        jObj.putNumber("page_checked", pageChecked);

                        jObj.putNumber("render_type", renderType1);

                        // The feed's own voice is built straight from its six columns, while
                        // comment voices go through parseVoiceString because each comment's voice
                        // is stored as one joined text column.
                        JsonObject voiceObj = new JsonObject();
                        voiceObj.putNumber("voice_id", voiceId);
                        voiceObj.putString("voice_url", voiceUrl);
                        voiceObj.putNumber("voice_length", voiceLength);
                        voiceObj.putNumber("voice_size", voiceSize);
                        voiceObj.putNumber("voice_rate", voiceRate);
                        voiceObj.putNumber("voice_count", voiceCount);
                        // The voice object is always attached, even for rows with no voice data.
                        jObj.putValue("voice", voiceObj);
                        jObj.putString("page_image_url", pageImageUrl);

                        // comment_list is added only when the comment size is above zero, so rows
                        // with no comments have no comment_list key at all, unlike
                        // attachement_list which is always present.
                        JsonArray commentList = new JsonArray();
                        if (commentUsernameSize > 0) {
                            JsonObject[] jCommentObj = new JsonObject[commentUsernameSize];
                            for (int i = 0; i < commentUsernameSize; i++) {
                                jCommentObj[i] = new JsonObject();
                                jCommentObj[i].putString("user_name", commentUsernames[i]);
                                jCommentObj[i].putString("content", commentContents[i]);
                                jCommentObj[i].putNumber("time", commentTimes[i]);
                                // parseVoiceString returns null for an empty or missing voice
                                // string, so a comment without voice gets a null voice value.
                                jCommentObj[i].putValue("voice", parseVoiceString(commentVoices[i]));
                                commentList.add(jCommentObj[i]);
                            }
                            jObj.putValue("comment_list", commentList);
                        }
                        // One JSON object per attachment, pairing index i across all nine parallel
                        // arrays.
                        JsonObject[] jArr = new JsonObject[attachementSize];
                        JsonArray attachementArray = new JsonArray();
                        for (int i = 0; i < attachementSize; i++) {
                            jArr[i] = new JsonObject();
                            jArr[i].putString("url", attachementUrl[i]);
                            jArr[i].putString("main_url", mainAttachementUrl[i]);
                            jArr[i].putString("large_url", subAttachementUrl[i]);
                            jArr[i].putString("type", typeAttachementUrl[i]);
                            jArr[i].putString("digest", thumbAttachementUrl[i]);
                            jArr[i].putString("src", descAttachementUrl[i]);
                            jArr[i].putNumber("media_id", timestampAttachementUrl[i]);
                            jArr[i].putNumber("owner_id", idAttachementUrl[i]);
                            jArr[i].putNumber("is_gif", isGifAttachementUrl[i]);
                            // Only the first attachment gets big_width and big_height, taken from
                            // the row's single_image_width and single_image_height; with zero
                            // attachments these values are not emitted.
                            if (i == 0) {
                                jArr[i].putNumber("big_width", picWidth);
                                jArr[i].putNumber("big_height", picHeight);
                            }
                            attachementArray.add(jArr[i]);
                        }
                        // attachement_list is added even when empty.
                        jObj.putValue("attachement_list", attachementArray);

                        // Share, status_forward and place objects are attached to every row,
                        // whatever its type, so consumers must tell real data from empty fields
                        // themselves.
                        JsonObject shareObj = new JsonObject();
                        shareObj.putNumber("source_id", sourceIdByShare);
                        shareObj.putNumber("owner_id", fromIdByShare);
                        shareObj.putString("owner_name", fromNameByShare);
                        shareObj.putString("url", urlByShare);
                        shareObj.putString("video_url", videoUrl);
                        shareObj.putNumber("video_support", videoSupport);
                        shareObj.putString("comment", commentByShare);
                        shareObj.putString("forward_comment", forwardComment);
                        jObj.putValue("share", shareObj);

                        JsonObject statusFwdObj = new JsonObject();
                        statusFwdObj.putString("status", forwardStatus);
                        statusFwdObj.putNumber("source_id", ownerSourceId);
                        // status_forward reuses the from_id and from_name values also placed in
                        // the share object, so both nested objects carry the same owner.
                        statusFwdObj.putNumber("owner_id", fromIdByShare);
                        statusFwdObj.putString("owner_name", fromNameByShare);
                        jObj.putValue("status_forward", statusFwdObj);

                        // Place fields come from the *_by_poi columns and the two coordinate
                        // columns read above.
                        JsonObject placeObj = new JsonObject();
                        placeObj.putNumber("id", idByPoi);
                        placeObj.putString("pid", pidByPoi);
                        placeObj.putString("pname", nameByPoi);
                        placeObj.putString("address", addressByPoi);
                        placeObj.putString("comment", commentByPoi);
                        placeObj.putString("url", urlByPoi);
                        placeObj.putNumber("longitude", longitude);
                        placeObj.putNumber("latitude", latitude);
                        jObj.putValue("place", placeObj);

                        jObj.putNumber("vip_level", vipLevel);
                        jObj.putString("vip_icon_url", vipImageUrl);
                        jObj.putNumber("photo_count", photoCount);
                        jObj.putString("user_url", userUrl);

                        // The like object groups like_gid, is_like and like_count; is_like is the
                        // integer written as 1 or 0 by saveNewsfeed.
                        JsonObject jLike = new JsonObject();
                        jLike.putString("gid", gid);
                        jLike.putNumber("is_like", is_like);
                        jLike.putNumber("like_count", like_count);
                        jObj.putValue("like", jLike);
                        // The row is appended only after every nested object is built, so a row
                        // that throws partway is not added.
                        array.add(jObj);

                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    // Swallowing here keeps the rows collected so far; execution goes on to close
                    // the cursor and return array.
                    e.printStackTrace();
                }
            } else {
                // An empty result returns null before the finally block closes the cursor.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception outside the row loop, including a failed query or column lookup,
            // yields null.
            return null;
        } finally {
            // Runs on every exit path, including both early returns of null.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Holds one JSON object per row read, in _id order, up to the first row that failed.
        return array;
    }

    /**
     * Flattens each NewsfeedItem into one ContentValues row and inserts them all with a single
     * bulkInsert on the resolved URI. Items of the types checked below are left out. A null list
     * returns at once, and a null element anywhere aborts the whole save, so even items already
     * converted are not inserted.
     */
    public void saveNewsfeed(List newsfeedList, Context context, String filterType, boolean isFilter) {
        if (newsfeedList == null) {
            return;
        }
        // Wrapping routes each size and get call through the wrapper's lock; the loop still makes
        // separate calls for each index.
        List list = Collections.synchronizedList(newsfeedList);
        Vector values = new Vector();
        for (int i = 0; i < list.size(); i++) {
            // Returning here skips the bulkInsert below, so for a list such as [a, null, b]
            // nothing at all is stored.
            if (list.get(i) == null) {
                return;
            } else {
                NewsfeedItem item = (NewsfeedItem) list.get(i);
                // 过滤不需要缓存的feed类型
                if (item.getCommentCount() == 1209) continue;
                if (item.getCommentCount() == 1213) continue;
                if (item.getCommentCount() == 1215) continue;
                if (item.getCommentCount() == 8197) continue;
                if (item.getSequenceNo() == 411) continue;
                if (item.getCommentCount() == 8201) continue;
                if (item.getCommentCount() == 8199) continue;
                if (item.getCommentCount() == 1221) continue;
                if (item.getCommentCount() == 1216) continue;
                // Each row is a fresh ContentValues; keys not put here stay unset for that row.
                ContentValues value = new ContentValues();
                // ContentValues keeps the last value put for a key, so the url column ends up
                // holding getPhotoUrl from the later put, not getKey.
                value.put("url", item.getKey());
                value.put("id", item.getTime());
                // This is the type value that getNewsfeed returns as the JSON type.
                value.put("type", item.getCommentCount());
                value.put("source_id", item.getUpdateTime());
                value.put("actor_id", item.getExpireTime());
                value.put("actor_name", item.getNickname());
                value.put("head_url", item.getKey());
                value.put("head_link", item.getExtra());
                value.put("prefix", item.getHeadUrl());
                value.put("title", item.getGroupName());
                value.put("need_sid", item.getFromUserId());
                value.put("url", item.getPhotoUrl());
                value.put("description", item.getThumbnail());
                value.put("time", item.getSequenceNo());
                value.put("comment_count", item.getViewCount());
                value.put("origin_type", item.getRepostCount());
                value.put("origin_title", item.getSourceIcon());
                value.put("origin_image", item.getPicUrl());
                value.put("origin_page_id", item.getOwnerId());
                value.put("origin_url", item.getOwnerName());
                // The is_checked column that getNewsfeed returns as page_checked is filled from
                // getFeedId.
                value.put("is_checked", item.getFeedId());

                // These six columns are the ones getNewsfeed reads back into the top-level voice
                // object; view_count is also the column updateNewsfeedVoicePlayCount overwrites.
                value.put("voice_id", item.getAudioId());
                value.put("voice_url", item.getAudioUrl());
                value.put("voice_length", item.getAudioSize());
                value.put("voice_size", item.getAudioQuality());
                value.put("rate", item.getAudioFormat());
                value.put("view_count", item.getAudioDuration());

                // page_image_url is filled from getTitle, while the title column above comes from
                // getGroupName.
                value.put("page_image_url", item.getTitle());

                value.put("comment_by_share", item.getShortText());
                value.put("forward_comment", item.getShortTitle());

                // vip_level, vip_icon_url, photo_count and actor_url are single columns read back
                // at the top level of the JSON.
                value.put("vip_level", item.getCreateTime());
                value.put("vip_icon_url", item.getHtmlContent());
                value.put("photo_count", item.getType());
                value.put("actor_url", item.getUserName());

                // render_type is read back with getInt in getNewsfeed.
                value.put("render_type", item.getSeqNo());

                // Comment columns are written only when getLargeUrls is non-null; otherwise the
                // size and comment columns are left unset for this row.
                if (item.getLargeUrls() != null) {
                    int length = item.getLargeUrls().length;
                    // Only two comment columns exist, so at most two comments are written and
                    // the stored size is capped to match.
                    if (length > 2) length = 2;
                    value.put("username_of_comment_size", Integer.valueOf(length));
                    for (int j = 0; j < length; j++) {
                        value.put("username_of_comment" + j, item.getLargeUrls()[j]);
                    }
                    // getOriginalUrls, getPhotoIds and getAudios are indexed up to the same
                    // length, so each must hold at least as many entries as the capped length.
                    for (int j = 0; j < length; j++) {
                        value.put("content_of_comment" + j, item.getOriginalUrls()[j]);
                    }
                    for (int j = 0; j < length; j++) {
                        // Times are boxed as Long so the column gets a numeric value that
                        // getNewsfeed reads with getLong.
                        value.put("time_of_comment" + j, Long.valueOf(item.getPhotoIds()[j]));
                    }

                    // getAudios is fetched once and indexed for each comment slot.
                    AudioModel[] audios = item.getAudios();
                    for (int j = 0; j < length; j++) {
                        AudioModel audio = audios[j];
                        // A null audio leaves voice_of_comment for that slot unset, which
                        // getNewsfeed later turns into a null voice.
                        if (audio != null) {
                            long voiceId = audio.getStatusId();
                            String voiceUrl = audio.getUrl();
                            int voiceLength = audio.getDurationSeconds();
                            int voiceSize = audio.getSourceType();
                            int voiceRate = audio.getSourceId();
                            int voiceCount = audio.getElapsedCount();

                            // The six values are joined in the order parseVoiceString reads them
                            // back. For example statusId 7, url "u", 15 seconds, 2, 1 and 40 give
                            // "7,u,15,2,1,40".
                            String voiceStr = voiceId + ","
                                    + voiceUrl + ","
                                    + voiceLength + ","
                                    + voiceSize + ","
                                    + voiceRate + ","
                                    + voiceCount;
                            value.put("voice_of_comment" + j, voiceStr);
                        }
                    }
                }

                // Each attachment block stores the full array length as the size but writes at
                // most 9 numbered columns; getNewsfeed applies the same cap of 9 when reading.
                if (item.getImageUrls() != null) {
                    // With 12 image urls this stores 12 in the size column while writing only
                    // url_of_attachement0 to url_of_attachement8.
                    value.put("url_of_attachement_size", item.getImageUrls().length);
                    int length = item.getImageUrls().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("url_of_attachement" + j, item.getImageUrls()[j]);
                    }
                }
                // getLabels fills the mainurl columns that getNewsfeed returns as main_url.
                if (item.getLabels() != null) {
                    value.put("mainurl_of_attachement_size", item.getLabels().length);
                    int length = item.getLabels().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("mainurl_of_attachement" + j, item.getLabels()[j]);
                    }
                }
                // getSubItems fills the largeurl columns that getNewsfeed returns as large_url.
                if (item.getSubItems() != null) {
                    value.put("largeurl_of_attachement_size", item.getSubItems().length);
                    int length = item.getSubItems().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("largeurl_of_attachement" + j, item.getSubItems()[j]);
                    }
                }
                // getNames fills the type columns that become each attachment's type.
                if (item.getNames() != null) {
                    value.put("type_of_attachement_size", item.getNames().length);
                    int length = item.getNames().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("type_of_attachement" + j, item.getNames()[j]);
                    }
                }
                // getDescriptions fills the src columns.
                if (item.getDescriptions() != null) {
                    value.put("src_of_attachement_size", item.getDescriptions().length);
                    int length = item.getDescriptions().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("src_of_attachement" + j, item.getDescriptions()[j]);
                    }
                }
                // getThumbUrls fills the digest columns.
                if (item.getThumbUrls() != null) {
                    value.put("digest_of_attachement_size", item.getThumbUrls().length);
                    int length = item.getThumbUrls().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("digest_of_attachement" + j, item.getThumbUrls()[j]);
                    }
                }
                // getTimestamps fills the mediaid columns that getNewsfeed reads with getLong as
                // media_id.
                if (item.getTimestamps() != null) {
                    value.put("mediaid_of_attachement_size", item.getTimestamps().length);
                    int length = item.getTimestamps().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("mediaid_of_attachement" + j, item.getTimestamps()[j]);
                    }
                }
                // getIds fills the ownerid columns read back as owner_id.
                if (item.getIds() != null) {
                    value.put("ownerid_of_attachement_size", item.getIds().length);
                    int length = item.getIds().length;
                    if (length >= 9) length = 9;
                    for (int j = 0; j < length; j++) {
                        value.put("ownerid_of_attachement" + j, item.getIds()[j]);
                    }
                }
                // Unlike the blocks above, this one stores the capped length, so the size column
                // never exceeds 9 here.
                if (item.getFlags() != null) {
                    int length = item.getFlags().length;
                    if (length > 9) length = 9;
                    value.put("is_gif_of_attachement_size", length);
                    for (int j = 0; j < length; j++) {
                        value.put("is_gif_of_attachement" + j, item.getFlags()[j]);
                    }
                }
                // These two values become big_width and big_height on the first attachment in
                // getNewsfeed.
                value.put("single_image_width", item.getPageIndex());
                value.put("single_image_height", item.getPageCount());

                value.put("like_gid", item.getShareText());
                // The boolean is stored as 1 or 0 and comes back as the numeric is_like in the
                // like object.
                value.put("is_like", item.isPinned() ? 1 : 0);
                value.put("like_count", item.getLevel());

                // These share and forward columns feed both the share and status_forward objects
                // in getNewsfeed.
                value.put("sourceid_by_share", item.getExtraText());
                value.put("from_id", item.getLastUpdate());
                value.put("from_name", item.getBrief());
                value.put("url_by_share", item.getTagName());
                value.put("video_url", item.getTagType());
                value.put("vide_support", item.getTagCount());
                value.put("forward_status", item.getRecommendReason());
                value.put("owner_source_id", item.getSortTime());

                // The poi and coordinate columns feed the place object in getNewsfeed.
                value.put("id_by_poi", item.getDataVersion());
                value.put("pid_by_poi", item.getVideoUrl());
                value.put("name_by_poi", item.getPlainText());
                value.put("address_by_poi", item.getQuoteText());
                value.put("comment_by_poi", item.getQuoteAuthor());
                value.put("url_by_poi", item.getQuoteSource());
                value.put("long_itude", item.getStateTime());
                value.put("lat_itude", item.getLastModified());
                // Only rows that passed the null and type checks reach values.
                values.add(value);
            }
        }
        // If every item was skipped, this array is empty and bulkInsert is still called with it.
        ContentValues[] valuesArr = new ContentValues[values.size()];
        values.copyInto(valuesArr);
        // All rows go in one call, under the URI chosen by the same filter and flag that
        // getNewsfeed uses to read them.
        context.getContentResolver().bulkInsert(getContent_Uri(filterType, isFilter), valuesArr);
    }


    /**
     * Overwrites the stored comment preview and count for one feed row. Only the first two
     * comments are stored, and the size column records at most 2. Any null array makes
     * the method do nothing.
     */
    public void updateNewsfeedComments(Context context, String filterType, boolean isFilter, long nfId,
                                       String[] commentUsernames, String[] commentContents, long[] commentTimes, long commentCount) {
        // Each of the three arrays must also hold at least one element, since index 0 is read
        // without a length check.
        if (commentUsernames == null || commentContents == null || commentTimes == null) return;
        ContentValues value = new ContentValues();
        // Slot 0 is always overwritten, so a one-comment list replaces the first stored comment.
        value.put("username_of_comment0", commentUsernames[0]);
        value.put("content_of_comment0", commentContents[0]);
        value.put("time_of_comment0", Long.valueOf(commentTimes[0]));
        // The second slot is written only for two or more usernames; contents and times must then
        // hold a second entry too. With a single comment the old slot 1 columns keep their values,
        // but the size column becomes 1, so getNewsfeed no longer reads them.
        if (commentUsernames.length > 1) {
            value.put("username_of_comment1", commentUsernames[1]);
            value.put("content_of_comment1", commentContents[1]);
            value.put("time_of_comment1", Long.valueOf(commentTimes[1]));
        }
        // The size is capped at 2 to match the two comment columns that getNewsfeed reads.
        value.put("username_of_comment_size", Integer.valueOf(Math.min(commentUsernames.length, 2)));
        // The total comment count is written apart from the preview, so it can exceed the two
        // stored comments.
        value.put("comment_count", Long.valueOf(commentCount));
        // Only the row whose id column equals nfId is updated; the id is bound as a string
        // argument.
        String WHERE_CLAUSE_ID_EQUAL = " id =? ";
        String id = String.valueOf(nfId);
        String[] selectionArgs = new String[]{id};
        // Writes to the URI chosen by the same filter and flag that saveNewsfeed and getNewsfeed
        // use, so the change shows up on the next read of that filter.
        context.getContentResolver().update(getContent_Uri(filterType, isFilter), value, WHERE_CLAUSE_ID_EQUAL, selectionArgs);
    }

    /**
     * Overwrites the play count of one feed row's voice.
     */
    public void updateNewsfeedVoicePlayCount(Context context, String filterType, boolean isFilter, long nfId, int voicePlayCount) {
        String logInfo = "xyz, @updateNewsfeedVoicePlayCount, voicePlayCount=" + voicePlayCount;
        ContentValues value = new ContentValues();
        // view_count is the column getNewsfeed returns as voice_count inside the top-level voice
        // object.
        value.put("view_count", voicePlayCount);
        String WHERE_CLAUSE_ID_EQUAL = " id =? ";
        String id = String.valueOf(nfId);
        String[] selectionArgs = new String[]{id};
        // Matches rows by the id column, as the other single-row methods do.
        context.getContentResolver().update(getContent_Uri(filterType, isFilter), value, WHERE_CLAUSE_ID_EQUAL, selectionArgs);
    }
}
