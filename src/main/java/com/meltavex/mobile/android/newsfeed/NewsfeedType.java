/*
 * Shared integer feed type codes, plus the Intent action names and extra keys that feed screens
 * use to announce deleted, updated or refreshed items. As interface constants they are
 * compile-time values copied into every class that reads them, so changing one means rebuilding
 * its users. A class that implements the interface can use them without qualification. Each action
 * string must match exactly on the broadcasting side and on the receiving side.
 */
package com.meltavex.mobile.android.newsfeed;

public interface NewsfeedType {
    /**
     * Each FEED_TYPE_n constant equals n, except FEED_TYPE_708_NOT_CHANGE. All the codes are
     * distinct, so any of them can appear together as switch labels; keep new codes distinct.
     */
    public static final int FEED_TYPE_0 = 0;
    public static final int FEED_TYPE_102 = 102;
    public static final int FEED_TYPE_103 = 103;
    public static final int FEED_TYPE_104 = 104;
    public static final int FEED_TYPE_107 = 107;
    public static final int FEED_TYPE_110 = 110;
    public static final int FEED_TYPE_1216 = 1216;
    public static final int FEED_TYPE_1209 = 1209;
    public static final int FEED_TYPE_1213 = 1213;
    public static final int FEED_TYPE_1221 = 1221;

    public static final int FEED_TYPE_411 = 411;
    public static final int FEED_TYPE_8201 = 8201;

    public static final int FEED_TYPE_8199 = 8199;
    public static final int FEED_TYPE_8197 = 8197;
    public static final int FEED_TYPE_8905 = 8905;
    public static final int FEED_TYPE_8906 = 8906;
    public static final int FEED_TYPE_1215 = 1215;
    

    public static final int FEED_TYPE_501 = 501;

    public static final int FEED_TYPE_502 = 502;
    public static final int FEED_TYPE_504 = 504;
    public static final int FEED_TYPE_601 = 601;
    public static final int FEED_TYPE_701 = 701;

    /**
     * Its value is 9006, filling the gap between FEED_TYPE_9005 and FEED_TYPE_9007, not 708.
     */
    public static final int FEED_TYPE_708_NOT_CHANGE = 9006;
    public static final int FEED_TYPE_709 = 709;
    public static final int FEED_TYPE_8002 = 8002;
    public static final int FEED_TYPE_8022 = 8022;
    public static final int FEED_TYPE_8023 = 8023;
    public static final int FEED_TYPE_8024 = 8024;
    public static final int FEED_TYPE_8025 = 8025;
    public static final int FEED_TYPE_8026 = 8026;
    public static final int FEED_TYPE_8027 = 8027;
    public static final int FEED_TYPE_8028 = 8028;
    public static final int FEED_TYPE_8029 = 8029;
    public static final int FEED_TYPE_8004 = 8004;


    public static final int FEED_TYPE_8001 = 8001;
    public static final int FEED_TYPE_8003 = 8003;

    
    public static final int FEED_TYPE_9000 = 9000;
    public static final int FEED_TYPE_9001 = 9001;
    public static final int FEED_TYPE_9002 = 9002;
    public static final int FEED_TYPE_9003 = 9003;
    public static final int FEED_TYPE_9004 = 9004;
    public static final int FEED_TYPE_9005 = 9005;
    public static final int FEED_TYPE_9007 = 9007;
    public static final int FEED_TYPE_9008 = 9008;
    public static final int FEED_TYPE_9009 = 9009;

    public static final int FEED_TYPE_9011 = 9011;

    public static final int FEED_TYPE_1101 = 1101;

    public static final int FEED_TYPE_1104 = 1104;

    public static final int FEED_TYPE_8020 = 8020;

    public static final int FEED_TYPE_2002 = 2002;
    public static final int FEED_TYPE_2003 = 2003;
    public static final int FEED_TYPE_2004 = 2004;
    public static final int FEED_TYPE_2005 = 2005;
    public static final int FEED_TYPE_2006 = 2006;
    public static final int FEED_TYPE_2008 = 2008;
    public static final int FEED_TYPE_2009 = 2009;
    public static final int FEED_TYPE_2012 = 2012;
    public static final int FEED_TYPE_2015 = 2015;
    public static final int FEED_TYPE_2013 = 2013;

