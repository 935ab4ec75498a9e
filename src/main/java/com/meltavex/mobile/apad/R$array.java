/*
 * Holds the int identifiers for array resources, one public static final field per name, read
 * directly by callers with no methods or shared state in between. The 42 values fill the range
 * 2131296256 to 2131296297, with each number used once, but the declaration order does not follow
 * the value order.
 */
package com.meltavex.mobile.apad;

/**
 * Holds only static constants, and the compiler inlines their values into the classes that
 * reference them, so changing a value here also requires recompiling those classes.
 */
public final class R$array {
    /**
     * First in the list but valued 2131296286; the lowest value, 2131296256, belongs to
     * desktop_title_popup further down.
     */
    public static final int app_info_items = 2131296286;
    public static final int chat_telephone_operations = 2131296292;
    public static final int chat_telephone_save2contact_operations = 2131296293;
    public static final int contact_syncinfo_title = 2131296296;
    public static final int debug_config_label = 2131296287;
    public static final int desktop_list_head_strings = 2131296269;
    public static final int desktop_list_item_action_strings = 2131296273;
    public static final int desktop_list_item_application_strings = 2131296272;
    public static final int desktop_list_item_favorite_strings = 2131296270;
    public static final int desktop_list_item_friends_list_strings = 2131296271;
    public static final int desktop_title_popup = 2131296256;
    public static final int effect_items = 2131296294;
    public static final int filter_list_items = 2131296295;
    public static final int guide_complete_info_personTypes = 2131296283;
    public static final int guide_complete_info_schoolTypes = 2131296282;
    public static final int guide_rec_complete_info = 2131296284;
    public static final int long_click_chatsession_group_items = 2131296263;
    public static final int long_click_chatsession_lbs_freshman_group_items = 2131296264;
    public static final int long_click_chatsession_lbsgroup_system_message_items = 2131296265;
    public static final int long_click_chatsession_public_account_items = 2131296262;
    public static final int long_click_chatsession_single_items = 2131296261;
    public static final int main_tab_fragment_strings = 2131296276;
    public static final int newsfeed_type_strings = 2131296277;
    /**
     * Declared after newsfeed_type_strings yet numbered lower, 2131296274 against 2131296277, so
     * the position of a field in this list is no guide to its value.
     */
    public static final int nearby_tabs_title = 2131296274;
    public static final int photo_get_events = 2131296279;
    public static final int profile_tab_fragment_strings = 2131296275;
    public static final int publisher_image_events = 2131296278;
    public static final int select_chat_coolemj_items = 2131296260;
    public static final int select_chat_feed_message_items = 2131296259;
    public static final int select_chat_image_items = 2131296266;
    public static final int select_chat_text_items = 2131296258;
    public static final int select_chat_voice_items = 2131296257;
    public static final int shareView_multi_title_popup = 2131296267;
    public static final int shareView_single_title_popup = 2131296268;
    public static final int sound_white_list = 2131296297;
    public static final int uploadsound56_pic_get_events = 2131296280;
    public static final int uploadsound56_pic_remove_events = 2131296281;
    public static final int user_gender = 2131296285;
    public static final int v5_10_day_of_week = 2131296291;
    public static final int v5_10_mark_category_list = 2131296290;
    public static final int v5_10_mark_xiaohuangji_words_list = 2131296289;
    /**
     * No value repeats across the 42 fields, so any of them can sit side by side as case labels in
     * a single switch.
     */
    public static final int weather_detail = 2131296288;
}
