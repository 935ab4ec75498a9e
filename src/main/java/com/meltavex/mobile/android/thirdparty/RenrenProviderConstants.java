/*
 * Holds the column names, MIME types and content URIs that RenrenProvider and its clients share,
 * grouped into a public interface per table plus the protected column interfaces they extend. Each
 * public interface pairs a contentUri, whose path the provider's UriMatcher registers, with a
 * notificationUri on a separate *_notification path that the provider only notifies and never
 * matches. Because the table interfaces extend BaseColumns, _ID is the "_id" primary key that item
 * URIs append.
 */
package com.meltavex.mobile.android.thirdparty;

import android.net.Uri;
import android.provider.BaseColumns;

public class RenrenProviderConstants {
    // for DB management
    private static String databaseName = "renren_ts.db";
    /**
     * These hold the same file name and version that DatabaseHelper passes to SQLiteOpenHelper as
     * separate literals, so changing one here does not change the other.
     */
    private static int databaseVersion = 12;
    
    // for uri management
    private static String contentScheme = "content://";
    /**
     * Must equal the authority registered in RenrenProvider's UriMatcher, or none of the URIs
     * built below will match.
     */
    private static String authority = "com.meltavex.mobile.apad.thirdparty.provider";
    
    private static String newsFeedPath = "news_feed";
    /**
     * Notification paths are not registered in the provider's UriMatcher. They serve only as keys
     * for observers, and querying or writing them throws Unknown URI.
     */
    private static String newsFeedNotificationPath = "news_feed_notification";
    private static String friendsInfoPath = "friends_info";
    private static String friendsInfoNotificationPath = "friends_info_notification";
    private static String myStatusPath = "my_status";
    private static String myStatusNotificationPath = "my_status_notification";
    /**
     * Setting URIs are built as setting/<sub-path>, giving setting/display_text and
     * setting/status, the two setting paths the provider matches.
     */
    private static String settingPath = "setting";
    private static String displayTextPath = "display_text";
    private static String displayTextNotificationPath = "display_text_notification";
    private static String statusPath = "status";
    private static String statusNotificationPath = "status_notification";
    
    /**
     * Clients use contentUri for CRUD and append an id for a single row, for example
     * .../news_feed/7. The provider's news-feed collection query applies defaultSortOrder when no
     * sortOrder is given.
     */
    public interface NewsFeed extends BaseColumns, NewsFeedColumns {
        // Content Provider MIME types
        public static final String contentType = "vnd.android.cursor.dir/newsfeed";
        
        // Default sort order
        public static final String defaultSortOrder = "_id ASC";
        
        //Content Item URI
        public static final Uri contentUri =
            Uri.parse(contentScheme + authority + "/" + newsFeedPath);
        public static final Uri notificationUri =
            Uri.parse(contentScheme + authority + "/" + newsFeedNotificationPath);
    }
    
    /**
     * Of these names, only picUrl, idColumn, the import and update times, timeColumn, nameColumn,
     * contentColumn, previewContent, typeColumn and userIdColumn are created in the newsfeed
     * table; values keyed by the others have no column there.
     */
    protected interface NewsFeedColumns extends BaseColumns {
        public static final String picUrl = "pic_url";
       
        public static final String idColumn = "_id";
        public static final String importTimeColumn = "import_time";
        public static final String updateTimeColumn = "update_time";
        
        public static final String timeColumn = "time";
        public static final String imageColumn = "image";
        public static final String nameColumn = "name";
        public static final String contentColumn = "content";
        public static final String previewContent = "preview_content";
        public static final String individualExtraImage = "individual_extra_image";
        public static final String showExtraImage = "show_extra_image";
        public static final String unread = "unread";
        public static final String userIdColumn = "user_id";
        public static final String userNameColumn = "user_name";
        public static final String shareUid = "share_uid";
        public static final String typeColumn = "type";
        public static final String feedId  = "feed_id";
        public static final String contentId = "content_id";
        public static final String picId = "pic_id";
        public static final String albumName = "album_name";
        public static final String replyCount = "reply_count";
        public static final String titleColumn = "title";
        public static final String headUrlColumn = "head_url";
    }

    /**
     * Column names for the extra news-feed fields in DatabaseHelper's CREATE TABLE. Several repeat
     * strings from NewsFeedColumns (such as _id, name, time, pic_url, head_url, import_time), so
     * either constant addresses the same column. uniqueId is the column "id", which is distinct
     * from the "_id" row key.
     */
    protected interface NewsFeedForTS extends BaseColumns {
        public static final String attachementSrc = "attachement_src";
        public static final String shareUrl = "share_url";
        public static final String placeAddress = "place_address";
        public static final String longitude = "longitude";
        public static final String latitude = "latitude";
        public static final String statusForwardStatus = "status_forward_status";
        
