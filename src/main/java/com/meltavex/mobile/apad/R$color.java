/*
 * Holds the int identifiers for color resources, one public static final constant per color name,
 * read directly by callers with no methods or shared state. There are 256 fields, valued from
 * 2131361792 up to 2131362047, and their values follow neither alphabetical nor declaration order.
 * Each field is a compile-time constant, so its value is copied into any class that uses it, and a
 * renumbered field needs its users rebuilt.
 */
package com.meltavex.mobile.apad;

/**
 * Final, with only static fields, so an instance made through the implicit constructor carries
 * nothing.
 */
public final class R$color {
    /**
     * Fields run alphabetically, but values jump: activity_content is 2131361875, while
     * activity_item_title, six lines later, is 2131361925.
     */
    public static final int activity_content = 2131361875;
    public static final int activity_from = 2131361876;
    public static final int activity_item_1 = 2131361926;
    public static final int activity_item_2 = 2131361927;
    public static final int activity_item_3 = 2131361928;
    public static final int activity_item_4 = 2131361929;
    public static final int activity_item_title = 2131361925;
    /**
     * Java identifiers are case-sensitive, so this name must be written with its capital M to
     * resolve to 2131361893.
     */
    public static final int addMore_bg_color = 2131361893;
    public static final int background = 2131361831;
    /**
     * black, black_tran and white hold the nearby values 2131361795, 2131361793 and 2131361794,
     * even though they are declared far apart, so alphabetical position says nothing about numeric
     * closeness.
     */
    public static final int black = 2131361795;
    public static final int black_tran = 2131361793;
    public static final int blue = 2131361828;
    public static final int blue_profile = 2131362021;
    public static final int button_text = 2131361874;
    public static final int c_poi_button = 2131361878;
    public static final int chat_doodle_timepick_color = 2131361963;
    public static final int chat_feed_content_link_color = 2131361961;
    public static final int chat_feed_content_text_color = 2131361960;
    public static final int chat_feed_dialog_black_trans = 2131361967;
    public static final int chat_feed_divider_color = 2131361969;
    public static final int chat_feed_divider_color_1 = 2131361968;
    public static final int chat_feed_title_text_color = 2131361959;
    public static final int chat_group_member_name_color = 2131361942;
    public static final int chat_measage_link_color = 2131361962;
    public static final int chat_message_from_text_color = 2131361956;
    public static final int chat_message_name_color = 2131361957;
    public static final int chat_message_to_text_color = 2131361958;
    public static final int chat_news_overload_notice_color = 2131361939;
    public static final int chat_publisher_item_name_color = 2131361944;
    public static final int chat_select_button_color = 2131361940;
    public static final int chat_setting_background_color = 2131361941;
    public static final int chat_time_item_bg_color = 2131361955;
    public static final int checkin_ss_divider = 2131361990;
    public static final int checkin_ss_text_1 = 2131361991;
    public static final int checkin_ss_text_2 = 2131361992;
    public static final int checkin_ss_text_3 = 2131361993;
    public static final int checkin_ss_text_4 = 2131361994;
    public static final int circle_list_bg = 2131361822;
    public static final int circle_list_item_bg = 2131361823;
    public static final int comment_background = 2131361833;
    public static final int common_cell_bg_border = 2131362024;
    public static final int common_cell_bg_divider_line = 2131362028;
    public static final int common_cell_bg_shadow = 2131362025;
    public static final int common_cell_bg_solid = 2131362023;
    public static final int common_cell_text_default = 2131362026;
    public static final int common_cell_text_pressed = 2131362027;
    /**
     * The 25 contact_assist_ fields take the unbroken run 2131361995 to 2131362019, each value
     * once. That numeric order differs from the alphabetical order shown here: for example, the
     * background field is 2131361995, but settings_hint, the last by value, sits in the middle of
     * the list.
     */
    public static final int contact_assist_background = 2131361995;
    public static final int contact_assist_backup_contact_item_name = 2131362010;
    public static final int contact_assist_backup_contact_item_phone = 2131362011;
    public static final int contact_assist_backup_differ_result_backup_hint = 2131362005;
    public static final int contact_assist_backup_differ_result_backup_hint_bg = 2131362006;
    public static final int contact_assist_backup_differ_result_top_bottom_line = 2131362004;
    public static final int contact_assist_backup_list_header_number_to_add = 2131362008;
    public static final int contact_assist_backup_list_header_number_to_remove = 2131362009;
    public static final int contact_assist_backup_list_header_text = 2131362007;
    public static final int contact_assist_bottom_background = 2131361997;
    public static final int contact_assist_bottom_top_line1 = 2131361998;
    public static final int contact_assist_bottom_top_line2 = 2131361999;
    public static final int contact_assist_bottom_top_line3 = 2131362000;
    public static final int contact_assist_function_item_border = 2131362002;
    public static final int contact_assist_function_name = 2131362003;
    public static final int contact_assist_import_checkbox = 2131362016;
    public static final int contact_assist_import_hint = 2131362014;
    public static final int contact_assist_import_hint_additional = 2131362015;
    public static final int contact_assist_import_importing_background = 2131362017;
    public static final int contact_assist_item_background = 2131361996;
    public static final int contact_assist_loading_update_hint_color = 2131362012;
    public static final int contact_assist_progress_border = 2131362001;
    public static final int contact_assist_settings_hint = 2131362019;
    public static final int contact_assist_settings_item_border = 2131362013;
    public static final int contact_assist_settings_item_funName = 2131362018;
    /**
     * cow_head_background is 2131361857, far from cow_head_background_start, _end and _pressed at
     * 2131362042 to 2131362044. Fields that share a prefix are not always numbered together, so a
     * range check on values cannot pick out a family of names.
     */
    public static final int cow_head_background = 2131361857;
    public static final int cow_head_background_end = 2131362043;
    public static final int cow_head_background_pressed = 2131362044;
    public static final int cow_head_background_start = 2131362042;
    public static final int cow_item_background = 2131362039;
    public static final int cow_item_background_pressed = 2131362040;
    public static final int cow_item_background_unpressed = 2131362041;
    /**
     * The cow_item_ divider and background fields form one run: top dividers at 2131362035 and
     * 2131362036, bottom dividers at 2131362037 and 2131362038, backgrounds at 2131362039 to
     * 2131362041. The run then continues through cow_head_background_start, _end and _pressed and
     * the cow_item_text_ fields.
     */
    public static final int cow_item_bottom_divider = 2131362037;
    public static final int cow_item_bottom_divider_pressed = 2131362038;
    public static final int cow_item_text_color = 2131362045;
    public static final int cow_item_text_normal_color = 2131362046;
    /**
     * Highest value in the class, 2131362047, which is the lowest value 2131361792 plus 255.
     */
    public static final int cow_item_text_selected_color = 2131362047;
    public static final int cow_item_top_divider = 2131362035;
    public static final int cow_item_top_divider_pressed = 2131362036;
    public static final int default_bg = 2131361910;
    public static final int default_pressed_bg = 2131361911;
    public static final int desktop_bg = 2131361848;
    public static final int desktop_list_background = 2131362034;
    public static final int desktop_name_bg = 2131361837;
    public static final int doodle_setting_text_press = 2131361820;
    public static final int doodle_settingtime_text_color = 2131361821;
    public static final int emotion_button_background = 2131361896;
    public static final int feed_photo_background = 2131361806;
    /**
     * The ten feed_to_talk_ fields fill the contiguous run 2131361977 to 2131361986. The dialog
     * text fields 1, 2 and the title come first by value, at 2131361977 to 2131361979, and the
     * session border comes last.
     */
    public static final int feed_to_talk_dialog_content = 2131361980;
    public static final int feed_to_talk_dialog_editor_border = 2131361982;
    public static final int feed_to_talk_dialog_link = 2131361981;
    public static final int feed_to_talk_dialog_text_1 = 2131361977;
    public static final int feed_to_talk_dialog_text_2 = 2131361978;
    public static final int feed_to_talk_dialog_title = 2131361979;
    public static final int feed_to_talk_editor_hint_color = 2131361983;
    public static final int feed_to_talk_session_border = 2131361986;
    public static final int feed_to_talk_text_color_1 = 2131361984;
    public static final int feed_to_talk_text_color_2 = 2131361985;
    public static final int filter_list_text = 2131361912;
    public static final int filter_list_text_press = 2131361913;
    public static final int filterselect = 2131361846;
    public static final int flipper_head_background = 2131361858;
    public static final int flipper_head_popup_item_background = 2131361867;
    public static final int flipper_head_popup_item_background_pressed = 2131361868;
    public static final int friend_item_name = 2131361842;
    public static final int friend_separator_item_bg = 2131361843;
    public static final int girdView_bg = 2131361894;
    /**
     * The gray fields are not numbered in name order: gray and gray149 are 2131361825 and
     * 2131361826, while gray_160, gray_120 and gray_40 follow as 2131361907, 2131361908 and
     * 2131361909.
     */
    public static final int gray = 2131361825;
    public static final int gray149 = 2131361826;
    public static final int gray_120 = 2131361908;
    public static final int gray_160 = 2131361907;
    public static final int gray_40 = 2131361909;
    public static final int gray_white = 2131361827;
    public static final int grid_item_bg = 2131361895;
    public static final int guide_bg = 2131361819;
    public static final int hot_share_item_bg_edge_color = 2131361989;
    public static final int lbs_home_list_introduce_color = 2131361903;
    public static final int lbs_home_list_title_color = 2131361902;
    public static final int lbs_nearby_info_topbar_color = 2131361906;
    public static final int lbs_nearby_popup_nomal_color = 2131361904;
    public static final int lbs_nearby_popup_selected_color = 2131361905;
    public static final int lbsgroup_fontcolor_subtitle = 2131361972;
    public static final int lbsgroup_fontcolor_title = 2131361971;
    public static final int lbsgroup_groupprofile_bg = 2131361973;
    public static final int lbsgroup_neargroup_text_bg = 2131361976;
    public static final int lbsgroup_poigroup_member_red = 2131361975;
    public static final int light_black = 2131361862;
    public static final int light_gray = 2131361829;
    public static final int like_button_text_color = 2131361864;
    public static final int list_item_default_bg = 2131361847;
    public static final int load_more_button_blue = 2131361879;
    public static final int main_bg_color = 2131362033;
    public static final int map_poi_introduce = 2131361915;
    public static final int map_poi_name = 2131361914;
    public static final int map_poi_num = 2131361916;
    public static final int mask_travel = 2131361974;
    public static final int mini_publisher_comment_text_color = 2131361897;
    public static final int mini_publisher_liked_text_color = 2131361898;
    public static final int mini_publisher_unlike_text_color = 2131361899;
    public static final int name = 2131361836;
    public static final int name_color = 2131361796;
    public static final int navy_blue2 = 2131361852;
    public static final int news_background = 2131361871;
    public static final int news_pressed = 2131361872;
    public static final int newsfeed_comment_count_color = 2131361861;
    public static final int newsfeed_rank_button_color = 2131361866;
    public static final int newsfeed_time_from_color = 2131361865;
    public static final int notic_center_no_read_color = 2131361987;
    public static final int notic_center_word_color = 2131361988;
    public static final int number = 2131361844;
    public static final int photo_preview_select_album_layout_bg = 2131361835;
    public static final int photos_name_background = 2131361805;
    public static final int photos_popup_menu_item_background = 2131361869;
    public static final int photos_popup_menu_item_background_pressed = 2131361870;
    public static final int places_layout_item_bg = 2131361851;
    public static final int poi_background = 2131361799;
    public static final int poi_detail_btn = 2131361917;
    public static final int poi_detail_btn_press = 2131361918;
    public static final int poi_list_item_1 = 2131361919;
    public static final int poi_list_item_2 = 2131361920;
    public static final int poi_list_item_2_price = 2131361922;
    public static final int poi_list_item_3 = 2131361921;
    public static final int poi_list_item_3_distance = 2131361923;
    public static final int poilist_search = 2131361880;
    public static final int popupwindow_background = 2131361859;
    public static final int popupwindow_text_color = 2131361860;
    public static final int possible_result_points = 2131361938;
    public static final int price_distance = 2131361877;
    public static final int profile_album_bg = 2131361853;
    public static final int profile_album_count = 2131361854;
    public static final int profile_album_transparent_black = 2131361855;
    public static final int profile_background = 2131361856;
    public static final int profile_grey = 2131361850;
    public static final int profile_info_background = 2131361832;
    public static final int profile_info_name = 2131361924;
    public static final int purple = 2131361839;
    public static final int recent_photo_more_btn = 2131361970;
    public static final int red = 2131361841;
    public static final int regedit_link_bg = 2131361834;
    public static final int result_image_border = 2131361930;
    public static final int result_minor_text = 2131361931;
    public static final int result_points = 2131361932;
    public static final int result_text = 2131361933;
    public static final int result_view = 2131361934;
    public static final int second_menu_item_pressed = 2131362020;
    public static final int second_menu_selected_color = 2131362032;
    public static final int secondary_bar_background = 2131361891;
    public static final int secondary_bar_textcolor = 2131361892;
    public static final int session_footer_focus_color = 2131361953;
    public static final int session_footer_normal_color = 2131361952;
    public static final int session_friend_first_char = 2131361964;
    public static final int session_friend_name_color = 2131361951;
    public static final int session_friend_separator_color = 2131361943;
    public static final int session_friend_sub_title_color = 2131361946;
    public static final int session_last_content_color = 2131361965;
    public static final int session_list_bg_color = 2131361948;
    public static final int session_list_bg_pressed_color = 2131361949;
    public static final int session_separator_name_color = 2131361945;
    public static final int session_tab_normal_bg_color = 2131361954;
    public static final int session_tab_pressed_bg_color = 2131361966;
    public static final int session_time_item_color = 2131361947;
    public static final int session_top_title_color = 2131361950;
    public static final int share_bg = 2131361840;
    public static final int share_button_text_color = 2131361863;
    public static final int tab_text_color = 2131361838;
    public static final int tab_title_normal_textColor = 2131362030;
    public static final int tab_title_selected_textColor = 2131362031;
    public static final int thirty_percent_alpha_black = 2131362029;
    /**
     * Near-synonymous names here are separate fields with their own values: trans is 2131361845,
     * trans_color is 2131361830, transparent is 2131361824 and transparent_background is
     * 2131361807, so using one name in place of another changes the identifier passed on.
     */
    public static final int trans = 2131361845;
    public static final int trans_color = 2131361830;
    public static final int transparent = 2131361824;
    public static final int transparent_background = 2131361807;
    public static final int transparent_black = 2131361803;
    public static final int transparent_white = 2131361804;
    public static final int unread = 2131361873;
    public static final int v5_0_1_description = 2131361885;
    public static final int v5_0_1_disable = 2131361884;
    public static final int v5_0_1_dove_color = 2131361801;
    public static final int v5_0_1_guide_blue = 2131361881;
    public static final int v5_0_1_guide_complete_info = 2131361882;
    public static final int v5_0_1_guide_complete_info_btn_alpha = 2131361883;
    public static final int v5_0_1_light = 2131361800;
    public static final int v5_0_1_light_blue = 2131361802;
    public static final int v5_0_1_light_gray = 2131361797;
    public static final int v5_0_1_newsfeed_background = 2131361849;
    public static final int v5_0_1_progress_dark_blue = 2131361887;
    public static final int v5_0_1_progress_light_blue = 2131361886;
    public static final int v5_0_1_publisher_locate_progress_dark = 2131361890;
    public static final int v5_0_1_publisher_locate_progress_light = 2131361889;
    /**
     * Lowest value in the class, 2131361792, even though its name places it near the end of the
     * list.
     */
    public static final int v5_1_0_the_upload_photo_effect_item_background_pressed = 2131361792;
    public static final int v5_7_renren_terms_color = 2131361900;
    public static final int v5_9_tab_text_color = 2131361901;
    public static final int v6_0_1_profile_shcool_name = 2131361888;
    public static final int v6_0_1_search_bg = 2131361798;
    public static final int v_5_6_choosedialog_textcolor = 2131361812;
    public static final int v_5_6_choosefriend_textcolor = 2131361816;
    public static final int v_5_6_circleprogress_paintcolor = 2131361813;
    /**
     * This field and v_5_6_playcount_textcolor two lines below are distinct fields with distinct
     * values, 2131361810 and 2131361815, so swapping one name for the other changes the identifier
     * used without any compile error.
     */
    public static final int v_5_6_paizhao_textcolor = 2131361809;
    public static final int v_5_6_playconut_textcolor = 2131361810;
    public static final int v_5_6_playcount_textcolor = 2131361815;
    public static final int v_5_6_quxiao_textcolor = 2131361811;
    public static final int v_5_6_record_info_textcolor = 2131361817;
    public static final int v_5_6_soundrecord_textcolor = 2131361808;
    public static final int v_5_6_uploadrootbackcolor = 2131361814;
    public static final int v_5_9_findfriend_bycontact_confrim_text = 2131361818;
    public static final int vc_0_0_1_newsfeed_border_color = 2131362022;
    /**
     * viewfinder_frame, viewfinder_laser and viewfinder_mask take the consecutive values
     * 2131361935 to 2131361937. They come right after result_view at 2131361934 and just before
     * possible_result_points at 2131361938, with the result_ fields running from 2131361930.
     */
    public static final int viewfinder_frame = 2131361935;
    public static final int viewfinder_laser = 2131361936;
    public static final int viewfinder_mask = 2131361937;
    /**
     * Last by declaration but not by value: at 2131361794 it sits one above black_tran and one
     * below black, near the bottom of the range.
     */
    public static final int white = 2131361794;
}