    public static final int FEED_TYPE_2032 = 2032;
    public static final int FEED_TYPE_2035 = 2035;
    public static final int FEED_TYPE_2036 = 2036;
    public static final int FEED_TYPE_2038 = 2038;
    
    /**
     * These keys carry no package prefix, so they are only unique within the extras of a single
     * Intent or Bundle.
     */
    public static final String PID_KEY = "PID";
    
    public static final String TALK_FEED_ID_KEY = "TALK_FEED_ID";
    public static final String TALK_FEED_SESSION_KEY = "TALK_FEED_SESSION";
    
    /**
     * This action name, unlike every other action here, has no dotted package prefix.
     */
    public static final String UPDATE_FEED_VOICE_COUNT_ACTION_NAME = "UPDATE_FEED_VOICE_COUNT_ACTION";
    public static final String UPDATE_FEED_VOICE_COUNT_NAME = "UPDATE_FEED_VOICE_COUNT";
    
    /**
     * Actions and their keys are grouped by name: DELETE_FEED_ACTION goes with DELETE_FEED_ID_KEY,
     * and UPDATE_FEED_ACTION goes with the four UPDATE_FEED_*_KEY names below it.
     */
    public static final String DELETE_FEED_ACTION = "com.meltavex.mobile.android.DELETE_FEED_ACTION";
    public static final String DELETE_FEED_ID_KEY = "DELETE_FEED_ID";

    public static final String UPDATE_FEED_ACTION = "com.meltavex.mobile.android.UPDATE_FEED_ACTION";
    public static final String UPDATE_FEED_ID_KEY = "UPDATE_FEED_ID";
    public static final String UPDATE_FEED_CONTENT_KEY = "UPDATE_FEED_CONTENT";
    public static final String UPDATE_FEED_TIME_KEY = "UPDATE_FEED_TIME";
    public static final String UPDATE_FEED_COMMENT_COUNT_KEY = "UPDATE_FEED_COMMENT_COUNT";

    /**
     * FEED_TO_TALK_ACTION has no key of its own here; the TALK_FEED_* keys above are the ones
     * whose names match it.
     */
    public static final String FEED_TO_TALK_ACTION = "com.meltavex.mobile.android.FEED_TO_TALK_ACTION";

    //个人页删除新鲜事ACTION
    public static final String DELETE_PROFILE_STATUS_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_STATUS";
    public static final String DELETE_PROFILE_STATUS_ID_KEY = "DELETE_PROFILE_STATUS_ID";
    
    /**
     * The profile delete actions share the prefix com.meltavex.mobile.android.DELETE_PROFILE_ and
     * each has its own _ID_KEY. An IntentFilter matches whole action strings, so a receiver must
     * list each action separately.
     */
    public static final String DELETE_PROFILE_VISITOR_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_VISITOR";
    public static final String DELETE_PROFILE_VISITOR_ID_KEY = "DELETE_PROFILE_VISITOR_ID";
    public static final String DELETE_PROFILE_ALBUM_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_ALBUM";
    public static final String DELETE_PROFILE_ALBUM_ID_KEY = "DELETE_PROFILE_ALBUM_ID";
    public static final String DELETE_PROFILE_BLOG_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_BLOG";
    public static final String DELETE_PROFILE_BLOG_ID_KEY = "DELETE_PROFILE_BLOG_ID";
    public static final String DELETE_PROFILE_GOSSIP_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_GOSSIP";
    public static final String DELETE_PROFILE_GOSSIP_ID_KEY = "DELETE_PROFILE_GOSSIP_ID";
    public static final String DELETE_PROFILE_SHARE_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_SHARE";
    public static final String DELETE_PROFILE_SHARE_ID_KEY = "DELETE_PROFILE_SHARE_ID";
    public static final String DELETE_PROFILE_COLLECTION_ACTION = "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
    public static final String DELETE_PROFILE_COLLECTION_ID_KEY = "DELETE_PROFILE_COLLECTION_ID";    
    
    /**
     * This action uses the com.meltavex.mobile.apad prefix, not com.meltavex.mobile.android.
     */
    public static final String REFRESH_PROFILE_GOSSIP_ACTION = "com.meltavex.mobile.apad.REFRESH_PROFILE_GOSSIP";
}