        public static final String videoUrl = "video_url";
        public static final String videoSupport = "video_support";
        
        public static final String idColumn = "_id";
        public static final String originTitle = "origin_title";
        public static final String commentCount = "comment_count";
        public static final String headUrl = "head_url";
        public static final String uniqueId = "id";
        public static final String nameColumn = "name";
        public static final String contentColumn = "content";                
        public static final String timeColumn = "time";  
        public static final String sourceId = "source_id";
        public static final String prefix = "prefix";
        public static final String userIdColumn = "user_id";        
        public static final String typeColumn = "type";
        public static final String originType = "origin_type";
        public static final String attachementOwnerId = "attachement_owner_id";
        public static final String attachementMediaId = "attachement_media_id";
        public static final String attachementType = "attachement_type";
        public static final String picUrlColumn = "pic_url";        
        public static final String shareOwnerName = "share_owner_name";
        public static final String shareOwnerId = "share_owner_id";
        public static final String shareSourceId = "share_source_id";
        public static final String placePname = "place_pname";
        public static final String placeId = "place_id";
        public static final String placePid = "place_pid";
        public static final String importTimeValue = "import_time";
        public static final String updateTimeValue = "update_time";
        public static final String previewContentColumn = "preview_content";
    }
    
    /**
     * RenrenProvider.query does not apply this defaultSortOrder, because it passes no order for
     * friend-info queries.
     */
    public interface FriendsInfo extends BaseColumns, FriendsInfoColumns {
        // Content Provider MIME types
        public static final String contentType = "vnd.android.cursor.dir/friends_info";
        
        // Default sort order
        public static final String defaultSortOrder = "_id ASC";
        
        //Content Item URI
        public static final Uri contentUri =
            Uri.parse(contentScheme + authority + "/" + friendsInfoPath);
        public static final Uri notificationUri =
            Uri.parse(contentScheme + authority + "/" + friendsInfoNotificationPath);
    }
    
    /**
     * userId is the unique key of the friendinfo table; inserting a row with an existing userId
     * replaces the old row.
     */
    protected interface FriendsInfoColumns extends BaseColumns {
    	public static final String userId = "user_id";
    	public static final String userName = "user_name";
    	public static final String userImage = "user_image";
    	public static final String userTel = "user_tel";
    	public static final String userCompany = "user_company";
    	public static final String userAddr = "user_addr";
    	public static final String userGroup = "user_group";
    	public static final String userLastStatus = "user_last_status";
    	public static final String userLastTime = "user_last_time";
    }
    
    /**
     * Inserting through contentUri stamps displayTime and importTime and sends statusText to
     * ServiceProvider.publishStatus.
     */
    public interface MyStatus extends BaseColumns, MyStatusColumns {
        // Content Provider MIME types
        public static final String contentType = "vnd.android.cursor.dir/my_status";
        
        // Default sort order
        public static final String defaultSortOrder = "_id ASC";
        
        //Content Item URI
        public static final Uri contentUri =
            Uri.parse(contentScheme + authority + "/" + myStatusPath);
        public static final Uri notificationUri =
            Uri.parse(contentScheme + authority + "/" + myStatusNotificationPath);
    }
    
    /**
     * statusText maps to the column named "status".
     */
    protected interface MyStatusColumns extends BaseColumns {
    	public static final String statusText = "status";
    	public static final String importTime = "import_time";
    	public static final String displayTime = "display_time";
    }
    
    /**
     * These URIs have no backing table: the provider reports Setting.contentType for both and
     * returns a null cursor when they are queried.
     */
    public interface Setting {
        public static final String contentType = "vnd.android.cursor.dir/setting";
        
        public interface Subtext extends SettingSubtextColumns {
            // Content Item URI
            public static final Uri displayTextUri =
                Uri.parse(contentScheme + authority + "/" + settingPath + "/" + displayTextPath);
            public static final Uri displayTextNotificationUri =
                Uri.parse(contentScheme + authority + "/" + settingPath + "/" + displayTextNotificationPath);            
        }
        
        public interface Status extends SettingStatusColumns {
            // Content Item URI
            public static final Uri statusUri =
                Uri.parse(contentScheme + authority + "/" + settingPath + "/" + statusPath);
            public static final Uri statusNotificationUri =
                Uri.parse(contentScheme + authority + "/" + settingPath + "/" + statusNotificationPath); 
        }
    }
    
    /**
     * No table in DatabaseHelper has these setting columns; they only name values that go with the
     * setting URIs.
     */
    protected interface SettingSubtextColumns {
        public static final String settingText = "setting_text"; 
    }
    
    protected interface SettingStatusColumns {
        public static final String setupCompleted = "setup_completed"; 
    }
}
