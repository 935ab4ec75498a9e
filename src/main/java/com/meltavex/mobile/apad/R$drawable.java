/*
 * Lists the integer IDs that Android uses to find the app's drawable resources, as public static
 * final int constants with no methods and no mutable state. Each value follows Android's
 * 0xPPTTEEEE resource ID layout: package byte 0x7f, type byte 0x02 (the drawable type for every
 * constant in this class), and a 16-bit entry index that counts up from 0x0000 in declaration
 * order. Other code passes these IDs to Android calls such as Resources.getDrawable or
 * ImageView.setImageResource, which look the number up in the app's packaged resource table. An ID
 * is only useful if that table holds an entry at that index. Because the fields are compile-time
 * constants, Java copies their literal values into each class that reads them instead of loading
 * them from this class at run time.
 */
package com.meltavex.mobile.apad;

/**
 * Final, with static members only, so it cannot be subclassed and holds no per-instance data;
 * callers read the fields directly from the class. The '$' is an ordinary identifier character in
 * Java, so other source files must write R$drawable to name this type. Writing R.drawable would
 * ask for a member type called drawable inside a class R. Renaming the class breaks those
 * references at compile time but leaves the integer values unchanged.
 */
public final class R$drawable {
    public static final int a7 = 0x7f020000;
    /**
     * Decoding this value: 0x7f020001 splits into package 0x7f, type 0x02 and entry 0x0001. In
     * Java, (id >>> 24) gives 0x7f, (id >>> 16) & 0xFF gives 0x02, and id & 0xFFFF gives 1. As a
     * signed int it is 2130837505. The top byte 0x7f leaves the sign bit clear, so the IDs here
     * are positive and none equals 0, which keeps them distinct from a 0 used as a no-drawable
     * marker.
     */
    public static final int add_friend_pressed = 0x7f020001;
    /**
     * Sits one entry above add_friend_pressed. Code should name both constants rather than compute
     * this one as the other plus 1. The gap of one holds only while nothing is declared between
     * them: a drawable whose name falls between the two would take the next index and push this
     * value up.
     */
    public static final int add_friend_unpressed = 0x7f020002;
    /**
     * Follows the add_friend pair even though both names begin with 'add'. This stretch is in
     * character-code order, and '_' (0x5F) comes before 'a' (0x61). So add_friend_* take entries 1
     * and 2, and this addattention pair takes 3 and 4.
     */
    public static final int addattention_pressed = 0x7f020003;
    public static final int addattention_unpressed = 0x7f020004;
    public static final int amaromap9 = 0x7f020005;
    /**
     * The four apad_guid_ constants hold entries 0x0006 to 0x0009 with no gap, and their two-digit
     * suffixes make character order match numeric order. So apad_guid_01 + (n - 1) gives the ID
     * for n from 1 to 4; for example, 0x7f020006 + 3 = 0x7f020009, which is apad_guid_04. This
     * holds only while nothing is declared among them. An array that lists the four by name does
     * not depend on it.
     */
    public static final int apad_guid_01 = 0x7f020006;
    public static final int apad_guid_02 = 0x7f020007;
    public static final int apad_guid_03 = 0x7f020008;
    public static final int apad_guid_04 = 0x7f020009;
    /**
     * app_game comes before app_game_o because a name that is a prefix of another sorts first. The
     * two hold entries 0x000a and 0x000b, that is 10 and 11.
     */
    public static final int app_game = 0x7f02000a;
    public static final int app_game_o = 0x7f02000b;
    
    /**
     * The blank line above has no effect on numbering: app_game_o ends at 0x000b and this
     * declaration continues at 0x000c. Only the order of the declarations and their literals
     * decide the values.
     */
    public static final int applying_status = 0x7f02000c;
    public static final int at_freq_friends_selected = 0x7f02000d;
    public static final int at_freq_friends_unselected = 0x7f02000e;
    public static final int at_friend_selected_finish = 0x7f02000f;
    /**
     * The entry here is 0x0010, decimal 16, which id & 0xFFFF recovers at run time (0x7f020010 &
     * 0xFFFF = 16). That number indexes the drawable type inside the packaged resource table. If a
     * value here pointed past the entries the table holds, Resources.getDrawable would throw
     * Resources.NotFoundException instead of returning a drawable.
     */
    public static final int audio_btn_play_bg_selector = 0x7f020010;
    public static final int audio_btn_start = 0x7f020011;
    public static final int audio_btn_start_pressed = 0x7f020012;
    public static final int audio_btn_stop = 0x7f020013;
    /**
     * Sits between audio_btn_stop (0x0013) and audio_btn_stop_pressed (0x0015). audio_btn_stop is
     * a prefix of both, so it comes first, and after the shared 'audio_btn_stop_' the letter 'b'
     * sorts before 'p'. As a result the stop and stop_pressed IDs are two apart, not one.
     */
    public static final int audio_btn_stop_bg_selector = 0x7f020014;
    public static final int audio_btn_stop_pressed = 0x7f020015;
    public static final int audio_controller_bg = 0x7f020016;
    public static final int audio_controller_bg_pressed = 0x7f020017;
    public static final int audio_controller_bg_selector = 0x7f020018;
    public static final int audio_controller_bg_selector_for_photo = 0x7f020019;
    public static final int back_frame = 0x7f02001a;
    /**
     * back_frame2 extends back_frame by one character, so it sorts right after it at 0x001b.
     * background_icon_1 then follows at 0x001c because 'back_' sorts before 'backg' ('_' 0x5F
     * before 'g' 0x67).
     */
    public static final int back_frame2 = 0x7f02001b;
    /**
     * background_icon_1 to background_icon_3 hold 0x001c to 0x001e in suffix order. Single-digit
     * suffixes keep character order and numeric order the same, so background_icon_1 + (n - 1)
     * gives background_icon_n for n from 1 to 3, as long as the three stay adjacent.
     */
    public static final int background_icon_1 = 0x7f02001c;
    public static final int background_icon_2 = 0x7f02001d;
    public static final int background_icon_3 = 0x7f02001e;
    public static final int barcode_share = 0x7f02001f;
    public static final int blackboard256 = 0x7f020020;
    public static final int blue_pointer = 0x7f020021;
    public static final int brannanblowout = 0x7f020022;
    public static final int brannancontrast = 0x7f020023;
    public static final int brannanluma = 0x7f020024;
    public static final int brannanprocess = 0x7f020025;
    public static final int brannanscreen = 0x7f020026;
    public static final int btn_skip_ad = 0x7f020027;
    /**
     * chat_0 takes 0x0028, ahead of chat_background at 0x0029, because the digit '0' (0x30) sorts
     * before the letter 'b' (0x62). chat_n starts with the letter 'n', so it comes after
     * chat_background_unpressed and lands at 0x002c.
     */
    public static final int chat_0 = 0x7f020028;
    public static final int chat_background = 0x7f020029;
    public static final int chat_background_pressed = 0x7f02002a;
    public static final int chat_background_unpressed = 0x7f02002b;
    public static final int chat_n = 0x7f02002c;
    public static final int chat_notification = 0x7f02002d;
    public static final int chat_poi_info_bg = 0x7f02002e;
    public static final int chat_setting_item_background_default = 0x7f02002f;
    /**
     * Every field here is a constant variable, so its value can serve as a case label in a switch
     * over a drawable ID. For example, case R$drawable.checkbox_selected: matches 0x7f020030 and
     * case R$drawable.checkbox_unselected: matches 0x7f020031. Two constants with the same value
     * in one switch are rejected as duplicate case labels, so an edit that repeats a value shows
     * up there at compile time.
     */
    public static final int checkbox_selected = 0x7f020030;
    public static final int checkbox_unselected = 0x7f020031; 
    public static final int choose_image = 0x7f020032;
    public static final int common_cell_bottom_bg_default = 0x7f020033;
    public static final int common_cell_single_bg_default = 0x7f020034;
    public static final int common_cell_single_bg_pressed = 0x7f020035;
    public static final int common_cell_single_bg_selector = 0x7f020036;
    public static final int common_cell_top_bg_default = 0x7f020037;
    public static final int common_cell_top_normal_bg_default = 0x7f020038;
    public static final int common_ok = 0x7f020039;
    public static final int contact_assist_bottom_btn = 0x7f02003a;
    public static final int contact_assist_import_hint_box = 0x7f02003b;
    public static final int dobber_bright = 0x7f02003c;
    public static final int dobber_dark = 0x7f02003d;
    public static final int doodle_bg = 0x7f02003e;
    public static final int doodle_cancel = 0x7f02003f;
    public static final int doodle_cancel_press = 0x7f020040;
    public static final int doodle_color = 0x7f020041;
    public static final int doodle_color_bg = 0x7f020042;
    public static final int doodle_drawing = 0x7f020043;
    /**
     * doodle_guide_click, _doodle, _start and _time fill 0x0044 to 0x0047 in the letter order of
     * their suffixes. Their IDs therefore reflect name order only, and code that needs these four
     * in another sequence has to list them by name.
     */
    public static final int doodle_guide_click = 0x7f020044;
    public static final int doodle_guide_doodle = 0x7f020045;
    public static final int doodle_guide_start = 0x7f020046;
    public static final int doodle_guide_time = 0x7f020047;
    public static final int doodle_ini_bg = 0x7f020048;
    /**
     * Each _gray name directly follows the base name it extends: 0x004a after 0x0049 for the
     * changecolor pair, and 0x004c after 0x004b for the intputtext pair. Adding a suffix keeps the
     * base as a prefix, so the base always sorts first.
     */
    public static final int doodle_secret_changecolor_selecter = 0x7f020049;
    public static final int doodle_secret_changecolor_selecter_gray = 0x7f02004a;
    public static final int doodle_secret_intputtext_selecter = 0x7f02004b;
    public static final int doodle_secret_intputtext_selecter_gray = 0x7f02004c;
    public static final int doodle_setting_bg = 0x7f02004d;
    public static final int doodle_setting_press_bg = 0x7f02004e;
    public static final int doodle_setting_text_color_selector = 0x7f02004f;
    public static final int doodle_undo = 0x7f020050;
    public static final int earlybirdblowout = 0x7f020051;
    public static final int earlybirdcurves = 0x7f020052;
    public static final int earlybirdmap = 0x7f020053;
    public static final int earlybirdoverlaymap = 0x7f020054;
    public static final int edgeburn = 0x7f020055;
    public static final int effect_360 = 0x7f020056;
    public static final int effect_pic_frame = 0x7f020057;
    public static final int effect_pic_selected_frame = 0x7f020058;
    public static final int f1977blowout = 0x7f020059;
    public static final int f1977map = 0x7f02005a;
    public static final int feed_dialog_background = 0x7f02005b;
    public static final int feed_dialog_btn_cancle = 0x7f02005c;
    public static final int feed_dialog_btn_cancle_focus = 0x7f02005d;
    public static final int feed_dialog_btn_cancle_normal = 0x7f02005e;
    public static final int feed_dialog_btn_ok = 0x7f02005f;
    public static final int feed_dialog_btn_ok_focus = 0x7f020060;
    public static final int feed_dialog_btn_ok_normal = 0x7f020061;
    public static final int feed_dialog_pic_frame = 0x7f020062;
    public static final int feed_dialog_video_icon = 0x7f020063;
    /**
     * feed_interaction_buttons (0x0064) comes before _one (0x0065) and _two (0x0066). The plain
     * name is a prefix of both, and 'o' sorts before 't'. The IDs encode only that order.
     */
    public static final int feed_interaction_buttons = 0x7f020064;
    public static final int feed_interaction_buttons_one = 0x7f020065;
    public static final int feed_interaction_buttons_two = 0x7f020066;
    /**
     * The refresh arrow set runs plain, _pressed, _selector at 0x0067 to 0x0069, and the
     * background set has the same shape at 0x006a to 0x006c. Matching members of the two sets are
     * therefore three apart; for example, 0x7f020067 + 3 = 0x7f02006a.
     */
    public static final int feed_refresh_arrow = 0x7f020067;
    public static final int feed_refresh_arrow_pressed = 0x7f020068;
    public static final int feed_refresh_arrow_selector = 0x7f020069;
    public static final int feed_refresh_background = 0x7f02006a;
    public static final int feed_refresh_background_pressed = 0x7f02006b;
    public static final int feed_refresh_background_selector = 0x7f02006c;
    public static final int find_people = 0x7f02006d;
    public static final int find_people_o = 0x7f02006e;
    public static final int from_phoths = 0x7f02006f;
    public static final int gifemotion_download = 0x7f020070;
    public static final int hand_back = 0x7f020071;
    public static final int hefegradientmap = 0x7f020072;
    public static final int hefemap9 = 0x7f020073;
    public static final int hefemetal256 = 0x7f020074;
    public static final int hefesoftlight = 0x7f020075;
    public static final int hot_share = 0x7f020076;
    public static final int hot_share_blue = 0x7f020077;
    public static final int hot_share_item_bg = 0x7f020078;
    public static final int hotshare_huati_banner = 0x7f020079;
    public static final int hotshare_recommend_tabline_button = 0x7f02007a;
    public static final int hotshare_recommend_tabline_button_pressed = 0x7f02007b;
    public static final int hotshare_recommend_tabline_seletor = 0x7f02007c;
    public static final int hotshare_tabline_arrow = 0x7f02007d;
    public static final int hotshare_tabline_vertical_line = 0x7f02007e;
    public static final int hotshare_video_bg = 0x7f02007f;
    public static final int hotshare_video_play = 0x7f020080;
    public static final int hudsonbackground256 = 0x7f020081;
    public static final int hudsonmap9 = 0x7f020082;
    public static final int ic_download_misc_file_type = 0x7f020083;
    /**
     * ic_launcher is entry 0x0084, decimal 132, so its full ID is 2130837504 + 132 = 2130837636.
     * Passing that integer to any Android API that expects a drawable resource ID refers to the
     * same entry as this field.
     */
    public static final int ic_launcher = 0x7f020084;
    public static final int ic_menu_desk_clock = 0x7f020085;
    public static final int inkwellmap9 = 0x7f020086;
    public static final int into_page_icon = 0x7f020087;
    public static final int kelvinmap = 0x7f020088;
    public static final int lbs_home_titilebar_checkin = 0x7f020089;
    public static final int left_head_bg = 0x7f02008a;
    
    /**
     * The liu_jing_ constants are numbered by the character order of their names, not by the
     * numeric value of the suffix. liu_jing_0 is 0x008b, liu_jing_1 is 0x008c, and liu_jing_10 is
     * 0x008d. So liu_jing_0 + 2 gives 0x7f02008d, which is liu_jing_10, not liu_jing_2. Code that
     * picks one of these by a number has to map that number through an explicit table of the
     * names.
     */
    public static final int liu_jing_0=0x7f02008b;
    public static final int liu_jing_1=0x7f02008c;
    /**
     * liu_jing_10 to _12 all begin with 'liu_jing_1', so they follow liu_jing_1 and come before
     * liu_jing_2, which differs from them at '2' versus '1'. That puts the three two-digit names
     * at 0x008d to 0x008f.
     */
    public static final int liu_jing_10=0x7f02008d;
    public static final int liu_jing_11=0x7f02008e;
    public static final int liu_jing_12=0x7f02008f;
    /**
     * liu_jing_2 is entry 0x0090 (144) while liu_jing_0 is 0x008b (139). They are five apart for a
     * suffix difference of two, because the three two-digit names sit between them.
     */
    public static final int liu_jing_2=0x7f020090;
    public static final int liu_jing_3=0x7f020091;
    public static final int liu_jing_4=0x7f020092;
    public static final int liu_jing_5=0x7f020093;
    public static final int liu_jing_6=0x7f020094;
    public static final int liu_jing_7=0x7f020095;
    public static final int liu_jing_8=0x7f020096;
    /**
     * liu_jing_9 ends the group at 0x0097, so the thirteen names cover 0x008b to 0x0097 inclusive.
     * A range test such as id >= liu_jing_0 && id <= liu_jing_9 matches all thirteen, but only
     * while no other name is declared inside that range.
     */
    public static final int liu_jing_9=0x7f020097;
    
