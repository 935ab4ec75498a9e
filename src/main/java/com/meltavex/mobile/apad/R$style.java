/*
 * Holds the integer ids of the app's Android style resources as public constants, one field per
 * style, so code can refer to a style by name instead of by raw number. The fields share no state
 * and need no call order; each id is a plain int that only the Android resource system resolves to
 * the style it names.
 */
package com.meltavex.mobile.apad;

/**
 * Final with only static constant fields, so it is used purely through static access; since each
 * initializer is a compile-time constant, Java copies the value into every class that reads it,
 * and a changed id reaches those callers only after they are recompiled as well.
 */
public final class R$style {
    /**
     * Fields are sorted by name, not by value: Animations is 2131165267 while the next field,
     * Animations_PopDownMenu, is 2131165263, so no id can be worked out from its neighbours and
     * each must be read as written.
     */
    public static final int Animations = 2131165267;
    /**
     * Android writes a dot in a style name as an underscore in the field name, so this field can
     * stand for Animations.PopDownMenu; a dotted prefix is taken as the parent style unless an
     * explicit parent is declared, which would make the Left, Center and Right fields below its
     * variants.
     */
    public static final int Animations_PopDownMenu = 2131165263;
    public static final int Animations_PopDownMenu_Center = 2131165266;
    public static final int Animations_PopDownMenu_Left = 2131165264;
    public static final int Animations_PopDownMenu_Right = 2131165265;
    /**
     * The PopUpMenu group mirrors the PopDownMenu group with its own Left, Center and Right ids;
     * each of these six has a distinct value, so swapping a down id for an up id applies a
     * different style.
     */
    public static final int Animations_PopUpMenu = 2131165268;
    public static final int Animations_PopUpMenu_Center = 2131165271;
    public static final int Animations_PopUpMenu_Left = 2131165269;
    public static final int Animations_PopUpMenu_Right = 2131165270;
    public static final int DesktopList = 2131165323;
    /**
     * Names that read alike still point at different styles: Dialog_Fullscreen is 2131165278,
     * FullHeightDialog 2131165279, FullScreenDialog 2131165280 and NobackDialog 2131165286.
     */
    public static final int Dialog_Fullscreen = 2131165278;
    public static final int Flipper = 2131165324;
    public static final int FlipperHead = 2131165319;
    public static final int FlipperHead_Default = 2131165320;
    public static final int FlipperHead_Default_PopupMenu = 2131165321;
    public static final int FlipperHead_Default_PopupMenu_TextView = 2131165322;
    public static final int FullHeightDialog = 2131165279;
    public static final int FullScreenDialog = 2131165280;
    public static final int NobackDialog = 2131165286;
    /**
     * Theme, Theme_CustomDialog and Theme_Default are not adjacent in value (2131165317,
     * 2131165256, 2131165318), while Theme_Translucent, Theme_desktop and Theme_preview hold the
     * three lowest ids in the table, 2131165184 to 2131165186.
     */
    public static final int Theme = 2131165317;
    public static final int Theme_CustomDialog = 2131165256;
    public static final int Theme_Default = 2131165318;
    public static final int Theme_Translucent = 2131165184;
    public static final int Theme_desktop = 2131165185;
    public static final int Theme_preview = 2131165186;
    /**
     * From here names begin in lower case, which sorts after every upper-case name; these are
     * still style ids of the same kind as the fields above.
     */
    public static final int action = 2131165219;
    public static final int activity_contents = 2131165230;
    public static final int activity_distance = 2131165232;
    public static final int activity_from = 2131165231;
    public static final int activity_preferential = 2131165216;
    public static final int activity_price = 2131165233;
    /**
     * The digits and px in these names belong to the resource names only; each value is a resource
     * id, not a size.
     */
    public static final int chat_28_18px = 2131165315;
    public static final int chat_33_18px = 2131165311;
    public static final int chat_33_24px = 2131165313;
    public static final int chat_80_18px = 2131165314;
    public static final int chat_90_20px = 2131165312;
    public static final int chat_feed_content = 2131165227;
    public static final int chat_feed_sub_title = 2131165226;
    public static final int chat_feed_title = 2131165225;
    public static final int chat_lightblue_24 = 2131165310;
    public static final int chat_message_from_text = 2131165223;
    public static final int chat_message_to_text = 2131165224;
    public static final int comment_button = 2131165239;
    public static final int comment_content = 2131165242;
    public static final int commentpage_comment_voice_time = 2131165253;
    public static final int commit_time = 2131165246;
    public static final int commit_title = 2131165222;
    public static final int contact_assist_backup_list_header_icon = 2131165296;
    public static final int contact_assist_backup_list_header_text = 2131165297;
    public static final int contact_assist_backup_list_header_text_to_add = 2131165298;
    public static final int contact_assist_backup_list_header_text_to_remove = 2131165299;
    public static final int contact_assist_bottom_box = 2131165294;
    public static final int contact_assist_bottom_content = 2131165295;
    public static final int contact_assist_settings_frame_box = 2131165300;
    public static final int contact_assist_settings_hint = 2131165301;
    /**
     * content (2131165237) and v5_0_1_newsfeed_content (2131165238) are separate styles with
     * adjacent ids, as are location and v5_0_1_newsfeed_location, so a shared stem in the name
     * does not mean a shared style.
     */
    public static final int content = 2131165237;
    public static final int cow_head_font = 2131165273;
    public static final int cow_item_font = 2131165272;
    public static final int desktop_counter = 2131165260;
    public static final int desktop_name = 2131165259;
    public static final int fangle_name = 2131165258;
    public static final int feed_to_talk_dialog_content_text = 2131165289;
    public static final int feed_to_talk_dialog_style = 2131165288;
    public static final int feed_to_talk_float_text = 2131165290;
    public static final int feed_to_talk_photo_frame_padding = 2131165291;
    public static final int from = 2131165249;
    public static final int group_80_21px = 2131165309;
    public static final int group_datail = 2131165308;
    public static final int group_manage = 2131165306;
    public static final int group_num = 2131165307;
    public static final int group_title = 2131165305;
    public static final int lbs_activity_2_1_1_detail_1 = 2131165207;
    public static final int lbs_activity_2_1_1_detail_2 = 2131165208;
    public static final int lbs_activity_2_1_1_detail_3 = 2131165209;
    public static final int lbs_activity_2_1_1_title = 2131165206;
    public static final int lbs_activity_join_num = 2131165205;
    public static final int lbs_activity_name = 2131165202;
    public static final int lbs_activity_place = 2131165203;
    public static final int lbs_activity_time_interval = 2131165204;
    public static final int lbs_home_count_bubble = 2131165198;
    public static final int lbs_local_poi_num = 2131165214;
    public static final int lbs_map_poi_introduce = 2131165200;
    public static final int lbs_map_poi_name = 2131165199;
    public static final int lbs_map_poi_num = 2131165201;
    public static final int lbs_poi_current_price = 2131165213;
    public static final int lbs_poi_distance = 2131165215;
    public static final int lbs_poi_introduce = 2131165211;
    public static final int lbs_poi_name = 2131165210;
    public static final int lbs_poi_original_price = 2131165212;
    public static final int location = 2131165234;
    public static final int myGridViewStyle = 2131165262;
    public static final int name = 2131165193;
    public static final int newsfeed_comment_voice_time = 2131165252;
    public static final int newsfeed_edm_anim = 2131165293;
    public static final int newsfeed_time_and_from = 2131165247;
    public static final int notification = 2131165261;
    public static final int password_protected = 2131165255;
    public static final int place_nearby_activity = 2131165275;
    public static final int poi_name = 2131165197;
    public static final int pop_animation_alpha = 2131165274;
    public static final int popupAnimation = 2131165285;
    public static final int profile_middle_page_dialog_anim = 2131165292;
    /**
     * progressBar is 2131165189, progressBar_small 2131165190 and progressBar_large 2131165191, so
     * the size suffix does not follow the sorted field order.
     */
    public static final int progressBar = 2131165189;
    public static final int progressBar_large = 2131165191;
    public static final int progressBar_small = 2131165190;
    public static final int publisher_progress_bar = 2131165192;
    public static final int pullUpdate_progressBar = 2131165188;
    public static final int refresh_progressBar = 2131165187;
    public static final int register_btn = 2131165281;
    public static final int register_next = 2131165282;
    public static final int register_top_text = 2131165283;
    public static final int reply_count = 2131165244;
    public static final int search_edit_text = 2131165302;
    public static final int search_item_add_friends = 2131165304;
    public static final int search_may_know_text = 2131165303;
    public static final int shadow_style = 2131165284;
    public static final int share_name = 2131165217;
    public static final int soundtranslucent = 2131165316;
    public static final int time = 2131165245;
    public static final int title = 2131165221;
    public static final int user_action = 2131165257;
    public static final int v5_0_1_common_button_style = 2131165277;
    public static final int v5_0_1_common_list_item_button_style = 2131165276;
    public static final int v5_0_1_newsfeed_action = 2131165220;
    public static final int v5_0_1_newsfeed_comment_button = 2131165240;
    public static final int v5_0_1_newsfeed_comment_content = 2131165243;
    public static final int v5_0_1_newsfeed_comment_textview = 2131165241;
    public static final int v5_0_1_newsfeed_content = 2131165238;
    public static final int v5_0_1_newsfeed_location = 2131165235;
    public static final int v5_0_1_newsfeed_name = 2131165194;
    public static final int v5_0_1_newsfeed_share_name = 2131165218;
    public static final int v5_0_1_newsfeed_share_title = 2131165229;
    public static final int v5_0_1_newsfeed_time = 2131165248;
    public static final int v5_0_1_newsfeed_title = 2131165228;
    public static final int v5_0_1_profile_add_friend = 2131165236;
    public static final int v5_1_0_toolbar_button = 2131165196;
    public static final int v5_1_0_toolbar_tip = 2131165195;
    public static final int voice_count = 2131165250;
    public static final int voice_time = 2131165251;
    public static final int welcome_text_style = 2131165287;
    /**
     * Last entry; removing or renaming a field breaks compilation of every class that names it.
     */
    public static final int whisper = 2131165254;
}
