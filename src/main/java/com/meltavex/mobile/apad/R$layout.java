/*
 * Maps each layout name to a fixed int resource id, so code can name a layout through a Java field
 * instead of a raw number. The class holds only public static final int fields, with no methods
 * and no instance state. Every value is 0x7f030000 plus the field's zero-based position in the
 * list, so the 488 ids run from 0x7f030000 to 0x7f0301e7 with no gaps and no repeats. Each field
 * is a constant variable in the Java language, so code compiled against it embeds the number
 * itself; changing a value here reaches callers only when they are compiled again.
 */
package com.meltavex.mobile.apad;

/**
 * Declared final and holding only static members, so it cannot be subclassed and no instance is
 * ever needed to read a field. Every field is primitive, static and final, so its value is fixed
 * once the class is initialized and cannot be changed through this class at run time.
 */
public final class R$layout {
    /**
     * First entry, index 0, so its id equals the base 0x7f030000, which is 2130903040 in decimal.
     * The high byte 0x7f is the package byte Android uses for an application's own resources. The
     * next byte, 0x03, is shared by every field below, so all of them fall in one resource type;
     * only the low 16 bits change from field to field.
     */
    public static final int about_text_view = 0x7f030000;
    public static final int action_item = 0x7f030001;
    public static final int add_friend_verify = 0x7f030002;
    /**
     * The three valleto_test_ fields sit between add_friend_verify and atfreq_friends_layout,
     * although their names would not sort there. A field's position therefore cannot be found from
     * its name by alphabetical search. Their indices 3, 4 and 5 give the ids 0x7f030003 through
     * 0x7f030005.
     */
    public static final int valleto_test_camera_capture = 0x7f030003;
    public static final int valleto_test_html5_main = 0x7f030004;
    public static final int valleto_test_newsfeed_popup_item = 0x7f030005;
    public static final int atfreq_friends_layout = 0x7f030006;
    public static final int audio_controller = 0x7f030007;
    public static final int audio_controller_feed_comment = 0x7f030008;
    public static final int audio_controller_for_comment = 0x7f030009;
    public static final int audio_controller_for_photo = 0x7f03000a;
    public static final int backpdesktop_list = 0x7f03000b;
    public static final int base_view_image = 0x7f03000c;
    public static final int bg_select_grid_item_layout = 0x7f03000d;
    public static final int blogeditor = 0x7f03000e;
    public static final int blogs = 0x7f03000f;
    /**
     * Index 16 is the first that needs a second hex digit in the entry: 16 is 0x10, which gives
     * 0x7f030010. The value still rises by exactly one per declaration, as it does through the
     * whole class.
     */
    public static final int c_chat_activity = 0x7f030010;
    public static final int c_chatlist_header = 0x7f030011;
    public static final int c_progress_dialog_content = 0x7f030012;
    public static final int chat_audio_pop = 0x7f030013;
    public static final int chat_contact_friend_fragment_root = 0x7f030014;
    public static final int chat_contact_item = 0x7f030015;
    public static final int chat_main_layout = 0x7f030016;
    public static final int chat_poi_map_root = 0x7f030017;
    public static final int chat_session_lbs_group_item = 0x7f030018;
    public static final int chat_session_screen_list_item = 0x7f030019;
    /**
     * Worked check of the position rule: this is the 27th field, at zero-based index 26. Since 26
     * is 0x1a in hex, the id is 0x7f030000 + 0x1a = 0x7f03001a.
     */
    public static final int comment_publisher_operation_bar = 0x7f03001a;
    public static final int comments_without_head = 0x7f03001b;
    public static final int common_publisher_layout = 0x7f03001c;
    /**
     * The contact_assist_ fields run without a break from index 29 (0x1d) to index 48 (0x30),
     * twenty fields in all. The shared prefix is only a matter of naming: nothing in the class
     * links these fields beyond their adjacent values.
     */
    public static final int contact_assist_backup = 0x7f03001d;
    public static final int contact_assist_backup_list_item = 0x7f03001e;
    public static final int contact_assist_backup_list_item_contact = 0x7f03001f;
    public static final int contact_assist_backup_list_item_header_cloud = 0x7f030020;
    public static final int contact_assist_backup_list_item_header_to_add = 0x7f030021;
    public static final int contact_assist_backup_list_item_header_to_remove = 0x7f030022;
    public static final int contact_assist_backup_list_item_more = 0x7f030023;
    public static final int contact_assist_backup_page_differ_comparing = 0x7f030024;
    public static final int contact_assist_backup_page_differ_result = 0x7f030025;
    public static final int contact_assist_backup_page_finisher = 0x7f030026;
    public static final int contact_assist_backup_page_loading = 0x7f030027;
    public static final int contact_assist_backup_page_welcome = 0x7f030028;
    public static final int contact_assist_bottom_top_line = 0x7f030029;
    public static final int contact_assist_function_item = 0x7f03002a;
    public static final int contact_assist_import = 0x7f03002b;
    public static final int contact_assist_import_progress = 0x7f03002c;
    public static final int contact_assist_layout = 0x7f03002d;
    public static final int contact_assist_settings = 0x7f03002e;
    public static final int contact_assist_settings_backup_days_item = 0x7f03002f;
    public static final int contact_assist_settings_item = 0x7f030030;
    public static final int contact_select_grid_item_layout = 0x7f030031;
    public static final int container_layout = 0x7f030032;
    /**
     * Index 51, 0x33. Values are assigned by position, so an id says nothing about its name. No
     * two names share an id here, because each position is used once.
     */
    public static final int custom_alert_dialog = 0x7f030033;
    public static final int debug_custom_view = 0x7f030034;
    public static final int debug_info_list_item_view = 0x7f030035;
    public static final int debug_tool_view = 0x7f030036;
    public static final int desktop_flipper = 0x7f030037;
    public static final int desktop_list = 0x7f030038;
    public static final int desktop_profile = 0x7f030039;
    public static final int doodle_main_layout = 0x7f03003a;
    public static final int download_list = 0x7f03003b;
    public static final int download_list_item = 0x7f03003c;
    public static final int emotion = 0x7f03003d;
    public static final int emotion_item = 0x7f03003e;
    public static final int feed_list_advertisement_header = 0x7f03003f;
    public static final int feed_share_dialog = 0x7f030040;
    public static final int flip_right_view = 0x7f030041;
    public static final int flipper_head = 0x7f030042;
    public static final int flipper_head_12_18_back = 0x7f030043;
    public static final int flipper_headdemo1 = 0x7f030044;
    /**
     * The decimal form of any id is the base 2130903040 plus the index. Here that is 2130903040 +
     * 69 = 2130903109, which is what a log or debugger shows when it prints this int in base ten.
     */
    public static final int fragment_tabs_pager = 0x7f030045;
    public static final int freq_friend = 0x7f030046;
    public static final int friend_fragment_root = 0x7f030047;
    public static final int gifpopwindow = 0x7f030048;
    public static final int group_barcode_layout = 0x7f030049;
    public static final int group_chat_bg_setting = 0x7f03004a;
    public static final int group_chat_info = 0x7f03004b;
    public static final int group_chat_setting = 0x7f03004c;
    public static final int group_name_edit = 0x7f03004d;
    public static final int group_select_grid_item_layout = 0x7f03004e;
    public static final int guid_append_item_template = 0x7f03004f;
    public static final int help_text_view = 0x7f030050;
    public static final int hot_share_item = 0x7f030051;
    public static final int hotshare_fragment_root = 0x7f030052;
    public static final int hotshare_huati_tab = 0x7f030053;
    public static final int hotshare_recommend_album_row = 0x7f030054;
    public static final int hotshare_recommend_blog_item = 0x7f030055;
    public static final int hotshare_recommend_fragment_root = 0x7f030056;
    public static final int hotshare_recommend_tabline = 0x7f030057;
    public static final int hotshare_recommend_tabline_item = 0x7f030058;
    public static final int hotshare_recommend_video_item = 0x7f030059;
    public static final int hotshare_recommend_video_row = 0x7f03005a;
    public static final int hotshare_tabs_fragment_root = 0x7f03005b;
    public static final int imageviewer_loading = 0x7f03005c;
    public static final int k_comment_activity_template = 0x7f03005d;
    public static final int k_comment_item_template = 0x7f03005e;
    public static final int k_friend_item = 0x7f03005f;
    public static final int list_group_header = 0x7f030060;
    public static final int load_more_item = 0x7f030061;
    public static final int login_account_dropdown_item = 0x7f030062;
    public static final int logout_timescape = 0x7f030063;
    /**
     * Index 100 is 0x64, so main is 0x7f030064, or 2130903140 in decimal. The short name gives it
     * no special role in this class; it is numbered like any other field.
     */
    public static final int main = 0x7f030064;
    public static final int media_player = 0x7f030065;
    public static final int mini_publisher_background_view = 0x7f030066;
    public static final int mini_publisher_layout = 0x7f030067;
    public static final int mini_publisher_photo_layout = 0x7f030068;
    public static final int mini_publisher_voice_popup__layout = 0x7f030069;
    public static final int multiupload_imageviewer_backicon = 0x7f03006a;
    public static final int multiupload_imageviewer_bottom = 0x7f03006b;
    public static final int my_linear_demo = 0x7f03006c;
    public static final int myself_barcode_layout = 0x7f03006d;
    public static final int new_pull_update_header = 0x7f03006e;
    public static final int news_birthday_popupwindow = 0x7f03006f;
    public static final int news_first_item = 0x7f030070;
    public static final int news_fragment_root = 0x7f030071;
    public static final int newsfeed_fragment_root = 0x7f030072;
    /**
     * A field whose name extends another's gets its own consecutive id: this one follows
     * newsfeed_fragment_root at index 114 and takes index 115, or 0x73. The two are separate
     * constants, and a caller picks between them only by name.
     */
    public static final int newsfeed_fragment_root_new = 0x7f030073;
    public static final int notic_add_more = 0x7f030074;
    public static final int numberpicker_item = 0x7f030075;
    public static final int pad_desktop_layout = 0x7f030076;
    public static final int password_input = 0x7f030077;
    public static final int photo_gif_view = 0x7f030078;
    public static final int photos_show_layout = 0x7f030079;
    public static final int places_friends_listview_item_layout = 0x7f03007a;
    public static final int places_listview_head = 0x7f03007b;
    public static final int pop_window = 0x7f03007c;
    public static final int popupwindowforads = 0x7f03007d;
    public static final int profile_container = 0x7f03007e;
    public static final int profile_edit_home_town_layout = 0x7f03007f;
    public static final int profile_header = 0x7f030080;
    public static final int profile_loadgressbar = 0x7f030081;
    public static final int profile_page_info = 0x7f030082;
    public static final int profile_person_info = 0x7f030083;
    public static final int profile_visitor_detail_item = 0x7f030084;
    public static final int pull_down_head = 0x7f030085;
    public static final int pulldown_footer = 0x7f030086;
    public static final int pulldown_item = 0x7f030087;
    public static final int pulldown_listview_emptyview = 0x7f030088;
    public static final int quickaction = 0x7f030089;
    public static final int ram_add_more_account_reject_activity = 0x7f03008a;
    public static final int ram_auth_activity = 0x7f03008b;
    /**
     * The three rapid_widget_layout_ fields take indices 140, 141 and 142 (0x8c to 0x8e). Their
     * order follows the declarations, not any size order the suffixes might suggest.
     */
    public static final int rapid_widget_layout_big = 0x7f03008c;
    public static final int rapid_widget_layout_middle = 0x7f03008d;
    public static final int rapid_widget_layout_small = 0x7f03008e;
    /**
     * The ten recent_photo_item_ fields, at indices 143 to 152 (0x8f to 0x98), list their number
     * words in alphabetical order rather than counting order. As a result, recent_photo_item_one
     * is 0x7f030094 and recent_photo_item_two is 0x7f030098, so none of these ids can be derived
     * from the number spelled in its name.
     */
    public static final int recent_photo_item_base = 0x7f03008f;
    public static final int recent_photo_item_eight = 0x7f030090;
    public static final int recent_photo_item_five = 0x7f030091;
    public static final int recent_photo_item_four = 0x7f030092;
    public static final int recent_photo_item_nine = 0x7f030093;
    public static final int recent_photo_item_one = 0x7f030094;
    public static final int recent_photo_item_seven = 0x7f030095;
    public static final int recent_photo_item_six = 0x7f030096;
    public static final int recent_photo_item_three = 0x7f030097;
    public static final int recent_photo_item_two = 0x7f030098;
    public static final int recent_photos_fragment_layout = 0x7f030099;
    public static final int recent_session_lbs_list_item = 0x7f03009a;
    public static final int recent_session_list_item = 0x7f03009b;
    public static final int recommend_friends = 0x7f03009c;
    /**
     * Index 157 gives 0x9d. Hex digits a to f show up in the entry byte as the count passes each
     * multiple of sixteen plus ten, with no special meaning. For example, 157 = 9 × 16 + 13, which
     * gives the digits 9 and d.
     */
    public static final int renren_base_layout = 0x7f03009d;
    public static final int renren_dialog = 0x7f03009e;
    public static final int replace_background = 0x7f03009f;
    public static final int replace_background_item = 0x7f0300a0;
    public static final int s_overlay = 0x7f0300a1;
    public static final int screen = 0x7f0300a2;
    public static final int search_edittext = 0x7f0300a3;
    public static final int second_fragment_layout = 0x7f0300a4;
    public static final int second_menu = 0x7f0300a5;
    public static final int secondary_bar_layout = 0x7f0300a6;
    public static final int select_college_item = 0x7f0300a7;
    public static final int sepcial_newsfeed_notice_item = 0x7f0300a8;
    public static final int sepcial_newsfeed_notice_layout = 0x7f0300a9;
    public static final int sepical_newsfeed_notice_setting_layout = 0x7f0300aa;
    public static final int somephoto_item_layout = 0x7f0300ab;
    public static final int sound_record_view = 0x7f0300ac;
    public static final int sso_base_title_layout = 0x7f0300ad;
    public static final int sso_login = 0x7f0300ae;
    public static final int sso_regedit_page = 0x7f0300af;
    public static final int sso_switchover_account = 0x7f0300b0;
    /**
     * Index 177, 0xb1, or 2130903217 in decimal. A value can be checked against its line by
     * subtracting 0x7f030000 and comparing the result with the number of fields declared above it.
     */
    public static final int status_bar_ongoing_event_progress_bar = 0x7f0300b1;
    public static final int swipe_layout = 0x7f0300b2;
    public static final int tab_mini = 0x7f0300b3;
    public static final int tabbar = 0x7f0300b4;
    public static final int tabmain = 0x7f0300b5;
    public static final int test_html5_profile = 0x7f0300b6;
    public static final int test_local_encode_layout = 0x7f0300b7;
    public static final int test_news_push_layout = 0x7f0300b8;
    public static final int tips = 0x7f0300b9;
    public static final int titlebar = 0x7f0300ba;
    public static final int toolbar = 0x7f0300bb;
    public static final int upload_photo_cancel = 0x7f0300bc;
    public static final int upload_photo_notification = 0x7f0300bd;
    public static final int upload_sound56_defaultmic = 0x7f0300be;
    public static final int upload_sound56_lock_cancel = 0x7f0300bf;
    public static final int upload_sound56_recodercomplete = 0x7f0300c0;
    public static final int upload_sound56_recoderview = 0x7f0300c1;
    public static final int upload_sound56_rootview = 0x7f0300c2;
    /**
     * Index 195, 0xc3. Fields whose names start with a letter followed by digit groups are
     * numbered in the same way as every other field, with nothing extra encoded in the value.
     */
    public static final int v4_5_6_load_progressbar = 0x7f0300c3;
    public static final int v4_5_6_newsfeed_item = 0x7f0300c4;
    public static final int v4_5_6_newsfeed_item_new = 0x7f0300c5;
    public static final int v4_desktop_list = 0x7f0300c6;
    public static final int v4_second_list = 0x7f0300c7;
    /**
     * The v5_0_1_ run starts here at index 200 (0xc8) and ends at index 280 with v5_0_1web_main
     * (0x118), 81 fields in all. Partway through, the entry passes the 0xff mark.
     */
    public static final int v5_0_1_account_item = 0x7f0300c8;
    public static final int v5_0_1_add_more_item = 0x7f0300c9;
    public static final int v5_0_1_album_create = 0x7f0300ca;
    public static final int v5_0_1_base_second_list_head_view = 0x7f0300cb;
    public static final int v5_0_1_base_tabs_fragment_root = 0x7f0300cc;
    public static final int v5_0_1_base_tabs_fragment_root_top = 0x7f0300cd;
    public static final int v5_0_1_blog_content = 0x7f0300ce;
    public static final int v5_0_1_brightness_dialog = 0x7f0300cf;
    public static final int v5_0_1_chat_no_chat_list_layout = 0x7f0300d0;
    public static final int v5_0_1_chat_popupwindow = 0x7f0300d1;
    public static final int v5_0_1_chat_view_new = 0x7f0300d2;
    public static final int v5_0_1_contact_empty_logo = 0x7f0300d3;
    public static final int v5_0_1_contact_empty_view = 0x7f0300d4;
    public static final int v5_0_1_contact_get_friends = 0x7f0300d5;
    public static final int v5_0_1_contact_getfriends_listitem = 0x7f0300d6;
    public static final int v5_0_1_contact_import = 0x7f0300d7;
    public static final int v5_0_1_contact_import_listitem = 0x7f0300d8;
    public static final int v5_0_1_contact_sync_info = 0x7f0300d9;
    public static final int v5_0_1_contact_syncinfo_gridcell = 0x7f0300da;
    public static final int v5_0_1_contact_syncinfo_result = 0x7f0300db;
    public static final int v5_0_1_create_poi = 0x7f0300dc;
    public static final int v5_0_1_dialog_layout = 0x7f0300dd;
    public static final int v5_0_1_dialog_password = 0x7f0300de;
    public static final int v5_0_1_download_notification = 0x7f0300df;
    public static final int v5_0_1_download_photo_notification = 0x7f0300e0;
    public static final int v5_0_1_download_success_notification = 0x7f0300e1;
    public static final int v5_0_1_find_friends = 0x7f0300e2;
    public static final int v5_0_1_flipper_head_pop_up_white_menu_item = 0x7f0300e3;
    public static final int v5_0_1_flipper_pop_up_black_menu_item = 0x7f0300e4;
    public static final int v5_0_1_friend_add = 0x7f0300e5;
    public static final int v5_0_1_friend_at_search = 0x7f0300e6;
    public static final int v5_0_1_friend_input_span = 0x7f0300e7;
    public static final int v5_0_1_friend_item_at_title = 0x7f0300e8;
    public static final int v5_0_1_friend_item_pop = 0x7f0300e9;
    public static final int v5_0_1_friend_item_title = 0x7f0300ea;
    public static final int v5_0_1_friend_name_grid_item = 0x7f0300eb;
    public static final int v5_0_1_friend_search = 0x7f0300ec;
    public static final int v5_0_1_guide_account_register = 0x7f0300ed;
    public static final int v5_0_1_guide_perfect_information_layout = 0x7f0300ee;
    public static final int v5_0_1_guide_phone_register = 0x7f0300ef;
    public static final int v5_0_1_guide_recommend_append_name_info = 0x7f0300f0;
    public static final int v5_0_1_guide_recommend_append_person_info = 0x7f0300f1;
    public static final int v5_0_1_guide_recommend_friends = 0x7f0300f2;
    public static final int v5_0_1_guide_recommend_item = 0x7f0300f3;
    public static final int v5_0_1_guide_recommend_search_school = 0x7f0300f4;
    public static final int v5_0_1_guide_search_result_item = 0x7f0300f5;
    public static final int v5_0_1_guide_uploadphoto = 0x7f0300f6;
    public static final int v5_0_1_guide_welcome_main = 0x7f0300f7;
    public static final int v5_0_1_list_add_item = 0x7f0300f8;
    /**
     * Index 249, 0xf9. Only six entries remain before the lowest byte of the id is exhausted.
     */
    public static final int v5_0_1_login_layout = 0x7f0300f9;
    public static final int v5_0_1_nearby_activity_list_item = 0x7f0300fa;
    public static final int v5_0_1_nearby_activity_popupwindow = 0x7f0300fb;
    public static final int v5_0_1_network_error_layout = 0x7f0300fc;
    public static final int v5_0_1_new_feature_guide = 0x7f0300fd;
    public static final int v5_0_1_new_feature_image_layout = 0x7f0300fe;
    /**
     * Index 255 is 0xff, the largest entry that fits in the lowest byte alone. The next field, at
     * index 256, becomes 0x7f030100.
     */
    public static final int v5_0_1_news_all = 0x7f0300ff;
    /**
     * The entry carries into the second byte here: 0x7f0300ff + 1 = 0x7f030100. The carry stays
     * inside the low 16-bit entry part, so the 0x03 type byte and the 0x7f package byte do not
     * change. The entry part can hold up to 0xffff, far above the 487 reached at the end of the
     * class.
     */
    public static final int v5_0_1_news_friend = 0x7f030100;
    public static final int v5_0_1_newsfeed_popupwindow = 0x7f030101;
    public static final int v5_0_1_photo_new = 0x7f030102;
    public static final int v5_0_1_photo_new_adapter = 0x7f030103;
    public static final int v5_0_1_photos_item = 0x7f030104;
    public static final int v5_0_1_photos_new = 0x7f030105;
    public static final int v5_0_1_places_sub_title = 0x7f030106;
    public static final int v5_0_1_poi_empty_view = 0x7f030107;
    public static final int v5_0_1_poi_list_item = 0x7f030108;
    public static final int v5_0_1_poi_title = 0x7f030109;
    public static final int v5_0_1_profile_action_btn_popupwindow = 0x7f03010a;
    public static final int v5_0_1_profile_popupwindow = 0x7f03010b;
    public static final int v5_0_1_search = 0x7f03010c;
    public static final int v5_0_1_search_header_view = 0x7f03010d;
    public static final int v5_0_1_search_listitem = 0x7f03010e;
    public static final int v5_0_1_search_mainsite_friends = 0x7f03010f;
    public static final int v5_0_1_search_mainsite_friends_page = 0x7f030110;
    public static final int v5_0_1_select_album_list_item = 0x7f030111;
    public static final int v5_0_1_start_app_layout = 0x7f030112;
    public static final int v5_0_1_the_upload_photo_effect = 0x7f030113;
    public static final int v5_0_1_the_upload_photo_effect_item = 0x7f030114;
    public static final int v5_0_1_the_upload_photo_effect_last = 0x7f030115;
    public static final int v5_0_1_video_loading = 0x7f030116;
    public static final int v5_0_1_welcome_screen = 0x7f030117;
    public static final int v5_0_1web_main = 0x7f030118;
    /**
     * The v5_10_ fields (index 281, 0x119 onward) come before the v5_12_, v5_2_0_ and v5_7_
     * fields. The one v5_2_0_ field sits at index 296, so ids follow declaration order rather than
     * any reading of the digits in the names.
     */
    public static final int v5_10_crop_image_fragment = 0x7f030119;
    public static final int v5_10_nearby_user_item = 0x7f03011a;
    public static final int v5_10_nearby_user_profile = 0x7f03011b;
    public static final int v5_10_nearby_users = 0x7f03011c;
    public static final int v5_10_nearby_users_agreement = 0x7f03011d;
    public static final int v5_10_picture_viewer_layout = 0x7f03011e;
    public static final int v5_10_profilecover_header = 0x7f03011f;
    public static final int v5_10_profilecover_toolbar = 0x7f030120;
    public static final int v5_10_rec_app_layout = 0x7f030121;
    public static final int v5_10_watermask_activity = 0x7f030122;
    public static final int v5_10_watermask_input_text = 0x7f030123;
    public static final int v5_10_watermask_item = 0x7f030124;
    public static final int v5_12_lbsgroup_entrant_group_fragment = 0x7f030125;
    public static final int v5_12_lbsgroup_group_manage_group_barcode = 0x7f030126;
    public static final int v5_12_lbsgroup_select_school = 0x7f030127;
    public static final int v5_2_0_hotshare_popupwindow = 0x7f030128;
    /**
     * Index 297, 0x129. This starts the v5_7_ fields, which run through index 314 (0x13a) and are
     * numbered consecutively like the rest.
     */
    public static final int v5_7_gallery_activity = 0x7f030129;
    public static final int v5_7_gallery_album_activity = 0x7f03012a;
    public static final int v5_7_gallery_album_item = 0x7f03012b;
    public static final int v5_7_gallery_item = 0x7f03012c;
    public static final int v5_7_gallery_preview_item = 0x7f03012d;
    public static final int v5_7_queue_activity = 0x7f03012e;
    public static final int v5_7_queue_item = 0x7f03012f;
    public static final int v5_7_queue_notification = 0x7f030130;
    public static final int v5_7_rec_feed_layout = 0x7f030131;
    public static final int v5_7_rec_friend_layout = 0x7f030132;
    public static final int v5_7_rec_hot_feed_more = 0x7f030133;
    public static final int v5_7_rec_hot_image_layout = 0x7f030134;
    public static final int v5_7_recommend_friend_listitem = 0x7f030135;
    public static final int v5_7_recommend_mainsite_friends = 0x7f030136;
    public static final int v5_7_registaer_school_list_item = 0x7f030137;
    public static final int v5_7_register_change_password = 0x7f030138;
    public static final int v5_7_register_input_name = 0x7f030139;
    public static final int v5_7_register_input_phone = 0x7f03013a;
    public static final int v5_7_register_input_school = 0x7f03013b;
    public static final int v5_7_register_input_verifycode = 0x7f03013c;
    public static final int v5_7_register_recommand_friends = 0x7f03013d;
    public static final int v5_7_register_recommand_friends_item = 0x7f03013e;
    public static final int v5_7_register_select_school = 0x7f03013f;
    /**
     * Index 320 is 0x140, which is 5 × 64, so the second-lowest hex digit is now 4. Nothing else
     * in the id changes; it is still the base plus 320.
     */
    public static final int v5_8_0_chat_soft_message_header = 0x7f030140;
    public static final int v5_8_0_contact_selected_list = 0x7f030141;
    public static final int v5_8_1_all_group = 0x7f030142;
    public static final int v5_8_1_all_group_item = 0x7f030143;
    public static final int v5_8_1_chat_input_item = 0x7f030144;
    public static final int v5_8_1_chat_photo_layout = 0x7f030145;
    public static final int v5_8_1_chat_show_big_image_layout = 0x7f030146;
    public static final int v5_8_1_friend_groupchat = 0x7f030147;
    public static final int v5_8_shield_friend_listitem = 0x7f030148;
    public static final int v5_8_shield_friends_layout = 0x7f030149;
    public static final int v5_9_3_barcode_guide_layout = 0x7f03014a;
    public static final int v5_9_3_qrcode_capture_layout = 0x7f03014b;
    public static final int v5_9_chat_notification = 0x7f03014c;
    public static final int v5_9_contact_get_friends = 0x7f03014d;
    public static final int v5_9_lbs_activity_header = 0x7f03014e;
    public static final int v5_9_lbs_filter_bar = 0x7f03014f;
    public static final int v5_9_lbs_filter_pop_category = 0x7f030150;
    public static final int v5_9_lbs_filter_pop_distance = 0x7f030151;
    public static final int v5_9_lbs_gallery_header = 0x7f030152;
    public static final int v5_9_lbs_guide = 0x7f030153;
    /**
     * Index 340, 0x154. The v5_9_lbs_ fields around it share a prefix but hold no link to one
     * another beyond adjacent values. Each is looked up on its own by name.
     */
    public static final int v5_9_lbs_home = 0x7f030154;
    public static final int v5_9_lbs_home_header = 0x7f030155;
    public static final int v5_9_lbs_home_listview = 0x7f030156;
    public static final int v5_9_lbs_home_root = 0x7f030157;
    public static final int v5_9_lbs_item_friend_visited = 0x7f030158;
    public static final int v5_9_lbs_item_friend_visited_list = 0x7f030159;
    public static final int v5_9_lbs_item_home_index_list = 0x7f03015a;
    public static final int v5_9_lbs_item_near_person = 0x7f03015b;
    public static final int v5_9_lbs_item_poi_activity_list = 0x7f03015c;
    public static final int v5_9_lbs_item_poi_activity_list_new = 0x7f03015d;
    public static final int v5_9_lbs_item_poi_list = 0x7f03015e;
    public static final int v5_9_lbs_item_poi_trade_list = 0x7f03015f;
    public static final int v5_9_lbs_item_single_selection = 0x7f030160;
    public static final int v5_9_lbs_item_topic = 0x7f030161;
    public static final int v5_9_lbs_item_topic_big = 0x7f030162;
    public static final int v5_9_lbs_local_photo_root = 0x7f030163;
    public static final int v5_9_lbs_map_info_pop = 0x7f030164;
    public static final int v5_9_lbs_map_info_pop_2 = 0x7f030165;
    public static final int v5_9_lbs_minisite = 0x7f030166;
    public static final int v5_9_lbs_nearby_person_popup = 0x7f030167;
    public static final int v5_9_lbs_poi_detail = 0x7f030168;
    public static final int v5_9_lbs_poi_detail_address = 0x7f030169;
    public static final int v5_9_lbs_poi_detail_sell = 0x7f03016a;
    public static final int v5_9_lbs_poi_list_activity_root = 0x7f03016b;
    public static final int v5_9_lbs_poi_list_root = 0x7f03016c;
    public static final int v5_9_lbs_poi_map_root = 0x7f03016d;
    public static final int v5_9_lbs_poi_topic_list_root = 0x7f03016e;
    public static final int v5_9_lbs_public_page_pop = 0x7f03016f;
    public static final int v5_9_lbs_radio_bar_layout = 0x7f030170;
    public static final int v5_9_lbs_search_bar = 0x7f030171;
    public static final int v5_9_lbs_search_bar_home = 0x7f030172;
    public static final int v5_9_lbs_v_nearby_person = 0x7f030173;
    public static final int v5_9_lbs_v_poi_activity_list = 0x7f030174;
    public static final int v5_9_lbs_w_refresh_footer = 0x7f030175;
    public static final int v5_9_lbs_w_refresh_header = 0x7f030176;
    public static final int v5_9_no_content_guide_layout = 0x7f030177;
    public static final int v5_9_session_friend_item_title = 0x7f030178;
    public static final int v5_9_session_k_friend_item = 0x7f030179;
    public static final int v5_9_session_list_head = 0x7f03017a;
    public static final int v5_9_session_search = 0x7f03017b;
    public static final int v5_9_session_search_item = 0x7f03017c;
    public static final int v5_9_session_switcher_layout = 0x7f03017d;
    public static final int v5_9_start_chat_button = 0x7f03017e;
    /**
     * Index 383, 0x17f. The next field, at index 384, takes 0x180, so the carry from f to 0 stays
     * inside the low hex digits, as it did at 0xff.
     */
    public static final int v6_0_1_chatgifpreview_layout = 0x7f03017f;
    public static final int v6_0_1_frashmangroup_assign_groupowneritem = 0x7f030180;
    public static final int v6_0_3_all_lbsgroup_item = 0x7f030181;
    public static final int v6_0_3_friend_lbsgroupchat = 0x7f030182;
    public static final int v6_0_3_lbsgroup_complete_userinfo = 0x7f030183;
    public static final int v6_0_3_lbsgroup_create_bind_phone_fragment = 0x7f030184;
    public static final int v6_0_3_lbsgroup_create_complete_fragment = 0x7f030185;
    public static final int v6_0_3_lbsgroup_create_fill_profile_activity = 0x7f030186;
    public static final int v6_0_3_lbsgroup_create_qualify_fragment = 0x7f030187;
    public static final int v6_0_3_lbsgroup_groupitem = 0x7f030188;
    public static final int v6_0_3_lbsgroup_groupitem_subtitle = 0x7f030189;
    public static final int v6_0_3_lbsgroup_guide_page_fragment = 0x7f03018a;
    public static final int v6_0_3_lbsgroup_guide_page_gallery_item = 0x7f03018b;
    public static final int v6_0_3_lbsgroup_location_activity = 0x7f03018c;
    public static final int v6_0_3_lbsgroup_neargroup_nullcontent_layout = 0x7f03018d;
    public static final int v6_0_3_lbsgroup_neargroup_recommend_group_item = 0x7f03018e;
    public static final int v6_0_3_lbsgroup_recommend_groups_fragment = 0x7f03018f;
    public static final int v6_0_3_lbsgroup_setting_fragment = 0x7f030190;
    public static final int v6_0_3_lbsgroup_sys_msg = 0x7f030191;
    public static final int v6_0_3_lbsgroup_sys_msg_list_item = 0x7f030192;
    public static final int v6_0_3_rec_lbsgroup_layout = 0x7f030193;
    public static final int v6_0_3_recommend_groups_list_item = 0x7f030194;
    public static final int v6_0_3_recommend_groups_listview_item = 0x7f030195;
    public static final int v6_0_4_lbsgroup_member_popupwindow = 0x7f030196;
    public static final int v6_0_4_lbsgroup_poigroup_layout = 0x7f030197;
    /**
     * Two fields end in chat_input_item: v5_8_1_chat_input_item at index 324 (0x7f030144) and this
     * one at index 408 (0x7f030198). They are distinct ids, so a caller gets whichever layout its
     * chosen name refers to.
     */
    public static final int v6_0_chat_input_item = 0x7f030198;
    /**
     * Most of the v6_0_chat_item_ fields come in _from_view and _to_view pairs on adjacent
     * indices, for example feed_album at 412 and 413. The lbs entry at index 429 has only a
     * _from_view, and divider, secret_pop_layout and softmessage are unpaired. So no rule of the
     * form "partner id = id + 1" holds across the whole run.
     */
    public static final int v6_0_chat_item_businesscard_from_view = 0x7f030199;
    public static final int v6_0_chat_item_businesscard_to_view = 0x7f03019a;
    public static final int v6_0_chat_item_divider = 0x7f03019b;
    public static final int v6_0_chat_item_feed_album_from_view = 0x7f03019c;
    public static final int v6_0_chat_item_feed_album_to_view = 0x7f03019d;
    public static final int v6_0_chat_item_feed_blog_from_view = 0x7f03019e;
    public static final int v6_0_chat_item_feed_blog_to_view = 0x7f03019f;
    public static final int v6_0_chat_item_feed_link_from_view = 0x7f0301a0;
    public static final int v6_0_chat_item_feed_link_to_view = 0x7f0301a1;
    public static final int v6_0_chat_item_feed_photo_from_view = 0x7f0301a2;
    public static final int v6_0_chat_item_feed_photo_to_view = 0x7f0301a3;
    public static final int v6_0_chat_item_feed_status_from_view = 0x7f0301a4;
    public static final int v6_0_chat_item_feed_status_to_view = 0x7f0301a5;
    public static final int v6_0_chat_item_feed_video_from_view = 0x7f0301a6;
    public static final int v6_0_chat_item_feed_video_to_view = 0x7f0301a7;
    /**
     * The plain v6_0_chat_item_from_view sits at index 424 (0x1a8) and v6_0_chat_item_to_view sits
     * at index 438 (0x1b6). They are fourteen places apart, with other fields between them.
     */
    public static final int v6_0_chat_item_from_view = 0x7f0301a8;
    public static final int v6_0_chat_item_gif_from_view = 0x7f0301a9;
    public static final int v6_0_chat_item_gif_to_view = 0x7f0301aa;
    public static final int v6_0_chat_item_image_from_view = 0x7f0301ab;
    public static final int v6_0_chat_item_image_to_view = 0x7f0301ac;
    public static final int v6_0_chat_item_lbs_from_view = 0x7f0301ad;
    public static final int v6_0_chat_item_poi_from_view = 0x7f0301ae;
    public static final int v6_0_chat_item_poi_to_view = 0x7f0301af;
    public static final int v6_0_chat_item_secret_from_view = 0x7f0301b0;
    public static final int v6_0_chat_item_secret_pop_layout = 0x7f0301b1;
    public static final int v6_0_chat_item_secret_to_view = 0x7f0301b2;
    public static final int v6_0_chat_item_softmessage_view = 0x7f0301b3;
    public static final int v6_0_chat_item_text_from_view = 0x7f0301b4;
    public static final int v6_0_chat_item_text_to_view = 0x7f0301b5;
    public static final int v6_0_chat_item_to_view = 0x7f0301b6;
    public static final int v6_0_chat_item_voice_from_view = 0x7f0301b7;
    public static final int v6_0_chat_item_voice_to_view = 0x7f0301b8;
    public static final int v6_0_chat_secret_doodle_color_pop = 0x7f0301b9;
    public static final int v6_0_chat_secret_doodle_timepicker = 0x7f0301ba;
    /**
     * Index 443, 0x1bb, or 2130903483 in decimal. Like every field here, it is a plain int, so
     * reading it costs no lookup and no object allocation.
     */
    public static final int v6_0_circle_people_activity = 0x7f0301bb;
    public static final int v6_0_circle_people_list = 0x7f0301bc;
    public static final int v6_0_circle_people_listitem = 0x7f0301bd;
    public static final int v6_0_circle_people_text = 0x7f0301be;
    public static final int v6_0_feed_share_sucess_toast = 0x7f0301bf;
    public static final int v6_0_freshman_group_manage_edit_introduce = 0x7f0301c0;
    public static final int v6_0_freshman_group_manage_edit_name = 0x7f0301c1;
    public static final int v6_0_freshman_group_profile_fragment = 0x7f0301c2;
    public static final int v6_0_freshman_join_group_reason = 0x7f0301c3;
    public static final int v6_0_freshman_member_item = 0x7f0301c4;
    public static final int v6_0_freshman_members = 0x7f0301c5;
    public static final int v6_0_profile_album_row = 0x7f0301c6;
    public static final int v6_0_profile_album_row_item = 0x7f0301c7;
    public static final int v6_0_profile_album_row_item_test = 0x7f0301c8;
    public static final int v6_0_profile_base_item_layout = 0x7f0301c9;
    public static final int v6_0_profile_dialog_item = 0x7f0301ca;
    public static final int v6_0_profile_dialog_item_1 = 0x7f0301cb;
    /**
     * Index 460, 0x1cc. The profile_edit_ fields take indices 460 to 467, numbered consecutively
     * whatever their suffixes.
     */
    public static final int v6_0_profile_edit_basic_framgment = 0x7f0301cc;
    public static final int v6_0_profile_edit_con_framgment = 0x7f0301cd;
    public static final int v6_0_profile_edit_con_layout = 0x7f0301ce;
    public static final int v6_0_profile_edit_job_framgment = 0x7f0301cf;
    public static final int v6_0_profile_edit_like_framgment = 0x7f0301d0;
    public static final int v6_0_profile_edit_like_layout = 0x7f0301d1;
    public static final int v6_0_profile_edit_school_framgment = 0x7f0301d2;
    public static final int v6_0_profile_list_item_1 = 0x7f0301d3;
    public static final int v6_0_profile_middle_page = 0x7f0301d4;
    public static final int v6_0_profile_school_item_layout = 0x7f0301d5;
    public static final int v6_0_profile_school_layout = 0x7f0301d6;
    public static final int v6_0_profile_school_list = 0x7f0301d7;
    public static final int v6_0_public_service_profile = 0x7f0301d8;
    public static final int v6_0_recent_session_fragment_header = 0x7f0301d9;
    public static final int v6_0_recent_session_fragment_root = 0x7f0301da;
    public static final int v6_0_session_switcher_layout = 0x7f0301db;
    /**
     * Index 476, 0x1dc. Eleven more fields follow before the class ends at 0x1e7.
     */
    public static final int v6_1_checkin_ss_divider_horizontal = 0x7f0301dc;
    public static final int v6_1_checkin_ss_location_card = 0x7f0301dd;
    public static final int vc_0_0_1_profile_visitor_container = 0x7f0301de;
    public static final int viewpage_button_layout = 0x7f0301df;
    public static final int viewpage_gifitem = 0x7f0301e0;
    public static final int viewpage_item = 0x7f0301e1;
    public static final int web_video = 0x7f0301e2;
    public static final int widget_stamp_view = 0x7f0301e3;
    public static final int yl_flipper_content_1 = 0x7f0301e4;
    public static final int yl_flipper_content_2 = 0x7f0301e5;
    public static final int yl_mother_activity_layout = 0x7f0301e6;
    /**
     * Final field, at index 487, so the class declares 488 ids from 0x7f030000 through 0x7f0301e7,
     * which is 2130903040 through 2130903527 in decimal. All stay below 0x80000000, so every one
     * is a positive Java int and none wraps to a negative value.
     */
    public static final int yl_tab = 0x7f0301e7;
}