    /**
     * Takes 0x0098 straight after liu_jing_9. The spacing around the liu_jing_ group leaves the
     * sequence unbroken, and 'lo' sorts after 'li'.
     */
    public static final int login_icon_password = 0x7f020098;
    public static final int login_icon_user_name = 0x7f020099;
    public static final int lomomap9 = 0x7f02009a;
    public static final int message = 0x7f02009b;
    public static final int mic_background = 0x7f02009c;
    public static final int mic_progressbar = 0x7f02009d;
    public static final int mic_view = 0x7f02009e;
    public static final int mic_view_progress = 0x7f02009f;
    public static final int mini_like = 0x7f0200a0;
    /**
     * mini_like_p (0x00a1) comes before mini_liked (0x00a2): both agree up to 'mini_like', and
     * then '_' (0x5F) sorts before 'd' (0x64). mini_liked_p and mini_liked_photo follow at 0x00a3
     * and 0x00a4, because 'mini_liked_p' is a prefix of 'mini_liked_photo'.
     */
    public static final int mini_like_p = 0x7f0200a1;
    public static final int mini_liked = 0x7f0200a2;
    public static final int mini_liked_p = 0x7f0200a3;
    public static final int mini_liked_photo = 0x7f0200a4;
    public static final int mini_likes_c = 0x7f0200a5;
    public static final int mini_publish_background = 0x7f0200a6;
    public static final int mini_publish_comment = 0x7f0200a7;
    public static final int mini_publish_expand_background = 0x7f0200a8;
    public static final int mini_publish_more = 0x7f0200a9;
    public static final int mini_publish_share = 0x7f0200aa;
    public static final int mini_publisher_at_friends_gray_photo = 0x7f0200ab;
    public static final int mini_publisher_at_friends_selected = 0x7f0200ac;
    public static final int mini_publisher_at_friends_selected_photo = 0x7f0200ad;
    /**
     * Each _pad name sits right after the _photo name it extends: _selected_photo at 0x00ad, then
     * _selected_photo_pad at 0x00ae. The unselected trio then starts at 0x00af, so in this group
     * each unselected ID is its selected counterpart plus 3; for example, 0x00ac + 3 = 0x00af.
     */
    public static final int mini_publisher_at_friends_selected_photo_pad = 0x7f0200ae;
    public static final int mini_publisher_at_friends_unselected = 0x7f0200af;
    public static final int mini_publisher_at_friends_unselected_photo = 0x7f0200b0;
    public static final int mini_publisher_at_friends_unselected_photo_pad = 0x7f0200b1;
    public static final int mini_publisher_cancel_record_view = 0x7f0200b2;
    public static final int mini_publisher_cancel_reply = 0x7f0200b3;
    public static final int mini_publisher_comment_background_selected = 0x7f0200b4;
    public static final int mini_publisher_comment_background_selected_photo = 0x7f0200b5;
    public static final int mini_publisher_comment_background_unselected = 0x7f0200b6;
    public static final int mini_publisher_comment_background_unselected_photo = 0x7f0200b7;
    public static final int mini_publisher_comment_btn_photo_selector = 0x7f0200b8;
    public static final int mini_publisher_comment_btn_selector = 0x7f0200b9;
    public static final int mini_publisher_comment_icon = 0x7f0200ba;
    public static final int mini_publisher_comment_icon_photo = 0x7f0200bb;
    public static final int mini_publisher_comment_icon_selector = 0x7f0200bc;
    public static final int mini_publisher_comment_icon_white = 0x7f0200bd;
    public static final int mini_publisher_comment_textcolor_selector = 0x7f0200be;
    public static final int mini_publisher_emotion_btn_selected = 0x7f0200bf;
    public static final int mini_publisher_emotion_btn_selected_photo = 0x7f0200c0;
    public static final int mini_publisher_emotion_btn_selected_photo_pad = 0x7f0200c1;
    /**
     * The emotion_btn set repeats the three-variant shape, with selected at 0x00bf to 0x00c1 and
     * unselected at 0x00c2 to 0x00c4. The offset of 3 comes only from both sides having exactly
     * three names. It would change if either side gained or lost a variant.
     */
    public static final int mini_publisher_emotion_btn_unselected = 0x7f0200c2;
    public static final int mini_publisher_emotion_btn_unselected_photo = 0x7f0200c3;
    public static final int mini_publisher_emotion_btn_unselected_photo_pad = 0x7f0200c4;
    public static final int mini_publisher_hold_record_photo_selector = 0x7f0200c5;
    public static final int mini_publisher_hold_record_selector = 0x7f0200c6;
    public static final int mini_publisher_layout_background = 0x7f0200c7;
    public static final int mini_publisher_like_btn_bg_selector = 0x7f0200c8;
    public static final int mini_publisher_like_btn_photo_bg_selector = 0x7f0200c9;
    public static final int mini_publisher_like_btn_photo_selector = 0x7f0200ca;
    public static final int mini_publisher_like_btn_selector = 0x7f0200cb;
    public static final int mini_publisher_like_textcolor_selector = 0x7f0200cc;
    public static final int mini_publisher_plus_btn_photo_selector = 0x7f0200cd;
    public static final int mini_publisher_plus_btn_selected = 0x7f0200ce;
    public static final int mini_publisher_plus_btn_selected_photo = 0x7f0200cf;
    public static final int mini_publisher_plus_btn_selector = 0x7f0200d0;
    public static final int mini_publisher_plus_btn_unselected = 0x7f0200d1;
    public static final int mini_publisher_plus_btn_unselected_photo = 0x7f0200d2;
    public static final int mini_publisher_reply_bg = 0x7f0200d3;
    public static final int mini_publisher_send_btn_gray = 0x7f0200d4;
    public static final int mini_publisher_send_btn_gray_pad = 0x7f0200d5;
    public static final int mini_publisher_send_btn_gray_photo = 0x7f0200d6;
    public static final int mini_publisher_send_btn_gray_photo_pad = 0x7f0200d7;
    public static final int mini_publisher_send_btn_photo_selector = 0x7f0200d8;
    /**
     * The thirteen send_btn constants run 0x00d4 to 0x00e0. 'select_' sorts before 'selected'
     * because '_' (0x5F) comes before 'e' (0x65), so select_focused (0x00d9) precedes selected
     * (0x00dc). photo_selector comes just before both at 0x00d8 because 'p' sorts before 's'.
     */
    public static final int mini_publisher_send_btn_select_focused = 0x7f0200d9;
    public static final int mini_publisher_send_btn_select_focused_photo = 0x7f0200da;
    public static final int mini_publisher_send_btn_select_focused_photo_pad = 0x7f0200db;
    public static final int mini_publisher_send_btn_selected = 0x7f0200dc;
    public static final int mini_publisher_send_btn_selected_pad = 0x7f0200dd;
    public static final int mini_publisher_send_btn_selected_photo = 0x7f0200de;
    public static final int mini_publisher_send_btn_selected_photo_pad = 0x7f0200df;
    public static final int mini_publisher_send_btn_selector = 0x7f0200e0;
    public static final int mini_publisher_text_input_background = 0x7f0200e1;
    public static final int mini_publisher_text_input_background_photo = 0x7f0200e2;
    public static final int mini_publisher_text_input_photo_selector = 0x7f0200e3;
    public static final int mini_publisher_text_input_selector = 0x7f0200e4;
    public static final int mini_publisher_text_switcher_selected = 0x7f0200e5;
    public static final int mini_publisher_text_switcher_selected_pad = 0x7f0200e6;
    public static final int mini_publisher_text_switcher_selected_photo = 0x7f0200e7;
    public static final int mini_publisher_text_switcher_unselected = 0x7f0200e8;
    public static final int mini_publisher_text_switcher_unselected_pad = 0x7f0200e9;
    public static final int mini_publisher_text_switcher_unselected_pad_photo = 0x7f0200ea;
    public static final int mini_publisher_text_switcher_unselected_photo = 0x7f0200eb;
    public static final int mini_publisher_voice_btn_background = 0x7f0200ec;
    public static final int mini_publisher_voice_btn_background_photo = 0x7f0200ed;
    public static final int mini_publisher_voice_btn_selected = 0x7f0200ee;
    public static final int mini_publisher_voice_btn_selected_photo = 0x7f0200ef;
    public static final int mini_publisher_voice_input_photo_selector = 0x7f0200f0;
    public static final int mini_publisher_voice_switcher_selected_photo = 0x7f0200f1;
    public static final int mini_publisher_voice_switcher_selected_photo_pad = 0x7f0200f2;
    public static final int mini_publisher_voice_switcher_unselected_photo = 0x7f0200f3;
    public static final int mini_publisher_voice_switcher_unselected_photo_pad = 0x7f0200f4;
    public static final int mini_publisher_whisper_photo_selector = 0x7f0200f5;
    public static final int mini_publisher_whisper_selected = 0x7f0200f6;
    public static final int mini_publisher_whisper_selected_pad = 0x7f0200f7;
    /**
     * mini_publisher_whisper_selected_pad_ ends in an underscore and is a separate field from
     * mini_publisher_whisper_selected_pad just above it: 0x00f8 against 0x00f7. Java treats them
     * as unrelated names, so choosing one over the other selects a different drawable entry.
     */
    public static final int mini_publisher_whisper_selected_pad_ = 0x7f0200f8;
    public static final int mini_publisher_whisper_selected_photo_pad = 0x7f0200f9;
    public static final int mini_publisher_whisper_selector = 0x7f0200fa;
    public static final int mini_publisher_whisper_unselected = 0x7f0200fb;
    public static final int mini_publisher_whisper_unselected_pad = 0x7f0200fc;
    /**
     * The same trailing-underscore pairing appears for the unselected names: 0x00fc without the
     * underscore and 0x00fd with it. The name without it sorts first because it is a prefix of the
     * other.
     */
    public static final int mini_publisher_whisper_unselected_pad_ = 0x7f0200fd;
    public static final int mini_publisher_whisper_unselected_photo_pad = 0x7f0200fe;
    public static final int more_bg = 0x7f0200ff;
    /**
     * more_bg, more_bg_spe and more_bg_speca each extend the one before, giving 0x00ff, 0x0100 and
     * 0x0101. Here the entry index crosses from 0x00ff to 0x0100. This does not touch the type
     * byte, because the index has its own 16 bits.
     */
    public static final int more_bg_spe = 0x7f020100;
    public static final int more_bg_speca = 0x7f020101;
    public static final int more_icon = 0x7f020102;
    public static final int more_icon_blue = 0x7f020103;
    public static final int more_menu_selector = 0x7f020104;
    public static final int moremunu = 0x7f020105;
    public static final int nashvillemap9 = 0x7f020106;
    public static final int new_feature_pic4_360 = 0x7f020107;
    public static final int new_feature_pic4_baidu = 0x7f020108;
    public static final int new_feed_rec_item_bg = 0x7f020109;
    public static final int news_feed = 0x7f02010a;
    public static final int news_feed_notic_bg = 0x7f02010b;
    public static final int news_fist_bg1 = 0x7f02010c;
    public static final int news_tittle_clear_all = 0x7f02010d;
    public static final int news_tittle_edit = 0x7f02010e;
    public static final int newsfeed = 0x7f02010f;
    public static final int newsfeed_blue = 0x7f020110;
    public static final int newsfeed_sepcail_friend_push_selector = 0x7f020111;
    public static final int newsfeed_voice_new = 0x7f020112;
    public static final int old_cyan = 0x7f020113;
    public static final int oldmap = 0x7f020114;
    public static final int overlaymap = 0x7f020115;
    /**
     * The missing space before '=' changes nothing. The value 0x0116 follows overlaymap at 0x0115.
     */
    public static final int pad_ignore_all= 0x7f020116;
    public static final int per_homepage_icon = 0x7f020117;
    public static final int profile_back_up_down = 0x7f020118;
    public static final int profile_edit_back = 0x7f020119;
    public static final int profile_edit_back_down = 0x7f02011a;
    public static final int profile_edit_back_selected = 0x7f02011b;
    public static final int profile_edit_back_up = 0x7f02011c;
    public static final int profile_edit_back_up_selector = 0x7f02011d;
    public static final int profile_head_layout_bg = 0x7f02011e;
    public static final int profile_info_down_btn_selector = 0x7f02011f;
    public static final int profile_info_edit = 0x7f020120;
    public static final int profile_info_item_btn_selector = 0x7f020121;
    public static final int profile_info_up_btn_selector = 0x7f020122;
    public static final int profile_like_back = 0x7f020123;
    public static final int profile_like_back_up = 0x7f020124;
    public static final int profile_linear_bg = 0x7f020125;
    public static final int profile_linearlayout_button = 0x7f020126;
    public static final int profile_middle_page_to_chat_selector = 0x7f020127;
    public static final int profile_middle_page_to_profile_selector = 0x7f020128;
    /**
     * The profile_tab_ names pair selected with unselected one entry apart, but
     * profile_tab_layout_bg takes 0x0135 between the info and share pairs. So
     * profile_tab_share_selected is at 0x0136, 13 entries past profile_tab_album_selected
     * (0x0129), not 12 as a stride of two would give. Code should not step through these with
     * fixed arithmetic.
     */
    public static final int profile_tab_album_selected = 0x7f020129;
    public static final int profile_tab_album_unselected = 0x7f02012a;
    public static final int profile_tab_blog_selected = 0x7f02012b;
    public static final int profile_tab_blog_unselected = 0x7f02012c;
    public static final int profile_tab_collection_selected = 0x7f02012d;
    public static final int profile_tab_collection_unselected = 0x7f02012e;
    public static final int profile_tab_feed_selected = 0x7f02012f;
    public static final int profile_tab_feed_unselected = 0x7f020130;
    public static final int profile_tab_gossip_selected = 0x7f020131;
    public static final int profile_tab_gossip_unselected = 0x7f020132;
    public static final int profile_tab_info_selected = 0x7f020133;
    public static final int profile_tab_info_unselected = 0x7f020134;
    public static final int profile_tab_layout_bg = 0x7f020135;
    public static final int profile_tab_share_selected = 0x7f020136;
    public static final int profile_tab_share_unselected = 0x7f020137;
    public static final int profile_tab_status_selected = 0x7f020138;
    public static final int profile_tab_status_unselected = 0x7f020139;
    public static final int public_home_o = 0x7f02013a;
    public static final int public_page = 0x7f02013b;
    public static final int publish = 0x7f02013c;
    public static final int publish_back = 0x7f02013d;
    public static final int publish_poi_close = 0x7f02013e;
    public static final int publisher_all_friends = 0x7f02013f;
    public static final int publisher_all_friends_selected = 0x7f020140;
    public static final int publisher_all_friends_selector = 0x7f020141;
    public static final int publisher_at_friend_src_bg = 0x7f020142;
    public static final int publisher_background_selected = 0x7f020143;
    public static final int publisher_blog_emotion_button_selector = 0x7f020144;
    public static final int publisher_blog_pad_button_selector = 0x7f020145;
    public static final int publisher_emotion_button_bg = 0x7f020146;
    public static final int publisher_emotion_delete_buttom_bg = 0x7f020147;
    public static final int publisher_poi_list_icon_selector = 0x7f020148;
    public static final int publisher_takephoto_button_bg = 0x7f020149;
    public static final int publisher_takephoto_src_bg = 0x7f02014a;
    
    public static final int pull_down_arrow = 0x7f02014b;
    public static final int pull_update_progress_bar_background = 0x7f02014c;
    
    public static final int pulldown_addmore_bg_selector = 0x7f02014d;
    public static final int pulldown_notification_bg = 0x7f02014e;
    public static final int ram_hd_icon = 0x7f02014f;
    public static final int ram_loading_bg = 0x7f020150;
    public static final int ram_loading_fg = 0x7f020151;
    public static final int ram_login_content_bg = 0x7f020152;
    public static final int ram_mobile_icon = 0x7f020153;
    public static final int ram_prepare_loading = 0x7f020154;
    public static final int refresh = 0x7f020155;
    public static final int refresh_icon = 0x7f020156;
    public static final int refresh_progress_bar_background = 0x7f020157;
    public static final int register_name = 0x7f020158;
    public static final int register_phone = 0x7f020159;
    public static final int register_verfiycode = 0x7f02015a;
    public static final int renren_dialog_bg = 0x7f02015b;
    public static final int renren_new_first_voice= 0x7f02015c;
    public static final int renren_news_first_blog= 0x7f02015d;
    public static final int renren_news_first_image= 0x7f02015e;
    public static final int renren_news_first_image_bg= 0x7f02015f;
    public static final int renren_news_first_video= 0x7f020160;
    public static final int replace_background = 0x7f020161;
    public static final int return_top_tip_background = 0x7f020162;
    /**
     * right_publish_title_ has a trailing underscore in its name. Code must spell it exactly that
     * way, because no field named right_publish_title is declared here.
     */
    public static final int right_publish_title_ = 0x7f020163;
    public static final int risemap9 = 0x7f020164;
    public static final int search_botton = 0x7f020165;
    public static final int search_botton_sel = 0x7f020166;
    public static final int second_bg = 0x7f020167;
    public static final int second_menu_app_center_selector = 0x7f020168;
    public static final int second_menu_find_people_selector = 0x7f020169;
    public static final int second_menu_public_home_selector = 0x7f02016a;
    public static final int secondary_bar_bg = 0x7f02016b;
    public static final int secondary_bar_checkin_unselected = 0x7f02016c;
    public static final int secondary_bar_photo_unselected = 0x7f02016d;
    /**
     * secondary_bar_select_bg (0x016e) comes before secondary_bar_selected (0x016f) because, after
     * 'secondary_bar_select', '_' sorts before 'e'. The _unselected names are spread among the
     * others in the letter order of their middle words.
     */
    public static final int secondary_bar_select_bg = 0x7f02016e;
    public static final int secondary_bar_selected = 0x7f02016f;
    public static final int secondary_bar_separator = 0x7f020170;
    public static final int secondary_bar_status_unselected = 0x7f020171;
    public static final int secondary_bar_voice_unselected = 0x7f020172;
    public static final int setting_add = 0x7f020173;
    public static final int setting_arrow = 0x7f020174;
    public static final int setting_delete = 0x7f020175;
    public static final int setting_delete_icon = 0x7f020176;
    public static final int setting_icon = 0x7f020177;
    public static final int setting_icon_blue = 0x7f020178;
    public static final int sierramap = 0x7f020179;
    public static final int sierravignette256 = 0x7f02017a;
    public static final int softlight = 0x7f02017b;
    public static final int special_news_notice_item_bg = 0x7f02017c;
    public static final int sso_app_icon_side = 0x7f02017d;
    public static final int sso_app_info_limits_side = 0x7f02017e;
    public static final int sso_app_info_limits_side_land = 0x7f02017f;
    public static final int sso_button_close = 0x7f020180;
    public static final int sso_button_close_selected = 0x7f020181;
    public static final int sso_button_close_unselected = 0x7f020182;
    public static final int sso_cancel_button = 0x7f020183;
    public static final int sso_cancel_selected = 0x7f020184;
    public static final int sso_cancel_unselected = 0x7f020185;
    public static final int sso_load_icon = 0x7f020186;
    public static final int sso_login_button = 0x7f020187;
    public static final int sso_login_password_bg = 0x7f020188;
    public static final int sso_login_selected = 0x7f020189;
    public static final int sso_login_unselected = 0x7f02018a;
    public static final int sso_login_username_bg = 0x7f02018b;
    public static final int sso_oauth_login_subbar = 0x7f02018c;
    public static final int sso_regedit_page = 0x7f02018d;
    public static final int sso_renren_logo = 0x7f02018e;
    public static final int sso_topbar = 0x7f02018f;
    public static final int sutrocurves9 = 0x7f020190;
    public static final int sutroedgeburn256 = 0x7f020191;
    public static final int sutrometal256 = 0x7f020192;
    public static final int tab_host_item_background = 0x7f020193;
    public static final int test_encode_background = 0x7f020194;
    public static final int toastercolorshift = 0x7f020195;
    public static final int toastercurves = 0x7f020196;
    public static final int toastermetal = 0x7f020197;
    public static final int toasteroverlaymapwarm = 0x7f020198;
    public static final int toastersoftlight = 0x7f020199;
    public static final int upload_v_5_6_mic = 0x7f02019a;
    public static final int uploadsound_v_5_6_bluebutton_default = 0x7f02019b;
    public static final int uploadsound_v_5_6_bluebutton_select = 0x7f02019c;
    /**
     * The v5_0_1_ names start here at entry 0x019d, decimal 413, giving a full ID of 2130837917.
     * The last v5_0_1_ constant holds 0x0376, so the group covers 474 entries, matching the 474
     * v5_0_1_ declarations.
     */
    public static final int v5_0_1_abslistview_empty = 0x7f02019d;
    public static final int v5_0_1_acount_head_photo = 0x7f02019e;
    public static final int v5_0_1_action_attention_new = 0x7f02019f;
    public static final int v5_0_1_action_button_selected = 0x7f0201a0;
    public static final int v5_0_1_action_button_unselected = 0x7f0201a1;
    public static final int v5_0_1_action_comment = 0x7f0201a2;
    public static final int v5_0_1_action_delete = 0x7f0201a3;
    public static final int v5_0_1_action_fav = 0x7f0201a4;
    public static final int v5_0_1_action_share = 0x7f0201a5;
    public static final int v5_0_1_append_item_bg = 0x7f0201a6;
    public static final int v5_0_1_at_friend_checked_icon = 0x7f0201a7;
    public static final int v5_0_1_at_friend_frame_bg = 0x7f0201a8;
    public static final int v5_0_1_at_friend_frame_bg_pad = 0x7f0201a9;
    public static final int v5_0_1_at_friend_frame_bg_pressed = 0x7f0201aa;
    public static final int v5_0_1_at_friend_search_bg = 0x7f0201ab;
    public static final int v5_0_1_blog_editor_content_bg = 0x7f0201ac;
    public static final int v5_0_1_blog_editor_content_focus_bg = 0x7f0201ad;
    public static final int v5_0_1_blog_editor_content_unfocus_bg = 0x7f0201ae;
    public static final int v5_0_1_blog_editor_title_bg = 0x7f0201af;
    public static final int v5_0_1_blog_editor_title_focus_bg = 0x7f0201b0;
    public static final int v5_0_1_blog_editor_title_unfocus_bg = 0x7f0201b1;
    public static final int v5_0_1_blog_terminal_comment_count = 0x7f0201b2;
    public static final int v5_0_1_blog_top_background = 0x7f0201b3;
    public static final int v5_0_1_bottom_black_background = 0x7f0201b4;
    public static final int v5_0_1_bottom_gray_background = 0x7f0201b5;
    /**
     * v5_0_1_btn_default_background1 sits right after v5_0_1_btn_default_background because adding
     * '1' keeps the base as a prefix. The press pair has the same shape at 0x01b8 and 0x01b9, two
     * entries after the default pair at 0x01b6 and 0x01b7.
     */
    public static final int v5_0_1_btn_default_background = 0x7f0201b6;
    public static final int v5_0_1_btn_default_background1 = 0x7f0201b7;
    public static final int v5_0_1_btn_press_background = 0x7f0201b8;
    public static final int v5_0_1_btn_press_background1 = 0x7f0201b9;
    public static final int v5_0_1_button_background = 0x7f0201ba;
    /**
     * Several v5_0_1_button_ names are followed by a twin ending in _t; for example,
     * exit_fullscreen is at 0x01bb and exit_fullscreen_t at 0x01bc. Twins are one apart only
     * because no other name sorts between them. seekbar_bg and seekbar_progress have no twin.
     */
    public static final int v5_0_1_button_exit_fullscreen = 0x7f0201bb;
    public static final int v5_0_1_button_exit_fullscreen_t = 0x7f0201bc;
    public static final int v5_0_1_button_pause = 0x7f0201bd;
    public static final int v5_0_1_button_pause_t = 0x7f0201be;
    public static final int v5_0_1_button_play = 0x7f0201bf;
    public static final int v5_0_1_button_play_t = 0x7f0201c0;
    public static final int v5_0_1_button_run_fullscreen = 0x7f0201c1;
    public static final int v5_0_1_button_run_fullscreen_t = 0x7f0201c2;
    public static final int v5_0_1_button_seekbar_bg = 0x7f0201c3;
    public static final int v5_0_1_button_seekbar_point = 0x7f0201c4;
    public static final int v5_0_1_button_seekbar_point_t = 0x7f0201c5;
    public static final int v5_0_1_button_seekbar_progress = 0x7f0201c6;
    public static final int v5_0_1_button_seekbar_progress2 = 0x7f0201c7;
    public static final int v5_0_1_button_stop = 0x7f0201c8;
    public static final int v5_0_1_button_stop_t = 0x7f0201c9;
    public static final int v5_0_1_button_widget_camera = 0x7f0201ca;
    public static final int v5_0_1_button_widget_news_next = 0x7f0201cb;
    public static final int v5_0_1_button_widget_news_next_big = 0x7f0201cc;
    public static final int v5_0_1_button_widget_news_pre = 0x7f0201cd;
    public static final int v5_0_1_button_widget_news_pre_big = 0x7f0201ce;
    public static final int v5_0_1_button_widget_position = 0x7f0201cf;
    public static final int v5_0_1_button_widget_publish_status = 0x7f0201d0;
    public static final int v5_0_1_button_widget_refresh = 0x7f0201d1;
    public static final int v5_0_1_chat_disable = 0x7f0201d2;
    public static final int v5_0_1_chat_dotalk_button = 0x7f0201d3;
    public static final int v5_0_1_chat_from_focus = 0x7f0201d4;
    public static final int v5_0_1_chat_from_normal = 0x7f0201d5;
    public static final int v5_0_1_chat_internet = 0x7f0201d6;
    public static final int v5_0_1_chat_item_from = 0x7f0201d7;
    public static final int v5_0_1_chat_item_to = 0x7f0201d8;
    public static final int v5_0_1_chat_mobile = 0x7f0201d9;
    public static final int v5_0_1_chat_no_list_icon = 0x7f0201da;
    public static final int v5_0_1_chat_operation_bar_bg = 0x7f0201db;
    public static final int v5_0_1_chat_plus_button = 0x7f0201dc;
    public static final int v5_0_1_chat_popup_bg = 0x7f0201dd;
    public static final int v5_0_1_chat_popupwindow_all_friend = 0x7f0201de;
    public static final int v5_0_1_chat_popupwindow_all_friend_selected = 0x7f0201df;
    public static final int v5_0_1_chat_popupwindow_online_friend = 0x7f0201e0;
    public static final int v5_0_1_chat_popupwindow_online_friend_selected = 0x7f0201e1;
    public static final int v5_0_1_chat_presstalk_button = 0x7f0201e2;
    public static final int v5_0_1_chat_send_btn = 0x7f0201e3;
    public static final int v5_0_1_chat_send_button = 0x7f0201e4;
    public static final int v5_0_1_chat_send_fail = 0x7f0201e5;
    public static final int v5_0_1_chat_speak_end_btn_bg = 0x7f0201e6;
    public static final int v5_0_1_chat_speak_start_btn_bg = 0x7f0201e7;
    public static final int v5_0_1_chat_talk_button = 0x7f0201e8;
    public static final int v5_0_1_chat_talk_delete = 0x7f0201e9;
    /**
     * v5_0_1_chat_talk_download_0 to _3 sit at 0x01ea to 0x01ed in suffix order. For i from 0 to 3
     * the ID is v5_0_1_chat_talk_download_0 + i; for example, 0x7f0201ea + 2 = 0x7f0201ec for _2.
     * A new name sorting inside this run would break that arithmetic.
     */
    public static final int v5_0_1_chat_talk_download_0 = 0x7f0201ea;
    public static final int v5_0_1_chat_talk_download_1 = 0x7f0201eb;
    public static final int v5_0_1_chat_talk_download_2 = 0x7f0201ec;
    public static final int v5_0_1_chat_talk_download_3 = 0x7f0201ed;
    public static final int v5_0_1_chat_talk_max = 0x7f0201ee;
    public static final int v5_0_1_chat_talk_mic = 0x7f0201ef;
    public static final int v5_0_1_chat_talk_min = 0x7f0201f0;
    public static final int v5_0_1_chat_talk_play = 0x7f0201f1;
    public static final int v5_0_1_chat_talk_play_button = 0x7f0201f2;
    /**
     * The playing_0 to _3 run at 0x01f3 to 0x01f6 follows the same single-digit pattern. It starts
     * nine entries after download_0 (0x01ea + 9 = 0x01f3) because max, mic, min, play and
     * play_button sort in between. The distance between such runs is not a fixed stride.
     */
    public static final int v5_0_1_chat_talk_playing_0 = 0x7f0201f3;
    public static final int v5_0_1_chat_talk_playing_1 = 0x7f0201f4;
    public static final int v5_0_1_chat_talk_playing_2 = 0x7f0201f5;
    public static final int v5_0_1_chat_talk_playing_3 = 0x7f0201f6;
    /**
     * upload_0 to _3 come directly after playing_3 (0x01f6, then 0x01f7). So for these two runs,
     * playing_i + 4 = upload_i; for example, 0x01f4 + 4 = 0x01f8 for i = 1.
     */
    public static final int v5_0_1_chat_talk_upload_0 = 0x7f0201f7;
    public static final int v5_0_1_chat_talk_upload_1 = 0x7f0201f8;
    public static final int v5_0_1_chat_talk_upload_2 = 0x7f0201f9;
    public static final int v5_0_1_chat_talk_upload_3 = 0x7f0201fa;
    /**
     * wave1 to wave5 have no underscore before the digit and fill 0x01fb to 0x01ff.
     * v5_0_1_chat_talk_wave1 + 4 gives wave5, and the next declared name takes 0x0200.
     */
    public static final int v5_0_1_chat_talk_wave1 = 0x7f0201fb;
    public static final int v5_0_1_chat_talk_wave2 = 0x7f0201fc;
    public static final int v5_0_1_chat_talk_wave3 = 0x7f0201fd;
    public static final int v5_0_1_chat_talk_wave4 = 0x7f0201fe;
    public static final int v5_0_1_chat_talk_wave5 = 0x7f0201ff;
    public static final int v5_0_1_chat_text_button = 0x7f020200;
    public static final int v5_0_1_chat_to_focus = 0x7f020201;
    public static final int v5_0_1_chat_to_normal = 0x7f020202;
    public static final int v5_0_1_chat_unread_icon = 0x7f020203;
    /**
     * v5_0_1_check_box (0x0204) and v5_0_1_checkbox (0x0205) are distinct fields with distinct
     * IDs. check_box sorts first because '_' (0x5F) comes before 'b' (0x62).
     */
    public static final int v5_0_1_check_box = 0x7f020204;
    public static final int v5_0_1_checkbox = 0x7f020205;
    /**
     * The eight checkbox state names run checked_focus, checked_gray, checked_unfocus,
     * off_background, on_background, then the three unchecked names, filling 0x0206 to 0x020d.
     * 'checked' sorts before 'off' and 'on', and both of those sort before 'unchecked'.
     */
    public static final int v5_0_1_checkbox_checked_focus = 0x7f020206;
    public static final int v5_0_1_checkbox_checked_gray = 0x7f020207;
    public static final int v5_0_1_checkbox_checked_unfocus = 0x7f020208;
    public static final int v5_0_1_checkbox_off_background = 0x7f020209;
    public static final int v5_0_1_checkbox_on_background = 0x7f02020a;
    public static final int v5_0_1_checkbox_unchecked_focus = 0x7f02020b;
    public static final int v5_0_1_checkbox_unchecked_gray = 0x7f02020c;
    public static final int v5_0_1_checkbox_unchecked_unfocus = 0x7f02020d;
    public static final int v5_0_1_comment_btn_layout_bg = 0x7f02020e;
    public static final int v5_0_1_comment_divider = 0x7f02020f;
    public static final int v5_0_1_comment_list_bg = 0x7f020210;
    public static final int v5_0_1_comment_reply = 0x7f020211;
    public static final int v5_0_1_common_button_2 = 0x7f020212;
    public static final int v5_0_1_common_button_2_enabled = 0x7f020213;
    public static final int v5_0_1_common_button_2_pressed = 0x7f020214;
    public static final int v5_0_1_common_button_2_seletor = 0x7f020215;
    public static final int v5_0_1_common_white_divider = 0x7f020216;
    public static final int v5_0_1_contact_delebar_bg = 0x7f020217;
    public static final int v5_0_1_contact_gridview_selector = 0x7f020218;
    public static final int v5_0_1_contact_layout_bg = 0x7f020219;
    public static final int v5_0_1_contact_syncbar_bg = 0x7f02021a;
    public static final int v5_0_1_contact_syncinfo = 0x7f02021b;
    public static final int v5_0_1_cow_item_selector = 0x7f02021c;
    public static final int v5_0_1_delete_account_button = 0x7f02021d;
    public static final int v5_0_1_desktop_list_back = 0x7f02021e;
    public static final int v5_0_1_desktop_list_chat = 0x7f02021f;
    public static final int v5_0_1_desktop_list_count = 0x7f020220;
    public static final int v5_0_1_desktop_list_count_pressed = 0x7f020221;
    public static final int v5_0_1_desktop_list_download = 0x7f020222;
    public static final int v5_0_1_desktop_list_exit = 0x7f020223;
    public static final int v5_0_1_desktop_list_friends = 0x7f020224;
    public static final int v5_0_1_desktop_list_group = 0x7f020225;
    public static final int v5_0_1_desktop_list_hit = 0x7f020226;
    public static final int v5_0_1_desktop_list_hot = 0x7f020227;
    public static final int v5_0_1_desktop_list_install = 0x7f020228;
    public static final int v5_0_1_desktop_list_install_pressed = 0x7f020229;
    public static final int v5_0_1_desktop_list_item = 0x7f02022a;
    public static final int v5_0_1_desktop_list_item_pressed = 0x7f02022b;
    public static final int v5_0_1_desktop_list_local = 0x7f02022c;
    public static final int v5_0_1_desktop_list_page = 0x7f02022d;
    public static final int v5_0_1_desktop_list_profile_visitor = 0x7f02022e;
    public static final int v5_0_1_desktop_list_search = 0x7f02022f;
    public static final int v5_0_1_desktop_list_shadow = 0x7f020230;
    public static final int v5_0_1_desktop_list_web = 0x7f020231;
    public static final int v5_0_1_desktoplist_head_back = 0x7f020232;
    public static final int v5_0_1_divider_line_new = 0x7f020233;
    public static final int v5_0_1_divider_new = 0x7f020234;
    public static final int v5_0_1_download_done = 0x7f020235;
    public static final int v5_0_1_download_done_notification = 0x7f020236;
    public static final int v5_0_1_download_downloading = 0x7f020237;
    public static final int v5_0_1_download_downloading_notification = 0x7f020238;
    public static final int v5_0_1_dropdown_background = 0x7f020239;
    /**
     * v5_0_1_edittext_bg (0x023a) comes before _focus_bg (0x023b) and _unfocus_bg (0x023c) because
     * 'b' < 'f' < 'u'.
     */
    public static final int v5_0_1_edittext_bg = 0x7f02023a;
    public static final int v5_0_1_edittext_focus_bg = 0x7f02023b;
    public static final int v5_0_1_edittext_unfocus_bg = 0x7f02023c;
    public static final int v5_0_1_error_icon = 0x7f02023d;
    public static final int v5_0_1_flipper_head_add_chat_friends = 0x7f02023e;
    public static final int v5_0_1_flipper_head_back = 0x7f02023f;
    public static final int v5_0_1_flipper_head_black_background = 0x7f020240;
    public static final int v5_0_1_flipper_head_blue_background = 0x7f020241;
    public static final int v5_0_1_flipper_head_camera = 0x7f020242;
    public static final int v5_0_1_flipper_head_checkin = 0x7f020243;
	 /**
	  * The tab before this declaration is only whitespace. The value 0x0244 continues directly
	  * from v5_0_1_flipper_head_checkin at 0x0243.
	  */
	 public static final int v5_0_1_flipper_head_flip = 0x7f020244; 
    public static final int v5_0_1_flipper_head_goto_album = 0x7f020245;
    public static final int v5_0_1_flipper_head_menu = 0x7f020246;
    public static final int v5_0_1_flipper_head_pop_up_menu_item_selector = 0x7f020247;
    public static final int v5_0_1_flipper_head_popup_black_menu_item_text_color = 0x7f020248;
    public static final int v5_0_1_flipper_head_popup_menu_black_divider = 0x7f020249;
    public static final int v5_0_1_flipper_head_popup_menu_black_shadow = 0x7f02024a;
    public static final int v5_0_1_flipper_head_popup_menu_white_divider = 0x7f02024b;
    public static final int v5_0_1_flipper_head_popup_menu_white_shadow = 0x7f02024c;
    public static final int v5_0_1_flipper_head_popup_white_menu_item_text_color = 0x7f02024d;
    public static final int v5_0_1_flipper_head_publish = 0x7f02024e;
    public static final int v5_0_1_flipper_head_separator = 0x7f02024f;
    public static final int v5_0_1_flipper_head_share = 0x7f020250;
    public static final int v5_0_1_flipper_head_status = 0x7f020251;
    public static final int v5_0_1_flipper_head_title_corner = 0x7f020252;
    public static final int v5_0_1_flipper_head_title_corner_background = 0x7f020253;
    public static final int v5_0_1_flipper_head_title_corner_pressed = 0x7f020254;
    public static final int v5_0_1_flipper_head_title_wrapper_background = 0x7f020255;
    public static final int v5_0_1_flipper_head_title_wrapper_pressed = 0x7f020256;
    public static final int v5_0_1_flipper_head_write_blog = 0x7f020257;
    public static final int v5_0_1_flipper_shadow = 0x7f020258;
    public static final int v5_0_1_frame_box = 0x7f020259;
    public static final int v5_0_1_friend_add_icon = 0x7f02025a;
    public static final int v5_0_1_friend_has_call_icon = 0x7f02025b;
    public static final int v5_0_1_friend_item_call_icon = 0x7f02025c;
    public static final int v5_0_1_friend_item_close_icon = 0x7f02025d;
    public static final int v5_0_1_friend_item_open_icon = 0x7f02025e;
    /**
     * Each _unclick twin follows its base name: pop_call at 0x025f, then pop_call_unclick at
     * 0x0260; pop_sms at 0x0262, then pop_sms_unclick at 0x0263. pop_chat (0x0261) sits between
     * them because 'ca' sorts before 'ch', and 'ch' sorts before 's'.
     */
    public static final int v5_0_1_friend_item_pop_call = 0x7f02025f;
    public static final int v5_0_1_friend_item_pop_call_unclick = 0x7f020260;
    public static final int v5_0_1_friend_item_pop_chat = 0x7f020261;
    public static final int v5_0_1_friend_item_pop_sms = 0x7f020262;
    public static final int v5_0_1_friend_item_pop_sms_unclick = 0x7f020263;
    public static final int v5_0_1_friend_item_separate = 0x7f020264;
    public static final int v5_0_1_friend_overlay_bg = 0x7f020265;
    public static final int v5_0_1_friend_search = 0x7f020266;
    public static final int v5_0_1_friend_search_bg = 0x7f020267;
    public static final int v5_0_1_friend_search_icon = 0x7f020268;
    public static final int v5_0_1_friend_separator_name_bg_selector = 0x7f020269;
    public static final int v5_0_1_guide_append_info = 0x7f02026a;
    public static final int v5_0_1_guide_black_default = 0x7f02026b;
    public static final int v5_0_1_guide_black_press = 0x7f02026c;
    public static final int v5_0_1_guide_blue_default = 0x7f02026d;
    public static final int v5_0_1_guide_blue_press = 0x7f02026e;
    public static final int v5_0_1_guide_completeinfo_popwindow_txt_background = 0x7f02026f;
    public static final int v5_0_1_guide_delete_info = 0x7f020270;
    public static final int v5_0_1_guide_popup_box = 0x7f020271;
    public static final int v5_0_1_guide_recommend_append_info_btn_bg = 0x7f020272;
    public static final int v5_0_1_guide_recommend_append_info_btn_bg_invalid = 0x7f020273;
    public static final int v5_0_1_guide_recommend_append_info_btn_bg_pressed = 0x7f020274;
    public static final int v5_0_1_guide_recommend_button_background = 0x7f020275;
    public static final int v5_0_1_guide_register_available = 0x7f020276;
    public static final int v5_0_1_guide_register_unavailable = 0x7f020277;
    public static final int v5_0_1_guide_txt_background = 0x7f020278;
    public static final int v5_0_1_guide_txt_bg_background = 0x7f020279;
    public static final int v5_0_1_guide_upload_portrait_divider_thick = 0x7f02027a;
    public static final int v5_0_1_guide_upload_portrait_divider_thin = 0x7f02027b;
    public static final int v5_0_1_guide_uploade_photo_liuyan = 0x7f02027c;
    public static final int v5_0_1_guide_uploade_photo_wangbaoqiang = 0x7f02027d;
    public static final int v5_0_1_guide_uploade_photo_wenzhang = 0x7f02027e;
    public static final int v5_0_1_guide_uploade_photo_xuemanzi = 0x7f02027f;
    public static final int v5_0_1_icon = 0x7f020280;
    public static final int v5_0_1_icon_button_background = 0x7f020281;
    public static final int v5_0_1_icon_profile_star = 0x7f020282;
    public static final int v5_0_1_loading_bg = 0x7f020283;
    public static final int v5_0_1_loading_dilog_bg = 0x7f020284;
    public static final int v5_0_1_lock_red = 0x7f020285;
    public static final int v5_0_1_media_exit_fullscreen = 0x7f020286;
    public static final int v5_0_1_media_panel_bg = 0x7f020287; 
    public static final int v5_0_1_media_pause = 0x7f020288;
    public static final int v5_0_1_media_play = 0x7f020289;
    public static final int v5_0_1_media_run_fullscreen = 0x7f02028a;
    public static final int v5_0_1_media_seekbar_point = 0x7f02028b;
    public static final int v5_0_1_media_seekbar_progress_style = 0x7f02028c;
    public static final int v5_0_1_media_stop = 0x7f02028d;
    public static final int v5_0_1_menu_icon_about = 0x7f02028e;
    public static final int v5_0_1_menu_icon_help = 0x7f02028f;
    public static final int v5_0_1_my_album_lock = 0x7f020290;
    public static final int v5_0_1_nearby_activity = 0x7f020291;
    public static final int v5_0_1_nearby_activity_activity = 0x7f020292;
    public static final int v5_0_1_nearby_activity_count = 0x7f020293;
    public static final int v5_0_1_nearby_activity_group = 0x7f020294;
    public static final int v5_0_1_nearby_activity_photo_bg = 0x7f020295;
    public static final int v5_0_1_nearby_activity_preferential = 0x7f020296;
    public static final int v5_0_1_nearby_friends_list_arrow = 0x7f020297;
    public static final int v5_0_1_nearby_popupwindow_type_activity_icon = 0x7f020298;
    public static final int v5_0_1_nearby_popupwindow_type_activity_selected_icon = 0x7f020299;
    public static final int v5_0_1_nearby_popupwindow_type_all_icon = 0x7f02029a;
    public static final int v5_0_1_nearby_popupwindow_type_all_selected_icon = 0x7f02029b;
    public static final int v5_0_1_nearby_popupwindow_type_group_icon = 0x7f02029c;
    public static final int v5_0_1_nearby_popupwindow_type_group_selected_icon = 0x7f02029d;
    public static final int v5_0_1_nearby_popupwindow_type_preferential_icon = 0x7f02029e;
    public static final int v5_0_1_nearby_popupwindow_type_preferential_selected_icon = 0x7f02029f;
    public static final int v5_0_1_network_error_icon = 0x7f0202a0;
    public static final int v5_0_1_newfeed_flipperheader_icon = 0x7f0202a1;
    public static final int v5_0_1_news_birthday = 0x7f0202a2;
    public static final int v5_0_1_news_default_head = 0x7f0202a3;
    public static final int v5_0_1_news_edit_bottom_background = 0x7f0202a4;
    public static final int v5_0_1_news_item_bg_seletor = 0x7f0202a5;
    public static final int v5_0_1_news_item_unread_background = 0x7f0202a6;
    public static final int v5_0_1_news_title_right = 0x7f0202a7;
    public static final int v5_0_1_newsfeed_arrow = 0x7f0202a8;
    public static final int v5_0_1_newsfeed_attention_page_icon = 0x7f0202a9;
    public static final int v5_0_1_newsfeed_attention_page_icon_pad = 0x7f0202aa;
    public static final int v5_0_1_newsfeed_back_top = 0x7f0202ab;
    public static final int v5_0_1_newsfeed_blog_icon = 0x7f0202ac;
    public static final int v5_0_1_newsfeed_comment_count_background = 0x7f0202ad;
    public static final int v5_0_1_newsfeed_comment_count_bg = 0x7f0202ae;
    public static final int v5_0_1_newsfeed_comment_count_bg_selected = 0x7f0202af;
    public static final int v5_0_1_newsfeed_comment_img = 0x7f0202b0;
    public static final int v5_0_1_newsfeed_divider = 0x7f0202b1;
    public static final int v5_0_1_newsfeed_evaluate_icon = 0x7f0202b2;
    public static final int v5_0_1_newsfeed_lbs_icon = 0x7f0202b3;
    public static final int v5_0_1_newsfeed_photo_background = 0x7f0202b4;
    public static final int v5_0_1_newsfeed_photo_bg = 0x7f0202b5;
    public static final int v5_0_1_newsfeed_photo_bg_selected = 0x7f0202b6;
    public static final int v5_0_1_newsfeed_photo_count_bg = 0x7f0202b7;
    public static final int v5_0_1_newsfeed_photo_icon = 0x7f0202b8;
    public static final int v5_0_1_newsfeed_place_icon = 0x7f0202b9;
    /**
     * Each _rank twin sits right after its base name: _all_icon at 0x02ba, then _all_icon_rank at
     * 0x02bb, and the selected pair repeats at 0x02bc and 0x02bd. So the plain and selected icons
     * are two apart for 'all', but one apart for the other type names below, such as blog at
     * 0x02be and 0x02bf.
     */
    public static final int v5_0_1_newsfeed_popupwindow_type_all_icon = 0x7f0202ba;
    public static final int v5_0_1_newsfeed_popupwindow_type_all_icon_rank = 0x7f0202bb;
    public static final int v5_0_1_newsfeed_popupwindow_type_all_selected_icon = 0x7f0202bc;
    public static final int v5_0_1_newsfeed_popupwindow_type_all_selected_icon_rank = 0x7f0202bd;
    public static final int v5_0_1_newsfeed_popupwindow_type_blog_icon = 0x7f0202be;
    public static final int v5_0_1_newsfeed_popupwindow_type_blog_selected_icon = 0x7f0202bf;
    public static final int v5_0_1_newsfeed_popupwindow_type_photo_icon = 0x7f0202c0;
    public static final int v5_0_1_newsfeed_popupwindow_type_photo_selected_icon = 0x7f0202c1;
    public static final int v5_0_1_newsfeed_popupwindow_type_place_icon = 0x7f0202c2;
    public static final int v5_0_1_newsfeed_popupwindow_type_place_selected_icon = 0x7f0202c3;
    public static final int v5_0_1_newsfeed_popupwindow_type_share_icon = 0x7f0202c4;
    public static final int v5_0_1_newsfeed_popupwindow_type_share_selected_icon = 0x7f0202c5;
    public static final int v5_0_1_newsfeed_popupwindow_type_specialfocus_icon = 0x7f0202c6;
    public static final int v5_0_1_newsfeed_popupwindow_type_specialfocus_selected_icon = 0x7f0202c7;
    public static final int v5_0_1_newsfeed_popupwindow_type_status_icon = 0x7f0202c8;
    public static final int v5_0_1_newsfeed_popupwindow_type_status_selected_icon = 0x7f0202c9;
    public static final int v5_0_1_newsfeed_share_icon = 0x7f0202ca;
    public static final int v5_0_1_newsfeed_share_line = 0x7f0202cb;
    public static final int v5_0_1_newsfeed_status_icon = 0x7f0202cc;
    public static final int v5_0_1_newsfeed_topfeed_icon = 0x7f0202cd;
    public static final int v5_0_1_newsfeed_update_head_icon = 0x7f0202ce;
    public static final int v5_0_1_newsfeed_user_action_arrow = 0x7f0202cf;
    public static final int v5_0_1_newsfeed_user_action_arrow_pressed = 0x7f0202d0;
    public static final int v5_0_1_newsfeed_video_icon = 0x7f0202d1;
    public static final int v5_0_1_newsfeed_video_play = 0x7f0202d2;
    public static final int v5_0_1_newsfeed_vip_bg = 0x7f0202d3;
    public static final int v5_0_1_newsfeed_vip_gray_bg = 0x7f0202d4;
    /**
     * Each _oval twin directly follows its base name, here 0x02d5 and then 0x02d6. A similarly
     * named pair under v5_9_chat_unread_num_bg holds 0x04ea and 0x04eb. Names with different
     * prefixes are unrelated IDs.
     */
    public static final int v5_0_1_notice_unread_num_bg = 0x7f0202d5;
    public static final int v5_0_1_notice_unread_num_bg_oval = 0x7f0202d6;
    public static final int v5_0_1_notification_chat = 0x7f0202d7;
    public static final int v5_0_1_notification_fail = 0x7f0202d8;
    public static final int v5_0_1_notification_friends_icon = 0x7f0202d9;
    public static final int v5_0_1_notification_icon = 0x7f0202da;
    public static final int v5_0_1_notification_news_icon = 0x7f0202db;
    public static final int v5_0_1_notification_progressbar_bg = 0x7f0202dc;
    public static final int v5_0_1_notification_succeed = 0x7f0202dd;
    public static final int v5_0_1_notification_upload = 0x7f0202de;
    public static final int v5_0_1_page_checked_icon = 0x7f0202df;
    public static final int v5_0_1_page_hot_icon = 0x7f0202e0;
    public static final int v5_0_1_page_icon_new = 0x7f0202e1;
    public static final int v5_0_1_photo_browse = 0x7f0202e2;
    public static final int v5_0_1_photo_default_img = 0x7f0202e3;
    public static final int v5_0_1_photo_edit_alumb_select_arrow = 0x7f0202e4;
    public static final int v5_0_1_photo_edit_alumb_select_separator = 0x7f0202e5;
    public static final int v5_0_1_photo_edit_left_rotate = 0x7f0202e6;
    public static final int v5_0_1_photo_edit_quality_high = 0x7f0202e7;
    public static final int v5_0_1_photo_edit_quality_high_pressed = 0x7f0202e8;
    public static final int v5_0_1_photo_edit_quality_normal = 0x7f0202e9;
    public static final int v5_0_1_photo_edit_quality_normal_pressed = 0x7f0202ea;
    public static final int v5_0_1_photo_edit_right_rotate = 0x7f0202eb;
    public static final int v5_0_1_photo_error = 0x7f0202ec;
    public static final int v5_0_1_photo_load_error = 0x7f0202ed;
    public static final int v5_0_1_photo_terminal_comment_count = 0x7f0202ee;
    public static final int v5_0_1_photo_terminal_comment_count_bg = 0x7f0202ef;
    public static final int v5_0_1_photo_terminal_comment_count_bg_selected = 0x7f0202f0;
    public static final int v5_0_1_photo_terminal_comment_count_bg_unselected = 0x7f0202f1;
    public static final int v5_0_1_place_add = 0x7f0202f2;
    public static final int v5_0_1_place_head_divider = 0x7f0202f3;
    public static final int v5_0_1_places_empty_img = 0x7f0202f4;
    public static final int v5_0_1_places_loading_img = 0x7f0202f5;
    public static final int v5_0_1_poi_checkin_button = 0x7f0202f6;
    public static final int v5_0_1_poi_list_icon = 0x7f0202f7;
    public static final int v5_0_1_poi_list_icon_selected = 0x7f0202f8;
    public static final int v5_0_1_poi_list_visited = 0x7f0202f9;
    public static final int v5_0_1_poi_title_activity = 0x7f0202fa;
    public static final int v5_0_1_poi_title_activity_button_selector = 0x7f0202fb;
    public static final int v5_0_1_poi_title_activity_selected = 0x7f0202fc;
    public static final int v5_0_1_pop_back = 0x7f0202fd;
    public static final int v5_0_1_pop_back_item_bg = 0x7f0202fe;
    public static final int v5_0_1_pop_back_item_pressed = 0x7f0202ff;
    public static final int v5_0_1_pop_back_up = 0x7f020300;
    public static final int v5_0_1_popupwindow_checked_icon = 0x7f020301;
    public static final int v5_0_1_popupwindow_line = 0x7f020302;
    public static final int v5_0_1_popupwindow_list_background = 0x7f020303;
    public static final int v5_0_1_profile_head_background = 0x7f020304;
    public static final int v5_0_1_profile_head_selector = 0x7f020305;
    public static final int v5_0_1_profile_header_add_friend_button_background = 0x7f020306;
    public static final int v5_0_1_profile_header_background = 0x7f020307;
    public static final int v5_0_1_profile_header_divider = 0x7f020308;
    public static final int v5_0_1_profile_headphoto = 0x7f020309;
    public static final int v5_0_1_profile_headphoto_update_icon = 0x7f02030a;
    public static final int v5_0_1_profile_info_divider = 0x7f02030b;
    public static final int v5_0_1_profile_no_permission_icon = 0x7f02030c;
    /**
     * These nine profile popupwindow types each have an icon followed by a selected icon, filling
     * 0x030d to 0x031e with no gap. For the k-th type counted from 0 in this list, the icon is
     * 0x030d + 2k. For example, status is k = 7, and 0x030d + 14 = 0x031b. This stride holds only
     * while the eighteen names stay together.
     */
    public static final int v5_0_1_profile_popupwindow_type_album_icon = 0x7f02030d;
    public static final int v5_0_1_profile_popupwindow_type_album_selected_icon = 0x7f02030e;
    public static final int v5_0_1_profile_popupwindow_type_blog_icon = 0x7f02030f;
    public static final int v5_0_1_profile_popupwindow_type_blog_selected_icon = 0x7f020310;
    public static final int v5_0_1_profile_popupwindow_type_collection_icon = 0x7f020311;
    public static final int v5_0_1_profile_popupwindow_type_collection_selected_icon = 0x7f020312;
    public static final int v5_0_1_profile_popupwindow_type_gossip_icon = 0x7f020313;
    public static final int v5_0_1_profile_popupwindow_type_gossip_selected_icon = 0x7f020314;
    public static final int v5_0_1_profile_popupwindow_type_info_icon = 0x7f020315;
    public static final int v5_0_1_profile_popupwindow_type_info_selected_icon = 0x7f020316;
    public static final int v5_0_1_profile_popupwindow_type_minifeed_icon = 0x7f020317;
    public static final int v5_0_1_profile_popupwindow_type_minifeed_selected_icon = 0x7f020318;
    public static final int v5_0_1_profile_popupwindow_type_share_icon = 0x7f020319;
    public static final int v5_0_1_profile_popupwindow_type_share_selected_icon = 0x7f02031a;
    public static final int v5_0_1_profile_popupwindow_type_status_icon = 0x7f02031b;
    public static final int v5_0_1_profile_popupwindow_type_status_selected_icon = 0x7f02031c;
    public static final int v5_0_1_profile_popupwindow_type_visitor_icon = 0x7f02031d;
    public static final int v5_0_1_profile_popupwindow_type_visitor_selected_icon = 0x7f02031e;
    public static final int v5_0_1_profile_to_friend_list_img = 0x7f02031f;
    public static final int v5_0_1_progress_bar_background = 0x7f020320;
    public static final int v5_0_1_publisher_at_button = 0x7f020321;
    public static final int v5_0_1_publisher_at_button_disable = 0x7f020322;
    public static final int v5_0_1_publisher_at_button_white = 0x7f020323;
    public static final int v5_0_1_publisher_button_bg = 0x7f020324;
    public static final int v5_0_1_publisher_buttons_area_bg = 0x7f020325;
    public static final int v5_0_1_publisher_emotion_area_bg = 0x7f020326;
    public static final int v5_0_1_publisher_emotion_button = 0x7f020327;
    public static final int v5_0_1_publisher_emotion_button_disable = 0x7f020328;
    public static final int v5_0_1_publisher_emotion_button_white = 0x7f020329;
    public static final int v5_0_1_publisher_emotion_item_bg = 0x7f02032a;
    public static final int v5_0_1_publisher_emotion_item_focus_bg = 0x7f02032b;
    public static final int v5_0_1_publisher_image_bg = 0x7f02032c;
    public static final int v5_0_1_publisher_image_button = 0x7f02032d;
    public static final int v5_0_1_publisher_image_button_white = 0x7f02032e;
    public static final int v5_0_1_publisher_image_focus_bg = 0x7f02032f;
    public static final int v5_0_1_publisher_image_unfocus_bg = 0x7f020330;
    public static final int v5_0_1_publisher_pad_button = 0x7f020331;
    public static final int v5_0_1_publisher_poi_active_icon = 0x7f020332;
    public static final int v5_0_1_publisher_poi_active_new_iicon = 0x7f020333;
    public static final int v5_0_1_publisher_poi_area_sperator = 0x7f020334;
    public static final int v5_0_1_publisher_poi_button = 0x7f020335;
    public static final int v5_0_1_publisher_poi_button_on = 0x7f020336;
    public static final int v5_0_1_publisher_poi_button_on_white = 0x7f020337;
    public static final int v5_0_1_publisher_poi_icon = 0x7f020338;
    public static final int v5_0_1_publisher_poi_list_icon = 0x7f020339;
    public static final int v5_0_1_publisher_poi_new_icon = 0x7f02033a;
    public static final int v5_0_1_publisher_poi_refresh_icon = 0x7f02033b;
    public static final int v5_0_1_publisher_poi_text_bg = 0x7f02033c;
    public static final int v5_0_1_publisher_poi_text_focus_bg = 0x7f02033d;
    public static final int v5_0_1_publisher_progress_bar_background = 0x7f02033e;
    public static final int v5_0_1_publisher_send_button = 0x7f02033f;
    public static final int v5_0_1_publisher_split_line = 0x7f020340;
    public static final int v5_0_1_publisher_voice_button = 0x7f020341;
    public static final int v5_0_1_pull_update_header_arrow_down = 0x7f020342;
    public static final int v5_0_1_pull_update_header_line = 0x7f020343;
    public static final int v5_0_1_read_icon = 0x7f020344;
    public static final int v5_0_1_scrollbar = 0x7f020345;
    public static final int v5_0_1_search_clear_icon = 0x7f020346;
    public static final int v5_0_1_search_clear_icon_pressed = 0x7f020347;
    public static final int v5_0_1_search_contacts = 0x7f020348;
    public static final int v5_0_1_search_header_add_friend = 0x7f020349;
    public static final int v5_0_1_search_header_add_friend_sel = 0x7f02034a;
    public static final int v5_0_1_search_header_add_friend_seletor = 0x7f02034b;
    public static final int v5_0_1_search_header_add_friend_unenable = 0x7f02034c;
    public static final int v5_0_1_search_img_seletor = 0x7f02034d;
    public static final int v5_0_1_search_website = 0x7f02034e;
    public static final int v5_0_1_select_album_item_default_img = 0x7f02034f;
    public static final int v5_0_1_select_emotionview = 0x7f020350;
    public static final int v5_0_1_selected_alumb_background = 0x7f020351;
    public static final int v5_0_1_tabsbar_bg = 0x7f020352;
    public static final int v5_0_1_tabsbar_selected_bg = 0x7f020353;
    public static final int v5_0_1_the_upload_photo_effect_item_background_selector = 0x7f020354;
    public static final int v5_0_1_title_more_menu = 0x7f020355;
    public static final int v5_0_1_toolbar_background = 0x7f020356;
    public static final int v5_0_1_toolbar_button_background = 0x7f020357;
    public static final int v5_0_1_topbar = 0x7f020358;
    public static final int v5_0_1_video_loading_bg = 0x7f020359;
    /**
     * back and forward each come as disable then enable, at 0x035a/0x035b and 0x035c/0x035d,
     * because 'd' sorts before 'e'. refresh and stop follow at 0x035e and 0x035f.
     */
    public static final int v5_0_1_webview_back_disable_button = 0x7f02035a;
    public static final int v5_0_1_webview_back_enable_button = 0x7f02035b;
    public static final int v5_0_1_webview_forward_disable_button = 0x7f02035c;
    public static final int v5_0_1_webview_forward_enable_button = 0x7f02035d;
    public static final int v5_0_1_webview_refresh_button = 0x7f02035e;
    public static final int v5_0_1_webview_stop_button = 0x7f02035f;
    public static final int v5_0_1_widget2_bg = 0x7f020360;
    public static final int v5_0_1_widget_background = 0x7f020361;
    public static final int v5_0_1_widget_button_camera = 0x7f020362;
    public static final int v5_0_1_widget_button_camera_selected = 0x7f020363;
    public static final int v5_0_1_widget_button_news_next = 0x7f020364;
    /**
     * In the news_next group, _big (0x0365) comes before _selected (0x0366) because 'b' < 's', and
     * _selected_big follows at 0x0367 as an extension of _selected. The news_pre group repeats
     * this shape at 0x0369 to 0x036c, one entry after news_nowpage at 0x0368.
     */
    public static final int v5_0_1_widget_button_news_next_big = 0x7f020365;
    public static final int v5_0_1_widget_button_news_next_selected = 0x7f020366;
    public static final int v5_0_1_widget_button_news_next_selected_big = 0x7f020367;
    public static final int v5_0_1_widget_button_news_nowpage = 0x7f020368;
    public static final int v5_0_1_widget_button_news_pre = 0x7f020369;
    public static final int v5_0_1_widget_button_news_pre_big = 0x7f02036a;
    public static final int v5_0_1_widget_button_news_pre_selected = 0x7f02036b;
    public static final int v5_0_1_widget_button_news_pre_selected_big = 0x7f02036c;
    public static final int v5_0_1_widget_button_position = 0x7f02036d;
    public static final int v5_0_1_widget_button_position_selected = 0x7f02036e;
    public static final int v5_0_1_widget_button_refresh = 0x7f02036f;
    public static final int v5_0_1_widget_button_refresh_selected = 0x7f020370;
    public static final int v5_0_1_widget_button_status = 0x7f020371;
    public static final int v5_0_1_widget_button_status_selected = 0x7f020372;
    public static final int v5_0_1_widget_default_head = 0x7f020373;
    public static final int v5_0_1_widget_line = 0x7f020374;
    public static final int v5_0_1_widget_renren_bottom_background = 0x7f020375;
    public static final int v5_0_1_widget_renren_logo = 0x7f020376;
    /**
     * The v5_10_ names follow the v5_0_1_ names but come before the v5_1_0_ names further down.
     * When 'v5_10' is compared with 'v5_1_', the character '0' (0x30) sorts before '_' (0x5F). So
     * this entry is 0x0377, while v5_1_0_camera_icon is 0x03c1.
     */
    public static final int v5_10_0_capture_scan_middle = 0x7f020377;
    public static final int v5_10_feed_rank_arrow = 0x7f020378;
    public static final int v5_10_gallery_back = 0x7f020379;
    public static final int v5_10_gallery_back_pressed = 0x7f02037a;
    public static final int v5_10_gallery_camera = 0x7f02037b;
    public static final int v5_10_gallery_down = 0x7f02037c;
    public static final int v5_10_gallery_down_count = 0x7f02037d;
    public static final int v5_10_gallery_down_pressed = 0x7f02037e;
    public static final int v5_10_neaby_users_agreement_ico = 0x7f02037f;
    public static final int v5_10_nearby_user_female = 0x7f020380;
    public static final int v5_10_nearby_user_list_item_bg_selector = 0x7f020381;
    public static final int v5_10_nearby_user_male = 0x7f020382;
    public static final int v5_10_publisher_all_pages = 0x7f020383;
    public static final int v5_10_publisher_all_pages_press = 0x7f020384;
    public static final int v5_10_publisher_all_pages_selector = 0x7f020385;
    public static final int v5_10_radio_button_selector = 0x7f020386;
    public static final int v5_10_radiobtn_hover = 0x7f020387;
    public static final int v5_10_radiobtn_normal = 0x7f020388;
    public static final int v5_10_stamp_beauty = 0x7f020389;
    public static final int v5_10_stamp_biye = 0x7f02038a;
    public static final int v5_10_stamp_chihuo = 0x7f02038b;
    public static final int v5_10_stamp_diaosi = 0x7f02038c;
    public static final int v5_10_stamp_huangji = 0x7f02038d;
    public static final int v5_10_stamp_jiyou = 0x7f02038e;
    public static final int v5_10_stamp_shuai = 0x7f02038f;
    public static final int v5_10_switch_hover = 0x7f020390;
    public static final int v5_10_switch_normal = 0x7f020391;
    public static final int v5_10_watermask_guide = 0x7f020392;
    public static final int v5_10_watermask_icon = 0x7f020393;
    public static final int v5_10_watermask_poi = 0x7f020394;
    public static final int v5_10_watermask_poi_press = 0x7f020395;
    public static final int v5_10_watermask_poi_selector = 0x7f020396;
    public static final int v5_10_watermask_v_diver = 0x7f020397;
    /**
     * v5_10_weather_bg_2 to _5 fill 0x0398 to 0x039b, with no _1 among them. So v5_10_weather_bg_2
     * + (n - 2) gives v5_10_weather_bg_n for n from 2 to 5; for example, 0x0398 + 3 = 0x039b for n
     * = 5.
     */
    public static final int v5_10_weather_bg_2 = 0x7f020398;
    public static final int v5_10_weather_bg_3 = 0x7f020399;
    public static final int v5_10_weather_bg_4 = 0x7f02039a;
    public static final int v5_10_weather_bg_5 = 0x7f02039b;
    public static final int v5_10_weather_biaobai = 0x7f02039c;
    public static final int v5_10_weather_biye = 0x7f02039d;
    public static final int v5_10_weather_cloudy = 0x7f02039e;
    public static final int v5_10_weather_cloudy_1 = 0x7f02039f;
    public static final int v5_10_weather_cloudy_2 = 0x7f0203a0;
    public static final int v5_10_weather_dream = 0x7f0203a1;
    public static final int v5_10_weather_freezerain_1 = 0x7f0203a2;
    public static final int v5_10_weather_hailrain_1 = 0x7f0203a3;
    public static final int v5_10_weather_haze_2 = 0x7f0203a4;
    public static final int v5_10_weather_ilove = 0x7f0203a5;
    public static final int v5_10_weather_kaowanle = 0x7f0203a6;
    public static final int v5_10_weather_line_1 = 0x7f0203a7;
    public static final int v5_10_weather_line_4 = 0x7f0203a8;
    public static final int v5_10_weather_location = 0x7f0203a9;
    public static final int v5_10_weather_moon = 0x7f0203aa;
    public static final int v5_10_weather_rain_1 = 0x7f0203ab;
    public static final int v5_10_weather_rain_2 = 0x7f0203ac;
    public static final int v5_10_weather_rainsnow_1 = 0x7f0203ad;
    public static final int v5_10_weather_snow2_1 = 0x7f0203ae;
    public static final int v5_10_weather_snow_1 = 0x7f0203af;
    public static final int v5_10_weather_snow_2 = 0x7f0203b0;
    public static final int v5_10_weather_suncloud_1 = 0x7f0203b1;
    public static final int v5_10_weather_suncloud_2 = 0x7f0203b2;
    public static final int v5_10_weather_sunny_1 = 0x7f0203b3;
    public static final int v5_10_weather_sunny_2 = 0x7f0203b4;
    public static final int v5_10_weather_thundershower_1 = 0x7f0203b5;
    public static final int v5_10_weather_tornado_1 = 0x7f0203b6;
    public static final int v5_10_weather_wind2_1 = 0x7f0203b7;
    public static final int v5_10_weather_wind_1 = 0x7f0203b8;
    public static final int v5_10_weather_windy_2 = 0x7f0203b9;
    /**
     * The v5_12_ names take 0x03ba to 0x03c0, after every v5_10_ name and before the v5_1_0_
     * names, because '2' (0x32) also sorts before '_'. A new name is ordered by its characters,
     * not by the numbers it contains.
     */
    public static final int v5_12_lbsgroup_enter_entrant_group_checked_btn = 0x7f0203ba;
    public static final int v5_12_lbsgroup_groupsetting_bg = 0x7f0203bb;
    public static final int v5_12_lbsgroup_join_bg = 0x7f0203bc;
    public static final int v5_12_lbsgroup_join_in_btn_default = 0x7f0203bd;
    public static final int v5_12_lbsgroup_join_in_btn_ignor = 0x7f0203be;
    public static final int v5_12_lbsgroup_join_in_btn_pressed = 0x7f0203bf;
    public static final int v5_12_lbsgroup_join_pic = 0x7f0203c0;
    /**
     * v5_1_0_camera_icon is entry 0x03c1, decimal 961. The seven entries before it belong to the
     * v5_12_ names, which sort ahead of it as shown above.
     */
    public static final int v5_1_0_camera_icon = 0x7f0203c1;
    public static final int v5_1_0_profile_html5_cover_background = 0x7f0203c2;
    public static final int v5_1_0_profile_html5_cover_focus_icon = 0x7f0203c3;
    public static final int v5_1_0_profile_html5_cover_headphoto_background = 0x7f0203c4;
    public static final int v5_1_0_profile_html5_cover_toolbar_background = 0x7f0203c5;
    public static final int v5_1_0_profile_html5_cover_toolbar_button_selected = 0x7f0203c6;
    public static final int v5_1_0_profile_html5_cover_toolbar_button_selector = 0x7f0203c7;
    public static final int v5_1_0_profile_html5_cover_toolbar_button_unselected = 0x7f0203c8;
    public static final int v5_2_0_desktop_list_hot = 0x7f0203c9;
    public static final int v5_2_0_desktop_list_hot_blue = 0x7f0203ca;
    public static final int v5_2_0_desktop_list_other_app = 0x7f0203cb;
    /**
     * From here most v5_2_1_desktop_list_ names come as a plain ID followed by a _blue twin one
     * entry later; for example, apps_center is at 0x03cc and apps_center_blue at 0x03cd. local
     * (0x03d2) and web (0x03e1) have no twin, so the plain-then-blue pattern cannot be assumed by
     * position.
     */
    public static final int v5_2_1_desktop_list_apps_center = 0x7f0203cc;
    public static final int v5_2_1_desktop_list_apps_center_blue = 0x7f0203cd;
    public static final int v5_2_1_desktop_list_chat = 0x7f0203ce;
    public static final int v5_2_1_desktop_list_chat_blue = 0x7f0203cf;
    public static final int v5_2_1_desktop_list_friends = 0x7f0203d0;
    public static final int v5_2_1_desktop_list_friends_blue = 0x7f0203d1;
    public static final int v5_2_1_desktop_list_local = 0x7f0203d2;
    public static final int v5_2_1_desktop_list_location = 0x7f0203d3;
    public static final int v5_2_1_desktop_list_location_blue = 0x7f0203d4;
    public static final int v5_2_1_desktop_list_log_out = 0x7f0203d5;
    public static final int v5_2_1_desktop_list_log_out_blue = 0x7f0203d6;
    public static final int v5_2_1_desktop_list_message = 0x7f0203d7;
    public static final int v5_2_1_desktop_list_message_blue = 0x7f0203d8;
    public static final int v5_2_1_desktop_list_newsfeed = 0x7f0203d9;
    public static final int v5_2_1_desktop_list_newsfeed_blue = 0x7f0203da;
    public static final int v5_2_1_desktop_list_page = 0x7f0203db;
    public static final int v5_2_1_desktop_list_page_blue = 0x7f0203dc;
    public static final int v5_2_1_desktop_list_search = 0x7f0203dd;
    public static final int v5_2_1_desktop_list_search_blue = 0x7f0203de;
    public static final int v5_2_1_desktop_list_settings = 0x7f0203df;
    public static final int v5_2_1_desktop_list_settings_blue = 0x7f0203e0;
    public static final int v5_2_1_desktop_list_web = 0x7f0203e1;
    public static final int v5_2_1_hotshare_popupwindow_type_video_icon = 0x7f0203e2;
    public static final int v5_2_1_hotshare_popupwindow_type_video_selected_icon = 0x7f0203e3;
    public static final int v5_3_0_delete_account_img_selected = 0x7f0203e4;
    public static final int v5_3_0_delete_account_img_unselected = 0x7f0203e5;
    public static final int v5_3_0_friend_background_transparent = 0x7f0203e6;
    /**
     * v5_3_0_guide_pic1 to pic3 hold 0x03e7 to 0x03e9 in suffix order, so pic1 + (n - 1) gives
     * picn for n from 1 to 3 while the three stay adjacent.
     */
    public static final int v5_3_0_guide_pic1 = 0x7f0203e7;
    public static final int v5_3_0_guide_pic2 = 0x7f0203e8;
    public static final int v5_3_0_guide_pic3 = 0x7f0203e9;
    public static final int v5_3_0_login_id_arrow = 0x7f0203ea;
    public static final int v5_3_0_login_id_arrow_pressed = 0x7f0203eb;
    public static final int v5_3_0_profile_arrow_back = 0x7f0203ec;
    public static final int v5_3_1_desktop_list_feedback = 0x7f0203ed;
    public static final int v5_3_1_desktop_list_feedback_blue = 0x7f0203ee;
    public static final int v5_5_1_guide_button_start_hightlight = 0x7f0203ef;
    public static final int v5_5_1_guide_button_start_normal = 0x7f0203f0;
    public static final int v5_5_2_news_headphoto_not_read = 0x7f0203f1;
    public static final int v5_6_0_newsfeed_voice_icon = 0x7f0203f2;
    public static final int v5_6_2_welcome = 0x7f0203f3;
    /**
     * v5_6_guide_button_start_hightlight and v5_5_1_guide_button_start_hightlight match after
     * their prefixes but are separate fields at 0x03f4 and 0x03ef. Nothing here links the two, and
     * each must be referenced by its own name.
     */
    public static final int v5_6_guide_button_start_hightlight = 0x7f0203f4;
    public static final int v5_6_guide_button_start_normal = 0x7f0203f5;
    public static final int v5_6_photos_voice_icon = 0x7f0203f6;
    public static final int v5_6_voice_player_bg_for_photo = 0x7f0203f7;
    public static final int v5_6_voice_player_bg_sel_for_photo = 0x7f0203f8;
    public static final int v5_6_voice_player_pause_for_photo = 0x7f0203f9;
    public static final int v5_6_voice_player_play_for_photo = 0x7f0203fa;
    public static final int v5_6_voice_player_red_point_for_photo = 0x7f0203fb;
    public static final int v5_7_button_background = 0x7f0203fc;
    public static final int v5_7_chat_dotalk_button_focus = 0x7f0203fd;
    public static final int v5_7_chat_dotalk_button_normal = 0x7f0203fe;
    public static final int v5_7_chat_dotalk_text = 0x7f0203ff;
    public static final int v5_7_chat_emotion_button_focus = 0x7f020400;
    public static final int v5_7_chat_emotion_button_normal = 0x7f020401;
    public static final int v5_7_chat_left_pause = 0x7f020402;
    public static final int v5_7_chat_left_play = 0x7f020403;
    public static final int v5_7_chat_presstalk_button_focus = 0x7f020404;
    public static final int v5_7_chat_presstalk_button_focus_pad = 0x7f020405;
    public static final int v5_7_chat_presstalk_button_normal = 0x7f020406;
    public static final int v5_7_chat_presstalk_button_normal_pad = 0x7f020407;
    public static final int v5_7_chat_right_pause = 0x7f020408;
    public static final int v5_7_chat_right_play = 0x7f020409;
    public static final int v5_7_chat_send_button_focus = 0x7f02040a;
    public static final int v5_7_chat_send_button_normal = 0x7f02040b;
    public static final int v5_7_chat_send_button_unclick = 0x7f02040c;
    public static final int v5_7_chat_sound_short = 0x7f02040d;
    public static final int v5_7_chat_talk_button_focus = 0x7f02040e;
    public static final int v5_7_chat_talk_button_focus_pad = 0x7f02040f;
    public static final int v5_7_chat_talk_button_normal = 0x7f020410;
    public static final int v5_7_chat_talk_button_normal_pad = 0x7f020411;
    public static final int v5_7_chat_text_button_focus = 0x7f020412;
    public static final int v5_7_chat_text_button_normal = 0x7f020413;
    public static final int v5_7_chat_time_backgroundcolor = 0x7f020414;
    public static final int v5_7_chat_waste_button = 0x7f020415;
    public static final int v5_7_checkbox_checked_focus = 0x7f020416;
    public static final int v5_7_checkbox_checked_gray = 0x7f020417;
    public static final int v5_7_checkbox_checked_unfocus = 0x7f020418;
    /**
     * v5_7_checkbox_circle comes before its _checked and _unchecked extensions (0x0419, 0x041a,
     * 0x041b). The circle trio sits between checkbox_checked_unfocus and checkbox_unchecked_focus
     * because 'ci' sorts after 'ch' and before 'u'.
     */
    public static final int v5_7_checkbox_circle = 0x7f020419;
    public static final int v5_7_checkbox_circle_checked = 0x7f02041a;
    public static final int v5_7_checkbox_circle_unchecked = 0x7f02041b;
    public static final int v5_7_checkbox_unchecked_focus = 0x7f02041c;
    public static final int v5_7_checkbox_unchecked_gray = 0x7f02041d;
    public static final int v5_7_checkbox_unchecked_unfocus = 0x7f02041e;
    public static final int v5_7_comment_icon = 0x7f02041f;
    /**
     * Not the same field as v_5_7_delete further down. That name has an extra underscore after the
     * 'v' and holds 0x0679, while this one holds 0x0420. The two IDs pick different entries.
     */
    public static final int v5_7_delete = 0x7f020420;
    public static final int v5_7_edittext_delete_button = 0x7f020421;
    public static final int v5_7_emotion_null = 0x7f020422;
    public static final int v5_7_emotion_point = 0x7f020423;
    public static final int v5_7_emotion_point_black = 0x7f020424;
    public static final int v5_7_feed_action_menu = 0x7f020425;
    public static final int v5_7_feed_action_menu_pad = 0x7f020426;
    public static final int v5_7_feed_interaction_buttons_selector = 0x7f020427;
    public static final int v5_7_fillinfo_lbs_arrow = 0x7f020428;
    public static final int v5_7_fillinfo_lbs_arrow_select = 0x7f020429;
    public static final int v5_7_fillinfo_lbs_button = 0x7f02042a;
    public static final int v5_7_fillinfo_lbs_button_bg = 0x7f02042b;
    public static final int v5_7_fillinfo_lbs_button_next = 0x7f02042c;
    public static final int v5_7_fillinfo_lbs_button_select = 0x7f02042d;
    public static final int v5_7_fillinfo_lbs_next_button = 0x7f02042e;
    public static final int v5_7_fillinfo_nolbs_input_bar = 0x7f02042f;
    public static final int v5_7_fillinfo_recomend_panel = 0x7f020430;
    public static final int v5_7_gallery_bottom_bg = 0x7f020431;
    public static final int v5_7_gallery_bubble_bg = 0x7f020432;
    public static final int v5_7_gallery_bubble_bg_gray = 0x7f020433;
    public static final int v5_7_gallery_button_bg = 0x7f020434;
    public static final int v5_7_gallery_camera_button_selector = 0x7f020435;
    public static final int v5_7_gallery_camera_pressed = 0x7f020436;
    public static final int v5_7_gallery_camera_released = 0x7f020437;
    public static final int v5_7_gallery_checked = 0x7f020438;
    public static final int v5_7_gallery_done_button_selector = 0x7f020439;
    public static final int v5_7_gallery_done_gray = 0x7f02043a;
    public static final int v5_7_gallery_done_pressed = 0x7f02043b;
    public static final int v5_7_gallery_done_released = 0x7f02043c;
    public static final int v5_7_gallery_nopic_icon = 0x7f02043d;
    public static final int v5_7_gallery_time_bg = 0x7f02043e;
    public static final int v5_7_gallery_unchecked = 0x7f02043f;
    public static final int v5_7_garbage_default = 0x7f020440;
    public static final int v5_7_garbage_select = 0x7f020441;
    public static final int v5_7_interaction_button_pressed = 0x7f020442;
    public static final int v5_7_interaction_button_unpressed = 0x7f020443;
    public static final int v5_7_like_icon = 0x7f020444;
    public static final int v5_7_lock_big_default = 0x7f020445;
    public static final int v5_7_lock_big_select = 0x7f020446;
    public static final int v5_7_lock_small = 0x7f020447;
    /**
     * Each multiupload bottom button has a base name, a _press name and a _selector name, except
     * confirm, which has only base and _selector. So filter starts at 0x044a, two after confirm at
     * 0x0448, and reverse starts at 0x044d, three after filter.
     */
    public static final int v5_7_multiupload_botbutton_confirm = 0x7f020448;
    public static final int v5_7_multiupload_botbutton_confirm_selector = 0x7f020449;
    public static final int v5_7_multiupload_botbutton_filter = 0x7f02044a;
    public static final int v5_7_multiupload_botbutton_filter_press = 0x7f02044b;
    public static final int v5_7_multiupload_botbutton_filter_selector = 0x7f02044c;
    public static final int v5_7_multiupload_botbutton_reverse = 0x7f02044d;
    public static final int v5_7_multiupload_botbutton_reverse_press = 0x7f02044e;
    public static final int v5_7_multiupload_botbutton_reverse_selector = 0x7f02044f;
    public static final int v5_7_multiupload_topbutton = 0x7f020450;
    public static final int v5_7_multiupload_topbutton_press = 0x7f020451;
    public static final int v5_7_multiupload_topbutton_selector = 0x7f020452;
    public static final int v5_7_new_feature_button_default = 0x7f020453;
    public static final int v5_7_new_feature_button_pressed = 0x7f020454;
    public static final int v5_7_newfeature_enter_button = 0x7f020455;
    public static final int v5_7_newfeature_enter_button_baidu = 0x7f020456;
    public static final int v5_7_newsfeed_friend_content_icon_sel = 0x7f020457;
    public static final int v5_7_newsfeed_friend_content_icon_unsel = 0x7f020458;
    public static final int v5_7_photo_album_background = 0x7f020459;
    public static final int v5_7_photo_show_backgroud = 0x7f02045a;
    /**
     * The six at_button names run plain, _new, _on_white, _on_white_new, _on_white_pad, _pad at
     * 0x045b to 0x0460. '_new' sorts before '_on' and '_pad' sorts last. The emotion_button names
     * repeat the same six suffixes at 0x0463 to 0x0468, so each emotion ID is the matching at ID
     * plus 8, but only because buttons_area_bg and checkbox fill the two entries in between.
     */
    public static final int v5_7_publisher_at_button = 0x7f02045b;
    public static final int v5_7_publisher_at_button_new = 0x7f02045c;
    public static final int v5_7_publisher_at_button_on_white = 0x7f02045d;
    public static final int v5_7_publisher_at_button_on_white_new = 0x7f02045e;
    public static final int v5_7_publisher_at_button_on_white_pad = 0x7f02045f;
    public static final int v5_7_publisher_at_button_pad = 0x7f020460;
    public static final int v5_7_publisher_buttons_area_bg = 0x7f020461;
    public static final int v5_7_publisher_checkbox = 0x7f020462;
    public static final int v5_7_publisher_emotion_button = 0x7f020463;
    public static final int v5_7_publisher_emotion_button_new = 0x7f020464;
    public static final int v5_7_publisher_emotion_button_on_white = 0x7f020465;
    public static final int v5_7_publisher_emotion_button_on_white_new = 0x7f020466;
    public static final int v5_7_publisher_emotion_button_on_white_pad = 0x7f020467;
    public static final int v5_7_publisher_emotion_button_pad = 0x7f020468;
    public static final int v5_7_publisher_image_button = 0x7f020469;
    public static final int v5_7_publisher_image_button_new = 0x7f02046a;
    public static final int v5_7_publisher_image_button_white = 0x7f02046b;
    public static final int v5_7_publisher_image_button_white_new = 0x7f02046c;
    public static final int v5_7_publisher_pad_button = 0x7f02046d;
    public static final int v5_7_publisher_pad_button_on_white = 0x7f02046e;
    public static final int v5_7_publisher_poi_button = 0x7f02046f;
    public static final int v5_7_publisher_poi_button_on_white = 0x7f020470;
    public static final int v5_7_publisher_poi_list_icon = 0x7f020471;
    public static final int v5_7_publisher_poi_list_icon_selected = 0x7f020472;
    public static final int v5_7_publisher_poi_text_bg = 0x7f020473;
    public static final int v5_7_queue_btn_delete_pressed = 0x7f020474;
    public static final int v5_7_queue_btn_delete_released = 0x7f020475;
    public static final int v5_7_queue_btn_resend_pressed = 0x7f020476;
    public static final int v5_7_queue_btn_resend_released = 0x7f020477;
    public static final int v5_7_queue_delete_button_selector = 0x7f020478;
    public static final int v5_7_queue_image_bg = 0x7f020479;
    public static final int v5_7_queue_image_default = 0x7f02047a;
    public static final int v5_7_queue_list_divider = 0x7f02047b;
    public static final int v5_7_queue_process_blue = 0x7f02047c;
    public static final int v5_7_queue_process_grey = 0x7f02047d;
    public static final int v5_7_queue_progressbar_drawable = 0x7f02047e;
    public static final int v5_7_queue_resend_button_selector = 0x7f02047f;
    public static final int v5_7_rec_blue_point = 0x7f020480;
    public static final int v5_7_rec_feed_divider = 0x7f020481;
    public static final int v5_7_rec_feed_more_pic = 0x7f020482;
    public static final int v5_7_rec_feed_pic_background = 0x7f020483;
    public static final int v5_7_rec_friend_add = 0x7f020484;
    public static final int v5_7_rec_friend_added = 0x7f020485;
    public static final int v5_7_rec_friend_divider = 0x7f020486;
    public static final int v5_7_rec_friend_head = 0x7f020487;
    public static final int v5_7_rec_friend_head_background = 0x7f020488;
    public static final int v5_7_rec_frined_img_left = 0x7f020489;
    public static final int v5_7_rec_gray_point = 0x7f02048a;
    public static final int v5_7_rec_hot_pic_img_left = 0x7f02048b;
    public static final int v5_7_rec_hot_voice_tag = 0x7f02048c;
    public static final int v5_7_share_icon = 0x7f02048d;
    public static final int v5_7_shield_icon = 0x7f02048e;
    public static final int v5_7_somephoto_add = 0x7f02048f;
    public static final int v5_7_somephoto_add_pressed = 0x7f020490;
    public static final int v5_7_somephoto_bottom_back = 0x7f020491;
    public static final int v5_7_somephoto_button_back = 0x7f020492;
    public static final int v5_7_somephoto_button_back_selected = 0x7f020493;
    public static final int v5_7_somephoto_button_switch_slide = 0x7f020494;
    public static final int v5_7_somephoto_next = 0x7f020495;
    public static final int v5_7_somephoto_next_selected = 0x7f020496;
    public static final int v5_7_somephoto_next_selector = 0x7f020497;
    public static final int v5_7_somephoto_top_back = 0x7f020498;
    public static final int v5_7_somephoto_top_back_pressed = 0x7f020499;
    public static final int v5_7_somephoto_top_selector = 0x7f02049a;
    public static final int v5_7_text_input_background = 0x7f02049b;
    public static final int v5_7_unlike_icon = 0x7f02049c;
    public static final int v5_7_wave1 = 0x7f02049d;
    public static final int v5_7_wave2 = 0x7f02049e;
    public static final int v5_7_wave3 = 0x7f02049f;
    public static final int v5_7_wave_animation_list = 0x7f0204a0;
    /**
     * v5_8_0_chat_input_camer_pressed (0x04a1) and v5_8_0_chat_input_camera_pressed (0x04a3) are
     * different fields that differ by one letter. 'camer_' sorts before 'camera' because '_'
     * precedes 'a'. Each must be written exactly as declared.
     */
    public static final int v5_8_0_chat_input_camer_pressed = 0x7f0204a1;
    public static final int v5_8_0_chat_input_camera_normal = 0x7f0204a2;
    public static final int v5_8_0_chat_input_camera_pressed = 0x7f0204a3;
    public static final int v5_8_0_chat_input_emotion_normal = 0x7f0204a4;
    public static final int v5_8_0_chat_input_emotion_pressed = 0x7f0204a5;
    public static final int v5_8_0_chat_input_pic_normal = 0x7f0204a6;
    public static final int v5_8_0_chat_input_pic_pressed = 0x7f0204a7;
    public static final int v5_8_0_next_page_default = 0x7f0204a8;
    /**
     * v5_8_1_chat__input_x_normal has a double underscore and holds 0x04a9. It is the first
     * v5_8_1_ name because, after 'chat_', '_' sorts before every letter. The single-underscore
     * v5_8_1_chat_input_x_normal is a separate field at 0x04b5.
     */
    public static final int v5_8_1_chat__input_x_normal = 0x7f0204a9;
    public static final int v5_8_1_chat_enter_chat_btn_bg = 0x7f0204aa;
    public static final int v5_8_1_chat_enter_chat_btn_normal = 0x7f0204ab;
    public static final int v5_8_1_chat_enter_chat_btn_pressed = 0x7f0204ac;
    public static final int v5_8_1_chat_exit_group_btn_bg = 0x7f0204ad;
    public static final int v5_8_1_chat_exit_group_btn_normal = 0x7f0204ae;
    public static final int v5_8_1_chat_exit_group_btn_pressed = 0x7f0204af;
    public static final int v5_8_1_chat_friendlist_group_arrow = 0x7f0204b0;
    public static final int v5_8_1_chat_image_download = 0x7f0204b1;
    public static final int v5_8_1_chat_input_camera_bg = 0x7f0204b2;
    public static final int v5_8_1_chat_input_emotion_bg = 0x7f0204b3;
    public static final int v5_8_1_chat_input_pic_bg = 0x7f0204b4;
    public static final int v5_8_1_chat_input_x_normal = 0x7f0204b5;
    public static final int v5_8_1_chat_input_x_pressed = 0x7f0204b6;
    public static final int v5_8_1_chat_plus_btn_normal = 0x7f0204b7;
    public static final int v5_8_1_chat_plus_btn_pressed = 0x7f0204b8;
    public static final int v5_8_1_chat_plus_normal = 0x7f0204b9;
    /**
     * v5_8_1_chat_select_don_btn_pressed (0x04ba) and v5_8_1_chat_select_done_btn_pressed (0x04bc)
     * are separate fields. The 'don_' name sorts before 'done' because '_' precedes 'e', and
     * done_btn_normal takes 0x04bb between them.
     */
    public static final int v5_8_1_chat_select_don_btn_pressed = 0x7f0204ba;
    public static final int v5_8_1_chat_select_done_btn_normal = 0x7f0204bb;
    public static final int v5_8_1_chat_select_done_btn_pressed = 0x7f0204bc;
    public static final int v5_8_1_chat_x_button = 0x7f0204bd;
    public static final int v5_8_1_default_group_head = 0x7f0204be;
    public static final int v5_8_1_friend_chat_item_select = 0x7f0204bf;
    public static final int v5_8_1_friend_chat_selectlayout_bg = 0x7f0204c0;
    public static final int v5_8_register_select_school_item_precessed = 0x7f0204c1;
    public static final int v5_9_3_barcode_btn_bg_selector = 0x7f0204c2;
    public static final int v5_9_3_desktop_list_barcode = 0x7f0204c3;
    public static final int v5_9_3_desktop_list_barcode_blue = 0x7f0204c4;
    public static final int v5_9_3_my_barcode_album_btn = 0x7f0204c5;
    public static final int v5_9_3_my_barcode_album_btn_pressed = 0x7f0204c6;
    public static final int v5_9_3_my_barcode_album_btn_selector = 0x7f0204c7;
    public static final int v5_9_3_my_barcode_btn = 0x7f0204c8;
    public static final int v5_9_3_my_barcode_btn_pressed = 0x7f0204c9;
    public static final int v5_9_3_my_barcode_card_bg = 0x7f0204ca;
    public static final int v5_9_3_my_barcode_operation_bar_bg = 0x7f0204cb;
    public static final int v5_9_3_my_barcode_save = 0x7f0204cc;
    public static final int v5_9_5_flipper_head_chat = 0x7f0204cd;
    public static final int v5_9_5_flipper_head_news = 0x7f0204ce;
    /**
     * The left, middle and right selected backgrounds fill 0x04cf, 0x04d0 and 0x04d1, matching the
     * letter order l < m < r.
     */
    public static final int v5_9_5_tabsbar_left_selected_bg = 0x7f0204cf;
    public static final int v5_9_5_tabsbar_middle_selected_bg = 0x7f0204d0;
    public static final int v5_9_5_tabsbar_right_selected_bg = 0x7f0204d1;
    public static final int v5_9_6_circle_person_btn_photo = 0x7f0204d2;
    public static final int v5_9_6_desktop_list_recent_photos = 0x7f0204d3;
    public static final int v5_9_6_desktop_list_recent_photos_blue = 0x7f0204d4;
    public static final int v5_9_6_mini_publiser_more = 0x7f0204d5;
    public static final int v5_9_6_mini_publish_bg = 0x7f0204d6;
    public static final int v5_9_6_mini_publisher_comment = 0x7f0204d7;
    public static final int v5_9_6_mini_publisher_comment_selected = 0x7f0204d8;
    public static final int v5_9_6_mini_publisher_comment_selector = 0x7f0204d9;
    public static final int v5_9_6_mini_publisher_like = 0x7f0204da;
    public static final int v5_9_6_mini_publisher_liked = 0x7f0204db;
    public static final int v5_9_6_mini_publisher_more = 0x7f0204dc;
    public static final int v5_9_6_mini_publisher_more_selected = 0x7f0204dd;
    public static final int v5_9_6_mini_publisher_more_selector = 0x7f0204de;
    public static final int v5_9_6_mini_publisher_seperate_line = 0x7f0204df;
    public static final int v5_9_6_mini_publisher_share = 0x7f0204e0;
    public static final int v5_9_6_mini_publisher_share_selected = 0x7f0204e1;
    public static final int v5_9_6_mini_publisher_share_selector = 0x7f0204e2;
    public static final int v5_9_6_photo_new_info_bg = 0x7f0204e3;
    public static final int v5_9_6_photo_new_info_bg_color = 0x7f0204e4;
    public static final int v5_9_6_photo_new_position = 0x7f0204e5;
    public static final int v5_9_6_photo_new_progress = 0x7f0204e6;
    public static final int v5_9_6_recent_photo_info_bg = 0x7f0204e7;
    public static final int v5_9_6_recent_photo_portrait_rect = 0x7f0204e8;
    public static final int v5_9_all_group_arrow = 0x7f0204e9;
    public static final int v5_9_chat_unread_num_bg = 0x7f0204ea;
    public static final int v5_9_chat_unread_num_bg_oval = 0x7f0204eb;
    public static final int v5_9_comment_like_ico = 0x7f0204ec;
    public static final int v5_9_comment_line = 0x7f0204ed;
    public static final int v5_9_flipper_right_shadow = 0x7f0204ee;
    public static final int v5_9_gif_btn_play = 0x7f0204ef;
    public static final int v5_9_gif_icon = 0x7f0204f0;
    public static final int v5_9_group_head_bg = 0x7f0204f1;
    public static final int v5_9_lbs_filter_checkbox_selector = 0x7f0204f2;
    public static final int v5_9_lbs_filter_pop_text_selector = 0x7f0204f3;
    public static final int v5_9_lbs_minisite_activity_list_btn_selector = 0x7f0204f4;
    public static final int v5_9_lbs_minisite_big_join_btn_selector = 0x7f0204f5;
    public static final int v5_9_lbs_minisite_join_btn_selector = 0x7f0204f6;
    public static final int v5_9_lbs_poi_detail_btn_bg_selector = 0x7f0204f7;
    public static final int v5_9_lbs_poi_detail_btn_color_selector = 0x7f0204f8;
    public static final int v5_9_lbs_poi_detail_btn_icon_booking_selector = 0x7f0204f9;
    public static final int v5_9_lbs_poi_detail_btn_icon_call_selector = 0x7f0204fa;
    public static final int v5_9_lbs_poi_detail_btn_icon_follow_selector = 0x7f0204fb;
    public static final int v5_9_lbs_poi_detail_btn_icon_map_selector = 0x7f0204fc;
    public static final int v5_9_lbs_radio_btn_selector = 0x7f0204fd;
    public static final int v5_9_mini_publisher_comment_icon = 0x7f0204fe;
    public static final int v5_9_mini_publisher_comment_icon_pad = 0x7f0204ff;
    public static final int v5_9_mini_publisher_comment_icon_photo = 0x7f020500;
    public static final int v5_9_mini_publisher_del_voice_btn = 0x7f020501;
    public static final int v5_9_mini_publisher_like_btn = 0x7f020502;
    public static final int v5_9_mini_publisher_like_btn_bg = 0x7f020503;
    public static final int v5_9_mini_publisher_like_btn_bg_selected = 0x7f020504;
    public static final int v5_9_mini_publisher_like_btn_photo = 0x7f020505;
    public static final int v5_9_mini_publisher_like_btn_photo_bg = 0x7f020506;
    public static final int v5_9_mini_publisher_like_btn_photo_bg_selected = 0x7f020507;
    public static final int v5_9_mini_publisher_like_btn_pressed = 0x7f020508;
    public static final int v5_9_mini_publisher_liked_btn = 0x7f020509;
    public static final int v5_9_mini_publisher_liked_btn_photo = 0x7f02050a;
    public static final int v5_9_newsfeed_ueser_playingapp_bt_seletor = 0x7f02050b;
    public static final int v5_9_newsfeed_user_playing_app_button = 0x7f02050c;
    public static final int v5_9_newsfeed_user_playing_app_button_click = 0x7f02050d;
    public static final int v5_9_photo_load_error = 0x7f02050e;
    public static final int v5_9_search_contacts_erweima = 0x7f02050f;
    public static final int v5_9_search_contacts_nearbyfriends = 0x7f020510;
    /**
     * The four v5_9_search_friedn_ names and the v5_9_search_friend_ name after them are spelled
     * differently, and each is a separate field. The friedn_ names take 0x0511 to 0x0514 and the
     * friend_ name takes 0x0515, because 'fried' sorts before 'frien'.
     */
    public static final int v5_9_search_friedn_by_contact_comfirm = 0x7f020511;
    public static final int v5_9_search_friedn_by_contact_comfirm_bt_press = 0x7f020512;
    public static final int v5_9_search_friedn_by_contact_comfirm_text_back = 0x7f020513;
    public static final int v5_9_search_friedn_by_contact_confrim_bt = 0x7f020514;
    public static final int v5_9_search_friend_by_contact_confrim_button_selector = 0x7f020515;
    public static final int v5_9_sepcial_friend = 0x7f020516;
    public static final int v5_9_session_chat_bell = 0x7f020517;
    public static final int v5_9_session_chat_icon = 0x7f020518;
    public static final int v5_9_session_chat_no_content = 0x7f020519;
    public static final int v5_9_session_chat_selecter = 0x7f02051a;
    public static final int v5_9_session_find_friend = 0x7f02051b;
    public static final int v5_9_session_find_friend_focus = 0x7f02051c;
    public static final int v5_9_session_footer_bar_normal = 0x7f02051d;
    public static final int v5_9_session_footer_bar_pressed = 0x7f02051e;
    public static final int v5_9_session_friend_icon = 0x7f02051f;
    public static final int v5_9_session_friend_item_selector = 0x7f020520;
    public static final int v5_9_session_friend_no_content = 0x7f020521;
    public static final int v5_9_session_friend_selecter = 0x7f020522;
    public static final int v5_9_session_group_head_bg = 0x7f020523;
    public static final int v5_9_session_heavy_line = 0x7f020524;
    public static final int v5_9_session_light_line = 0x7f020525;
    public static final int v5_9_session_list_chat_normal = 0x7f020526;
    public static final int v5_9_session_separator_bg = 0x7f020527;
    public static final int v5_9_session_separator_line = 0x7f020528;
    public static final int v5_9_session_start_chat = 0x7f020529;
    public static final int v5_9_session_start_chat_focus = 0x7f02052a;
    public static final int v5_9_session_tab_chat_focus = 0x7f02052b;
    public static final int v5_9_session_tab_chat_normal = 0x7f02052c;
    public static final int v5_9_session_tab_friend_focus = 0x7f02052d;
    public static final int v5_9_session_tab_friend_normal = 0x7f02052e;
    /**
     * The session tab left set (focus, normal, pressed, selector) fills 0x052f to 0x0532, and the
     * right set repeats it at 0x0533 to 0x0536. Each right ID is therefore its left counterpart
     * plus 4, for as long as both sets keep four names.
     */
    public static final int v5_9_session_tab_left_focus = 0x7f02052f;
    public static final int v5_9_session_tab_left_normal = 0x7f020530;
    public static final int v5_9_session_tab_left_pressed = 0x7f020531;
    public static final int v5_9_session_tab_left_selector = 0x7f020532;
    public static final int v5_9_session_tab_right_focus = 0x7f020533;
    public static final int v5_9_session_tab_right_normal = 0x7f020534;
    public static final int v5_9_session_tab_right_pressed = 0x7f020535;
    public static final int v5_9_session_tab_right_selector = 0x7f020536;
    public static final int v5_9_session_topbar_bg = 0x7f020537;
    public static final int v5_9_start_chat_btn_normal = 0x7f020538;
    public static final int v5_9_start_chat_btn_pressed = 0x7f020539;
    public static final int v5_9_start_chat_btn_selector = 0x7f02053a;
    /**
     * v6_03_notic (0x053b) and v6_04_notic_red (0x053c) come before every v6_0_ name because,
     * after 'v6_0', the digits '3' and '4' sort before '_'. The first v6_0_0_ name follows at
     * 0x053d.
     */
    public static final int v6_03_notic = 0x7f02053b;
    public static final int v6_04_notic_red = 0x7f02053c;
    public static final int v6_0_0_chat_group_owner_tag = 0x7f02053d;
    public static final int v6_0_0_freshmen_to_register_btn_bg = 0x7f02053e;
    public static final int v6_0_0_freshmen_to_register_btn_click_bg = 0x7f02053f;
    public static final int v6_0_0_gallery_back_button_selector = 0x7f020540;
    public static final int v6_0_0_guide_button_fresh_register_background_selector = 0x7f020541;
    public static final int v6_0_0_guide_button_login_background_seletor = 0x7f020542;
    public static final int v6_0_0_guide_button_register_background_selector = 0x7f020543;
    public static final int v6_0_0_guide_button_who_i_know_background_selector = 0x7f020544;
    public static final int v6_0_0_lbsgroup_freshmangroup_cell_selector = 0x7f020545;
    public static final int v6_0_0_newsfeed_app_icon = 0x7f020546;
    public static final int v6_0_0_profile_publish_msg = 0x7f020547;
    public static final int v6_0_0_welcome_login_bt_bg = 0x7f020548;
    public static final int v6_0_0_welcome_login_bt_bg_click = 0x7f020549;
    public static final int v6_0_0_welcome_register_bt_bg = 0x7f02054a;
    public static final int v6_0_0_welcome_register_bt_bg_click = 0x7f02054b;
    public static final int v6_0_0_welcome_who_i_know_bt = 0x7f02054c;
    public static final int v6_0_0_welcome_who_i_know_bt_bg = 0x7f02054d;
    public static final int v6_0_0_welcome_who_i_know_bt_click = 0x7f02054e;
    public static final int v6_0_1_chat_asmemotion = 0x7f02054f;
    public static final int v6_0_1_chat_lxhemotion = 0x7f020550;
    public static final int v6_0_1_chat_normalemotion = 0x7f020551;
    public static final int v6_0_1_chat_secret_from_unread = 0x7f020552;
    public static final int v6_0_1_chat_secret_reading = 0x7f020553;
    public static final int v6_0_1_chat_secret_time_imgbg = 0x7f020554;
    public static final int v6_0_1_chat_secret_unread = 0x7f020555;
    public static final int v6_0_1_chat_sendfailed_icon = 0x7f020556;
    public static final int v6_0_1_chat_sending_icon = 0x7f020557;
    public static final int v6_0_1_chat_setting_bg = 0x7f020558;
    /**
     * v6_0_1_chat_talk_rec_playing is followed by _0 to _2, and send_playing is followed by _0 to
     * _3, so the two runs have different lengths. rec_playing_i + 4 = send_playing_i for i from 0
     * to 2; for example, 0x055a + 4 = 0x055e.
     */
    public static final int v6_0_1_chat_talk_rec_playing = 0x7f020559;
    public static final int v6_0_1_chat_talk_rec_playing_0 = 0x7f02055a;
    public static final int v6_0_1_chat_talk_rec_playing_1 = 0x7f02055b;
    public static final int v6_0_1_chat_talk_rec_playing_2 = 0x7f02055c;
    public static final int v6_0_1_chat_talk_send_playing = 0x7f02055d;
    public static final int v6_0_1_chat_talk_send_playing_0 = 0x7f02055e;
    public static final int v6_0_1_chat_talk_send_playing_1 = 0x7f02055f;
    public static final int v6_0_1_chat_talk_send_playing_2 = 0x7f020560;
    public static final int v6_0_1_chat_talk_send_playing_3 = 0x7f020561;
    public static final int v6_0_1_chat_voice_unlisten = 0x7f020562;
    public static final int v6_0_1_chat_xpjemotion = 0x7f020563;
    public static final int v6_0_1_chat_xyjemotion = 0x7f020564;
    public static final int v6_0_1_freshman_group_head_default = 0x7f020565;
    public static final int v6_0_1_lbsgroup_group_manage_edit_image = 0x7f020566;
    /**
     * v6_0_1chat_emotioncover has no underscore between '1' and 'chat'. It therefore sorts after
     * all v6_0_1_ names ('c' 0x63 after '_' 0x5F) and takes 0x0567.
     */
    public static final int v6_0_1chat_emotioncover = 0x7f020567;
    public static final int v6_0_3_chat_poi_location_icon = 0x7f020568;
    public static final int v6_0_3_chat_unread_num_bg = 0x7f020569;
    public static final int v6_0_3_guide_btn_delete_normal = 0x7f02056a;
    public static final int v6_0_3_guide_btn_delete_press = 0x7f02056b;
    public static final int v6_0_3_guide_btn_normal_share = 0x7f02056c;
    public static final int v6_0_3_guide_btn_press_share = 0x7f02056d;
    public static final int v6_0_3_join_now_normal = 0x7f02056e;
    public static final int v6_0_3_join_now_pressed = 0x7f02056f;
    public static final int v6_0_3_lbs_new_group_icon = 0x7f020570;
    public static final int v6_0_3_lbsgroup_create_complete_notice_image = 0x7f020571;
    public static final int v6_0_3_lbsgroup_create_complete_ok = 0x7f020572;
    public static final int v6_0_3_lbsgroup_create_location_pop_no_arrow = 0x7f020573;
    public static final int v6_0_3_lbsgroup_create_qualify__ok_image = 0x7f020574;
    public static final int v6_0_3_lbsgroup_create_qualify_notice_image = 0x7f020575;
    public static final int v6_0_3_lbsgroup_extend_bg = 0x7f020576;
    public static final int v6_0_3_lbsgroup_group_location_bg = 0x7f020577;
    public static final int v6_0_3_lbsgroup_guide_bg = 0x7f020578;
    public static final int v6_0_3_lbsgroup_guide_cloud_one = 0x7f020579;
    public static final int v6_0_3_lbsgroup_guide_cloud_three = 0x7f02057a;
    public static final int v6_0_3_lbsgroup_guide_cloud_two = 0x7f02057b;
    public static final int v6_0_3_lbsgroup_guide_pic_one = 0x7f02057c;
    public static final int v6_0_3_lbsgroup_guide_pic_three = 0x7f02057d;
    public static final int v6_0_3_lbsgroup_guide_pic_two = 0x7f02057e;
    public static final int v6_0_3_lbsgroup_guide_round_btn_normal = 0x7f02057f;
    public static final int v6_0_3_lbsgroup_guide_round_btn_pressd = 0x7f020580;
    public static final int v6_0_3_lbsgroup_guide_round_check_btn = 0x7f020581;
    public static final int v6_0_3_lbsgroup_guide_round_cloud = 0x7f020582;
    public static final int v6_0_3_lbsgroup_guide_text_one = 0x7f020583;
    public static final int v6_0_3_lbsgroup_guide_text_three = 0x7f020584;
    public static final int v6_0_3_lbsgroup_guide_text_two = 0x7f020585;
    public static final int v6_0_3_lbsgroup_member_count_icon = 0x7f020586;
    public static final int v6_0_3_lbsgroup_member_count_icon_normal = 0x7f020587;
    public static final int v6_0_3_lbsgroup_member_count_icon_red = 0x7f020588;
    public static final int v6_0_3_lbsgroup_neargroup_distance_icon = 0x7f020589;
    public static final int v6_0_3_lbsgroup_neargroup_nullcontent_tip_img = 0x7f02058a;
    public static final int v6_0_3_lbsgroup_profile_location_arrow = 0x7f02058b;
    public static final int v6_0_3_lbsgroup_sys_msg_disabled_btn_bg = 0x7f02058c;
    public static final int v6_0_3_lbsgroup_sys_msg_left_btn = 0x7f02058d;
    public static final int v6_0_3_lbsgroup_sys_msg_left_btn_pressed = 0x7f02058e;
    public static final int v6_0_3_lbsgroup_sys_msg_left_btn_selector = 0x7f02058f;
    public static final int v6_0_3_lbsgroup_sys_msg_right_btn = 0x7f020590;
    public static final int v6_0_3_lbsgroup_sys_msg_right_btn_pressed = 0x7f020591;
    public static final int v6_0_3_lbsgroup_sys_msg_right_btn_selector = 0x7f020592;
    public static final int v6_0_3_lbsgroup_sys_msg_session_default_img = 0x7f020593;
    public static final int v6_0_3_newfeature_enter_button = 0x7f020594;
    public static final int v6_0_3_newfeed_flipperheader_icon = 0x7f020595;
    public static final int v6_0_3_newfeed_flipperheader_icon_oval = 0x7f020596;
    public static final int v6_0_3_newfeed_flipperheader_min_icon = 0x7f020597;
    public static final int v6_0_3_newfeed_lbsgroup_item_selector = 0x7f020598;
    public static final int v6_0_3_newsfeed_lbsgroup_join_selector = 0x7f020599;
    public static final int v6_0_3_session_creategroup_selecter = 0x7f02059a;
    public static final int v6_0_3_session_find_group_normal = 0x7f02059b;
    public static final int v6_0_3_session_find_group_pressed = 0x7f02059c;
    public static final int v6_0_3_session_tab_group_normal = 0x7f02059d;
    public static final int v6_0_3_session_tab_group_pressed = 0x7f02059e;
    public static final int v6_0_4_lbsgroup_create_group_location_pop = 0x7f02059f;
    public static final int v6_0_4_lbsgroup_neargroup_listpoititle_icon_expanded = 0x7f0205a0;
    public static final int v6_0_4_lbsgroup_neargroup_listpoititle_icon_unexpanded = 0x7f0205a1;
    public static final int v6_0_4_lbsgroup_poigroup_tag_hot = 0x7f0205a2;
    public static final int v6_0_4_lbsgroup_poigroup_tag_new = 0x7f0205a3;
    public static final int v6_0_4_newfeed_flipperheader_icon = 0x7f0205a4;
    public static final int v6_0_chat_bottombarbg = 0x7f0205a5;
    public static final int v6_0_chat_cover_profilehead = 0x7f0205a6;
    public static final int v6_0_chat_cover_profilehead_bg = 0x7f0205a7;
    public static final int v6_0_chat_default_pic = 0x7f0205a8;
    public static final int v6_0_chat_doodle_back_btn = 0x7f0205a9;
    public static final int v6_0_chat_doodle_ok_btn = 0x7f0205aa;
    public static final int v6_0_chat_doodle_paint_btn = 0x7f0205ab;
    public static final int v6_0_chat_doodle_paint_btn_click = 0x7f0205ac;
    public static final int v6_0_chat_doodle_paint_btn_unselect = 0x7f0205ad;
    public static final int v6_0_chat_from_frame_focus = 0x7f0205ae;
    public static final int v6_0_chat_from_frame_normal = 0x7f0205af;
    public static final int v6_0_chat_headviewleft = 0x7f0205b0;
    public static final int v6_0_chat_image_forward_icon = 0x7f0205b1;
    public static final int v6_0_chat_item_frame_from = 0x7f0205b2;
    public static final int v6_0_chat_item_frame_to = 0x7f0205b3;
    public static final int v6_0_chat_lbs_invite_divider = 0x7f0205b4;
    public static final int v6_0_chat_left_line = 0x7f0205b5;
    public static final int v6_0_chat_news_overload_close_icon = 0x7f0205b6;
    public static final int v6_0_chat_news_overload_layout_bg = 0x7f0205b7;
    public static final int v6_0_chat_news_overload_notification_icon = 0x7f0205b8;
    public static final int v6_0_chat_notification_closed_icon = 0x7f0205b9;
    public static final int v6_0_chat_notification_closed_icon_night = 0x7f0205ba;
    public static final int v6_0_chat_profileheadview_default = 0x7f0205bb;
    public static final int v6_0_chat_publisher_businesscard_icon = 0x7f0205bc;
    public static final int v6_0_chat_publisher_camera_icon = 0x7f0205bd;
    public static final int v6_0_chat_publisher_emotion_icon = 0x7f0205be;
    public static final int v6_0_chat_publisher_item_normal = 0x7f0205bf;
    public static final int v6_0_chat_publisher_item_pressed = 0x7f0205c0;
    public static final int v6_0_chat_publisher_item_selector = 0x7f0205c1;
    public static final int v6_0_chat_publisher_pic_icon = 0x7f0205c2;
    public static final int v6_0_chat_publisher_poi_icon = 0x7f0205c3;
    public static final int v6_0_chat_publisher_secretpic_icon = 0x7f0205c4;
    public static final int v6_0_chat_publisher_secretpic_icon_useless = 0x7f0205c5;
    public static final int v6_0_chat_secret_back = 0x7f0205c6;
    public static final int v6_0_chat_secret_back_bg = 0x7f0205c7;
    public static final int v6_0_chat_secret_color_selecter = 0x7f0205c8;
    public static final int v6_0_chat_secret_doodle_input_bg = 0x7f0205c9;
    public static final int v6_0_chat_secret_doodle_popbg = 0x7f0205ca;
    public static final int v6_0_chat_secret_doodle_text = 0x7f0205cb;
    public static final int v6_0_chat_secret_doodle_text_click = 0x7f0205cc;
    public static final int v6_0_chat_secret_doodle_text_unselect = 0x7f0205cd;
    public static final int v6_0_chat_secret_time_bg = 0x7f0205ce;
    public static final int v6_0_chat_secret_time_imgbg = 0x7f0205cf;
    public static final int v6_0_chat_selectpaintbg = 0x7f0205d0;
    public static final int v6_0_chat_showtime = 0x7f0205d1;
    public static final int v6_0_chat_title_right_icon_group = 0x7f0205d2;
    public static final int v6_0_chat_title_right_icon_single = 0x7f0205d3;
    public static final int v6_0_chat_to_frame_focus = 0x7f0205d4;
    public static final int v6_0_chat_to_frame_normal = 0x7f0205d5;
    public static final int v6_0_chat_unread_bg = 0x7f0205d6;
    public static final int v6_0_chatgifpreviewleft = 0x7f0205d7;
    public static final int v6_0_chatgifpreviewmid = 0x7f0205d8;
    public static final int v6_0_chatgifpreviewright = 0x7f0205d9;
    public static final int v6_0_circle_delete = 0x7f0205da;
    public static final int v6_0_circle_enter = 0x7f0205db;
    public static final int v6_0_circle_enter_bright = 0x7f0205dc;
    public static final int v6_0_circle_introduction = 0x7f0205dd;
    public static final int v6_0_circle_new_tag_bg = 0x7f0205de;
    public static final int v6_0_circle_new_tag_bg_right = 0x7f0205df;
    public static final int v6_0_circle_submit_formal = 0x7f0205e0;
    public static final int v6_0_circle_tag_bg = 0x7f0205e1;
    public static final int v6_0_circle_tag_bg_editable = 0x7f0205e2;
    /**
     * The filter set (normal, normal_click, selected, a selector and its _gray twin) fills 0x05e3
     * to 0x05e7, and the watermark set has the same five-part shape at 0x05e8 to 0x05ec. So each
     * watermark ID is its filter counterpart plus 5, while both sets keep five names.
     */
    public static final int v6_0_effect_filter_normal = 0x7f0205e3;
    public static final int v6_0_effect_filter_normal_click = 0x7f0205e4;
    public static final int v6_0_effect_filter_selected = 0x7f0205e5;
    public static final int v6_0_effect_photo_filter_seletor = 0x7f0205e6;
    public static final int v6_0_effect_photo_filter_seletor_gray = 0x7f0205e7;
    public static final int v6_0_effect_watermark_normal = 0x7f0205e8;
    public static final int v6_0_effect_watermark_normal_click = 0x7f0205e9;
    public static final int v6_0_effect_watermark_selected = 0x7f0205ea;
    public static final int v6_0_effect_watermark_selector = 0x7f0205eb;
    public static final int v6_0_effect_watermark_selector_gray = 0x7f0205ec;
    public static final int v6_0_feed_share_dialog_editor_bg = 0x7f0205ed;
    public static final int v6_0_feed_to_talk_success = 0x7f0205ee;
    public static final int v6_0_feed_to_talk_text_bg = 0x7f0205ef;
    /**
     * v6_0_femal (0x05f0) is a prefix of v6_0_female_unselector (0x05f1) and sorts just before it.
     * v6_0_male and v6_0_male_unselector follow the same rule at 0x05f5 and 0x05f6.
     */
    public static final int v6_0_femal = 0x7f0205f0;
    public static final int v6_0_female_unselector = 0x7f0205f1;
    public static final int v6_0_freshman_group_member_female = 0x7f0205f2;
    public static final int v6_0_freshman_group_member_male = 0x7f0205f3;
    public static final int v6_0_huati = 0x7f0205f4;
    public static final int v6_0_male = 0x7f0205f5;
    public static final int v6_0_male_unselector = 0x7f0205f6;
    /**
     * The two-digit numbers in the v6_0_mark_ names, 02 up to 22, sort the same way as their
     * numeric values, so the IDs rise with those numbers. The mark_wenyi_ names come after
     * v6_0_mark_22_camera because letters sort after digits, and the v6_0_mask_ names come after
     * all of them because 'mar' sorts before 'mas'.
     */
    public static final int v6_0_mark_02_location_iam = 0x7f0205f7;
    public static final int v6_0_mark_04_travel = 0x7f0205f8;
    public static final int v6_0_mark_04_travel_location = 0x7f0205f9;
    public static final int v6_0_mark_04_travel_time = 0x7f0205fa;
    public static final int v6_0_mark_08_wanan = 0x7f0205fb;
    public static final int v6_0_mark_08_wanan_moon = 0x7f0205fc;
    public static final int v6_0_mark_09_mail = 0x7f0205fd;
    public static final int v6_0_mark_11_box = 0x7f0205fe;
    public static final int v6_0_mark_13_birth_cake = 0x7f0205ff;
    public static final int v6_0_mark_15_wenyi_travel_flight = 0x7f020600;
    public static final int v6_0_mark_15_wenyi_travel_flight_dest = 0x7f020601;
    public static final int v6_0_mark_15_wenyi_travel_flight_time = 0x7f020602;
    public static final int v6_0_mark_19_smile = 0x7f020603;
    public static final int v6_0_mark_22_camera = 0x7f020604;
    public static final int v6_0_mark_wenyi_love = 0x7f020605;
    public static final int v6_0_mark_wenyi_love_heart = 0x7f020606;
    public static final int v6_0_mark_wenyi_love_posi = 0x7f020607;
    public static final int v6_0_mask_wenyi_love_time = 0x7f020608;
    public static final int v6_0_mask_wenyi_travel_mail = 0x7f020609;
    public static final int v6_0_mask_wenyi_travel_mail_icon = 0x7f02060a;
    public static final int v6_0_photo_new_descr_up_selector = 0x7f02060b;
    public static final int v6_0_photo_new_more_descri_up_normal = 0x7f02060c;
    public static final int v6_0_photo_new_more_descri_up_pressed = 0x7f02060d;
    public static final int v6_0_profile_album_row_item_bg = 0x7f02060e;
    public static final int v6_0_profile_album_row_item_count_bg = 0x7f02060f;
    public static final int v6_0_profile_album_row_item_count_ico = 0x7f020610;
    public static final int v6_0_profile_album_row_item_defaul_img = 0x7f020611;
    public static final int v6_0_profile_arrow_foward = 0x7f020612;
    public static final int v6_0_profile_middle_page_btn_background1 = 0x7f020613;
    public static final int v6_0_profile_middle_page_btn_background1_click = 0x7f020614;
    public static final int v6_0_profile_middle_page_btn_background2 = 0x7f020615;
    public static final int v6_0_profile_middle_page_btn_background2_click = 0x7f020616;
    public static final int v6_0_profile_middle_page_dialog_background = 0x7f020617;
    public static final int v6_0_profile_middle_page_dialog_cancel = 0x7f020618;
    public static final int v6_0_profile_middle_page_head_cover_default = 0x7f020619;
    public static final int v6_0_recent_session_item_selector = 0x7f02061a;
    public static final int v6_0_search_btn_friend_press = 0x7f02061b;
    public static final int v6_0_search_btn_friend_unpress = 0x7f02061c;
    public static final int v6_0_search_btn_group_press = 0x7f02061d;
    public static final int v6_0_search_btn_group_unpress = 0x7f02061e;
    public static final int v6_0_session_friend_selecter = 0x7f02061f;
    public static final int v6_0_session_group_selecter = 0x7f020620;
    public static final int v6_0_session_network_fail = 0x7f020621;
    public static final int v6_0_session_tab_bg = 0x7f020622;
    public static final int v6_0_session_tab_bg_selector = 0x7f020623;
    public static final int v6_0_session_tab_line = 0x7f020624;
    public static final int v6_0_watermark_introduction = 0x7f020625;
    public static final int v6_1_0_lbsgroup_group_default_barcode = 0x7f020626;
    public static final int v6_1_2_contact_assist_backup_welcome = 0x7f020627;
    public static final int v6_1_2_contact_assist_banner = 0x7f020628;
    public static final int v6_1_2_contact_assist_differ_icon_cloud = 0x7f020629;
    public static final int v6_1_2_contact_assist_differ_icon_more = 0x7f02062a;
    public static final int v6_1_2_contact_assist_differ_icon_to_add = 0x7f02062b;
    public static final int v6_1_2_contact_assist_differ_icon_to_remove = 0x7f02062c;
    public static final int v6_1_2_contact_assist_group_head_photo = 0x7f02062d;
    public static final int v6_1_2_contact_assist_icon_backup = 0x7f02062e;
    public static final int v6_1_2_contact_assist_icon_bind = 0x7f02062f;
    public static final int v6_1_2_contact_assist_icon_find = 0x7f020630;
    public static final int v6_1_2_contact_assist_icon_import = 0x7f020631;
    public static final int v6_1_2_contact_assist_illustration_backing_up = 0x7f020632;
    public static final int v6_1_2_contact_assist_illustration_importing = 0x7f020633;
    public static final int v6_1_2_contact_assist_loading_updating_arrows = 0x7f020634;
    public static final int v6_1_2_contact_assist_loading_updating_bg = 0x7f020635;
    public static final int v6_1_2_contact_assist_settings = 0x7f020636;
    public static final int v6_1_2_newsfeed_edm_delete = 0x7f020637;
    public static final int v6_1_2_newsfeed_edm_down = 0x7f020638;
    public static final int v6_1_sponsor_bg = 0x7f020639;
    public static final int v6_1_sponsor_groupbuy = 0x7f02063a;
    public static final int v6_1_sponsor_phone = 0x7f02063b;
    public static final int v6_1_sponsor_phone_focus = 0x7f02063c;
    public static final int v6_1_sponsor_phone_normal = 0x7f02063d;
    public static final int v6_1_sponsor_priceoff = 0x7f02063e;
    public static final int v6_1_sponsor_shop = 0x7f02063f;
    public static final int v6_1_sponsor_shop_focus = 0x7f020640;
    public static final int v6_1_sponsor_shop_normal = 0x7f020641;
    public static final int v6_1_sponsor_verify = 0x7f020642;
    /**
     * v6_cake_0 to _9 fill 0x0643 to 0x064c. Single-digit suffixes keep character order and
     * numeric order the same, so v6_cake_0 + n gives v6_cake_n for n from 0 to 9; for example,
     * 0x0643 + 7 = 0x064a, which is v6_cake_7.
     */
    public static final int v6_cake_0 = 0x7f020643;
    public static final int v6_cake_1 = 0x7f020644;
    public static final int v6_cake_2 = 0x7f020645;
    public static final int v6_cake_3 = 0x7f020646;
    public static final int v6_cake_4 = 0x7f020647;
    public static final int v6_cake_5 = 0x7f020648;
    public static final int v6_cake_6 = 0x7f020649;
    public static final int v6_cake_7 = 0x7f02064a;
    public static final int v6_cake_8 = 0x7f02064b;
    public static final int v6_cake_9 = 0x7f02064c;
    /**
     * The v6_cake_l_ run starts right after v6_cake_9 because 'l' sorts after '9'. So v6_cake_l_0
     * = v6_cake_0 + 10 (0x0643 + 10 = 0x064d), and v6_cake_l_n = v6_cake_l_0 + n for n from 0 to
     * 9.
     */
    public static final int v6_cake_l_0 = 0x7f02064d;
    public static final int v6_cake_l_1 = 0x7f02064e;
    public static final int v6_cake_l_2 = 0x7f02064f;
    public static final int v6_cake_l_3 = 0x7f020650;
    public static final int v6_cake_l_4 = 0x7f020651;
    public static final int v6_cake_l_5 = 0x7f020652;
    public static final int v6_cake_l_6 = 0x7f020653;
    public static final int v6_cake_l_7 = 0x7f020654;
    public static final int v6_cake_l_8 = 0x7f020655;
    public static final int v6_cake_l_9 = 0x7f020656;
    
    public static final int v6_chat_doodle_split = 0x7f020657;
    public static final int v6_chat_doodleguide1 = 0x7f020658;
    public static final int v6_chat_profilehead_protraitbg = 0x7f020659;
    public static final int v6_chat_profilehead_shadow = 0x7f02065a;
    public static final int v6_huati_bg = 0x7f02065b;
    public static final int v6_huati_bg_select = 0x7f02065c;
    public static final int v6_xiaohuangji = 0x7f02065d;
    public static final int v6_xiaohuangji_bj = 0x7f02065e;
    /**
     * The v_ names, such as v_4_0_0_icon at 0x065f, come after every v6 name because the '_' after
     * 'v' (0x5F) sorts after the digit '6' (0x36).
     */
    public static final int v_4_0_0_icon = 0x7f02065f;
    public static final int v_4_0_0_rightbutton = 0x7f020660;
    public static final int v_5_6__paizhao_button = 0x7f020661;
    public static final int v_5_6__xuantupian_button = 0x7f020662;
    public static final int v_5_6_camera_2 = 0x7f020663;
    public static final int v_5_6_char = 0x7f020664;
    public static final int v_5_6_choose_button = 0x7f020665;
    public static final int v_5_6_choose_button_background = 0x7f020666;
    public static final int v_5_6_choose_button_press = 0x7f020667;
    public static final int v_5_6_choose_button_select = 0x7f020668;
    /**
     * v_5_6_notify_fail_3_, v_5_6_notify_sending_3_ and v_5_6_notify_sucess_3_ each end in '_3_'
     * and must be spelled exactly as declared. They take 0x0669 to 0x066b in the letter order
     * fail, sending, sucess.
     */
    public static final int v_5_6_notify_fail_3_ = 0x7f020669;
    public static final int v_5_6_notify_sending_3_ = 0x7f02066a;
    public static final int v_5_6_notify_sucess_3_ = 0x7f02066b;
    public static final int v_5_6_pause_2 = 0x7f02066c;
    public static final int v_5_6_pause_button = 0x7f02066d;
    public static final int v_5_6_pic_2_zhezhao = 0x7f02066e;
    public static final int v_5_6_play_2 = 0x7f02066f;
    public static final int v_5_6_play_2_back_default = 0x7f020670;
    public static final int v_5_6_play_2_back_select = 0x7f020671;
    public static final int v_5_6_play_button = 0x7f020672;
    public static final int v_5_6_select_big_button = 0x7f020673;
    public static final int v_5_6_select_button = 0x7f020674;
    public static final int v_5_6_select_pic_background = 0x7f020675;
    public static final int v_5_6_select_small_button = 0x7f020676;
    public static final int v_5_6bluebutton = 0x7f020677;
    public static final int v_5_6graybutton = 0x7f020678;
    /**
     * Separate from v5_7_delete higher up, which has no underscore after the 'v' and holds 0x0420.
     * This field holds 0x0679, so code must pick the prefix that matches the entry it needs.
     */
    public static final int v_5_7_delete = 0x7f020679;
    public static final int v_5_7_emotion_button = 0x7f02067a;
    public static final int v_5_7_emotion_null = 0x7f02067b;
    public static final int v_5_7_emotion_point = 0x7f02067c;
    public static final int v_5_7_emotion_point_black = 0x7f02067d;
    public static final int v_5_7_garbage_default = 0x7f02067e;
    public static final int v_5_7_garbage_select = 0x7f02067f;
    public static final int v_5_7_lock_big_default = 0x7f020680;
    public static final int v_5_7_lock_big_select = 0x7f020681;
    public static final int v_5_7_lock_small = 0x7f020682;
    public static final int v_5_7_somephoto_add_selector = 0x7f020683;
    /**
     * v_5_7_wave1 to wave3 fill 0x0684 to 0x0686. The v5_7_wave1 to wave3 constants without the
     * underscore after 'v' hold 0x049d to 0x049f. Adding 3 to v5_7_wave1 does not reach this run.
     */
    public static final int v_5_7_wave1 = 0x7f020684;
    public static final int v_5_7_wave2 = 0x7f020685;
    public static final int v_5_7_wave3 = 0x7f020686;
    public static final int v_5_7newsfeed_comment_voice_play_start = 0x7f020687;
    public static final int v_5_7newsfeed_voice_comment_wave_1 = 0x7f020688;
    public static final int v_5_7newsfeed_voice_comment_wave_2 = 0x7f020689;
    public static final int v_5_7newsfeed_voice_comment_wave_3 = 0x7f02068a;
    public static final int v_5_7newsfeed_voice_wave_1 = 0x7f02068b;
    public static final int v_5_7newsfeed_voice_wave_2 = 0x7f02068c;
    public static final int v_5_7newsfeed_voice_wave_3 = 0x7f02068d;
    public static final int v_5_7terminal_comment_voice_play_start = 0x7f02068e;
    public static final int v_5_7terminal_photo_voice_play_start = 0x7f02068f;
    public static final int v_5_7terminal_voice_comment_wave_1 = 0x7f020690;
    public static final int v_5_7terminal_voice_comment_wave_2 = 0x7f020691;
    public static final int v_5_7terminal_voice_comment_wave_3 = 0x7f020692;
    public static final int v_5_7terminal_voice_photo_wave_1 = 0x7f020693;
    public static final int v_5_7terminal_voice_photo_wave_2 = 0x7f020694;
    public static final int v_5_7terminal_voice_photo_wave_3 = 0x7f020695;
    public static final int v_5_8_1_chat_select_done_btn_bg = 0x7f020696;
    /**
     * day_mode and night_mode each come as selected, then unselected, at 0x0697/0x0698 and
     * 0x0699/0x069a. So each night ID is the matching day ID plus 2, and 'selected' comes first
     * because 's' sorts before 'u'.
     */
    public static final int v_5_8day_mode_selected = 0x7f020697;
    public static final int v_5_8day_mode_unselected = 0x7f020698;
    public static final int v_5_8night_mode_selected = 0x7f020699;
    public static final int v_5_8night_mode_unselected = 0x7f02069a;
    public static final int v_5_9_lbs_activity_icon_of_category = 0x7f02069b;
    public static final int v_5_9_lbs_activity_icon_of_location = 0x7f02069c;
    public static final int v_5_9_lbs_activity_icon_of_prize = 0x7f02069d;
    public static final int v_5_9_lbs_activity_icon_of_time = 0x7f02069e;
    public static final int v_5_9_lbs_activity_list_item_default_logo = 0x7f02069f;
    public static final int v_5_9_lbs_activity_time_in_progress = 0x7f0206a0;
    public static final int v_5_9_lbs_activity_time_to_begin = 0x7f0206a1;
    public static final int v_5_9_lbs_activity_time_to_end = 0x7f0206a2;
    public static final int v_5_9_lbs_activity_title_bg = 0x7f0206a3;
    public static final int v_5_9_lbs_filter_icon = 0x7f0206a4;
    public static final int v_5_9_lbs_friend_visited_list_icon = 0x7f0206a5;
    public static final int v_5_9_lbs_gallery_progress_bg = 0x7f0206a6;
    public static final int v_5_9_lbs_grallery_bg = 0x7f0206a7;
    /**
     * v_5_9_lbs_home_icon_10 to _15 hold 0x06a8 to 0x06ad, ahead of v_5_9_lbs_home_icon_1_ at
     * 0x06ae, because '0' sorts before '_'. The numbers in these names therefore cannot be turned
     * into IDs by adding them to a base.
     */
    public static final int v_5_9_lbs_home_icon_10_shopping = 0x7f0206a8;
    public static final int v_5_9_lbs_home_icon_11_station = 0x7f0206a9;
    public static final int v_5_9_lbs_home_icon_12_entertainment = 0x7f0206aa;
    public static final int v_5_9_lbs_home_icon_13_ticket = 0x7f0206ab;
    public static final int v_5_9_lbs_home_icon_14_education = 0x7f0206ac;
    public static final int v_5_9_lbs_home_icon_15_building = 0x7f0206ad;
    /**
     * v_5_9_lbs_home_icon_1_ is at 0x06ae and _2_ is at 0x06af, so the single-digit names 1 to 9
     * fill 0x06ae to 0x06b6 in order. Code that needs icon n for n from 1 to 15 has to use a table
     * of names rather than v_5_9_lbs_home_icon_1_ + (n - 1).
     */
    public static final int v_5_9_lbs_home_icon_1_nearbyperson = 0x7f0206ae;
    public static final int v_5_9_lbs_home_icon_2_friendvisit = 0x7f0206af;
    public static final int v_5_9_lbs_home_icon_3_activity = 0x7f0206b0;
    public static final int v_5_9_lbs_home_icon_4_group = 0x7f0206b1;
    public static final int v_5_9_lbs_home_icon_5_coupon = 0x7f0206b2;
    public static final int v_5_9_lbs_home_icon_6_movie = 0x7f0206b3;
    public static final int v_5_9_lbs_home_icon_7_food = 0x7f0206b4;
    public static final int v_5_9_lbs_home_icon_8_hotel = 0x7f0206b5;
    public static final int v_5_9_lbs_home_icon_9_tour = 0x7f0206b6;
    public static final int v_5_9_lbs_home_line = 0x7f0206b7;
    public static final int v_5_9_lbs_home_list_arrow = 0x7f0206b8;
    public static final int v_5_9_lbs_home_list_bg = 0x7f0206b9;
    public static final int v_5_9_lbs_home_list_single_bg = 0x7f0206ba;
    public static final int v_5_9_lbs_list_empty_hint = 0x7f0206bb;
    public static final int v_5_9_lbs_list_item_authentication_icon = 0x7f0206bc;
    public static final int v_5_9_lbs_list_item_default_logo = 0x7f0206bd;
    public static final int v_5_9_lbs_list_line = 0x7f0206be;
    /**
     * The three numbered lbs map icons each pair a base name with a _selected twin one entry
     * later: 0x06bf/0x06c0, 0x06c1/0x06c2 and 0x06c3/0x06c4. For these, the selected ID is the
     * base ID plus 1. map_icon_my_site at 0x06c5 has no twin.
     */
    public static final int v_5_9_lbs_map_icon_0_default = 0x7f0206bf;
    public static final int v_5_9_lbs_map_icon_0_default_selected = 0x7f0206c0;
    public static final int v_5_9_lbs_map_icon_1_group = 0x7f0206c1;
    public static final int v_5_9_lbs_map_icon_1_group_selected = 0x7f0206c2;
    public static final int v_5_9_lbs_map_icon_2_coupon = 0x7f0206c3;
    public static final int v_5_9_lbs_map_icon_2_coupon_selected = 0x7f0206c4;
    public static final int v_5_9_lbs_map_icon_my_site = 0x7f0206c5;
    public static final int v_5_9_lbs_map_infobar_bg = 0x7f0206c6;
    public static final int v_5_9_lbs_minisite_activity_list_btn = 0x7f0206c7;
    public static final int v_5_9_lbs_minisite_activity_list_btn_press = 0x7f0206c8;
    public static final int v_5_9_lbs_minisite_activity_list_btn_tag = 0x7f0206c9;
    public static final int v_5_9_lbs_minisite_big_enabled_btn = 0x7f0206ca;
    public static final int v_5_9_lbs_minisite_big_enabled_btn_press = 0x7f0206cb;
    public static final int v_5_9_lbs_minisite_big_grey_btn = 0x7f0206cc;
    public static final int v_5_9_lbs_minisite_enabled_btn = 0x7f0206cd;
    public static final int v_5_9_lbs_minisite_enabled_btn_press = 0x7f0206ce;
    public static final int v_5_9_lbs_minisite_grey_btn = 0x7f0206cf;
    public static final int v_5_9_lbs_minisite_grey_btn_press = 0x7f0206d0;
    public static final int v_5_9_lbs_near_info_topbar = 0x7f0206d1;
    public static final int v_5_9_lbs_nearby_person_bg_buttom = 0x7f0206d2;
    public static final int v_5_9_lbs_nearby_person_bg_top = 0x7f0206d3;
    public static final int v_5_9_lbs_nearby_person_portrait_default = 0x7f0206d4;
    /**
     * The four numbered nearby popup entries each pair a base name with a _press name, so popup k
     * (for k from 1 to 4) starts at popup_1_all + 2(k - 1); for example, 0x06d5 + 6 = 0x06db for
     * 4_exit. 5_checked has no _press name, so the stride ends there.
     */
    public static final int v_5_9_lbs_nearby_popup_1_all = 0x7f0206d5;
    public static final int v_5_9_lbs_nearby_popup_1_all_press = 0x7f0206d6;
    public static final int v_5_9_lbs_nearby_popup_2_male = 0x7f0206d7;
    public static final int v_5_9_lbs_nearby_popup_2_male_press = 0x7f0206d8;
    public static final int v_5_9_lbs_nearby_popup_3_female = 0x7f0206d9;
    public static final int v_5_9_lbs_nearby_popup_3_female_press = 0x7f0206da;
    public static final int v_5_9_lbs_nearby_popup_4_exit = 0x7f0206db;
    public static final int v_5_9_lbs_nearby_popup_4_exit_press = 0x7f0206dc;
    public static final int v_5_9_lbs_nearby_popup_5_checked = 0x7f0206dd;
    public static final int v_5_9_lbs_nearby_popup_bg = 0x7f0206de;
    public static final int v_5_9_lbs_nearby_popup_line = 0x7f0206df;
    public static final int v_5_9_lbs_nearby_pull_arrow_down = 0x7f0206e0;
    public static final int v_5_9_lbs_nearby_pull_arrow_up = 0x7f0206e1;
    public static final int v_5_9_lbs_poi_detail_btn_bg = 0x7f0206e2;
    public static final int v_5_9_lbs_poi_detail_btn_bg_press = 0x7f0206e3;
    public static final int v_5_9_lbs_poi_detail_btn_booking = 0x7f0206e4;
    public static final int v_5_9_lbs_poi_detail_btn_booking_press = 0x7f0206e5;
    public static final int v_5_9_lbs_poi_detail_btn_call = 0x7f0206e6;
    public static final int v_5_9_lbs_poi_detail_btn_call_press = 0x7f0206e7;
    public static final int v_5_9_lbs_poi_detail_btn_divider = 0x7f0206e8;
    public static final int v_5_9_lbs_poi_detail_btn_follow = 0x7f0206e9;
    public static final int v_5_9_lbs_poi_detail_btn_follow_press = 0x7f0206ea;
    public static final int v_5_9_lbs_poi_detail_btn_map = 0x7f0206eb;
    public static final int v_5_9_lbs_poi_detail_btn_map_press = 0x7f0206ec;
    public static final int v_5_9_lbs_poi_detail_comment_bg = 0x7f0206ed;
    public static final int v_5_9_lbs_poi_detail_distance_bg = 0x7f0206ee;
    public static final int v_5_9_lbs_poi_detail_gallery_default_bg = 0x7f0206ef;
    public static final int v_5_9_lbs_poi_detail_gallery_progress = 0x7f0206f0;
    public static final int v_5_9_lbs_poi_detail_headline_bg = 0x7f0206f1;
    public static final int v_5_9_lbs_poi_detail_local_photo_default_bg = 0x7f0206f2;
    public static final int v_5_9_lbs_poi_detail_map_default_bg = 0x7f0206f3;
    public static final int v_5_9_lbs_poi_detail_portrait_default_bg = 0x7f0206f4;
    public static final int v_5_9_lbs_poi_filter_pop_bg = 0x7f0206f5;
    public static final int v_5_9_lbs_poi_filter_pop_line = 0x7f0206f6;
    public static final int v_5_9_lbs_poi_type_icon_activity = 0x7f0206f7;
    public static final int v_5_9_lbs_poi_type_icon_booking = 0x7f0206f8;
    public static final int v_5_9_lbs_poi_type_icon_coupon = 0x7f0206f9;
    public static final int v_5_9_lbs_poi_type_icon_group = 0x7f0206fa;
    public static final int v_5_9_lbs_poi_type_icon_reward = 0x7f0206fb;
    public static final int v_5_9_lbs_radio_btn_hover = 0x7f0206fc;
    public static final int v_5_9_lbs_radio_btn_nomal = 0x7f0206fd;
    public static final int v_5_9_lbs_search_filter_bg = 0x7f0206fe;
    public static final int v_5_9_lbs_search_filter_bg_press = 0x7f0206ff;
    public static final int v_5_9_lbs_topic_banner_nomal = 0x7f020700;
    public static final int v_5_9_lbs_topic_banner_selected = 0x7f020701;
    public static final int v_5_9_lbs_topic_big_banner_nomal = 0x7f020702;
    public static final int v_5_9_lbs_topic_big_banner_selected = 0x7f020703;
    /**
     * The value follows this declaration's position, not its name. It is entry 0x0704 (1796), one
     * past the constant above, even though by character order the name falls between v6_03_notic
     * and v6_04_notic_red. Code should use the name and not assume that IDs increase with name
     * order.
     */
    public static final int v6_03_notice_right = 0x7f020704;
    /**
     * The valencia_ names come after the v_ names because 'a' (0x61) sorts after '_' (0x5F).
     * valencia_gradient_map comes before valencia_map9 because 'g' sorts before 'm'.
     */
    public static final int valencia_gradient_map = 0x7f020705;
    public static final int valencia_map9 = 0x7f020706;
    /**
     * The vc6_0_0_chat_gif_ names take 0x0707 to 0x0709 after the valencia_ names because 'c'
     * sorts after 'a'. Inside the group, the order is downloading, faildownload, null.
     */
    public static final int vc6_0_0_chat_gif_downloading = 0x7f020707;
    public static final int vc6_0_0_chat_gif_faildownload = 0x7f020708;
    public static final int vc6_0_0_chat_gif_null = 0x7f020709;
    public static final int vignettemap = 0x7f02070a;
    public static final int waldenmap9 = 0x7f02070b;
    public static final int weimei = 0x7f02070c;
    public static final int welcom_btn_hover = 0x7f02070d;
    public static final int welcom_btn_normal = 0x7f02070e;
    public static final int welcom_freshman_btn = 0x7f02070f;
    public static final int welcome_bg = 0x7f020710;
    public static final int wheel_bg = 0x7f020711;
    /**
     * wheel_val holds entry 0x0712, decimal 1810. The entry field has 16 bits, so the layout can
     * address indices up to 0xFFFF, and the values in this class stay well within that range.
     */
    public static final int wheel_val = 0x7f020712;
    
    public static final int xpromap = 0x7f020713;
    
    /**
     * white takes 0x0714, decimal 1812, one past xpromap at 0x0713, even though 'w' sorts before
     * 'x'. The value again comes from position, not from the name. Its full ID is 2130837504 +
     * 1812 = 2130839316, the highest value declared in this class.
     */
    public static final int white = 0x7f020714;

}
