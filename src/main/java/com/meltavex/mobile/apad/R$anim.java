/*
 * Holds one int identifier per animation resource as a public static final field, so code names an
 * animation by field rather than by number. The class has no state or methods, and callers read
 * the fields directly. Each field is a compile-time constant, so its value is copied into every
 * class that uses it when that class is compiled.
 */
package com.meltavex.mobile.apad;

/**
 * Declared final with no constructor of its own, so the implicit public constructor still exists,
 * but an instance has nothing to hold because every member is static.
 */
public final class R$anim {
    /**
     * Values start here and rise by exactly one per field in declaration order, which is
     * alphabetical by name, so the field at zero-based position k holds 2130968576 + k.
     */
    public static final int accelerate_decelerate_interpolator = 2130968576;
    public static final int accelerate_interpolator = 2130968577;
    public static final int ad_fall_down = 2130968578;
    public static final int audio_progressbar_rotate = 2130968579;
    public static final int center_scale_in = 2130968580;
    public static final int center_scale_out = 2130968581;
    public static final int cow_item_show = 2130968582;
    public static final int cycle_7 = 2130968583;
    public static final int fade_in = 2130968584;
    public static final int fade_out = 2130968585;
    public static final int fade_out_quick = 2130968586;
    public static final int feed_photo_in = 2130968587;
    public static final int flipper_flip_in = 2130968588;
    public static final int flipper_flip_out = 2130968589;
    public static final int footer_appear = 2130968590;
    public static final int footer_disappear = 2130968591;
    public static final int grow_from_bottom = 2130968592;
    public static final int grow_from_bottomleft_to_topright = 2130968593;
    public static final int grow_from_bottomright_to_topleft = 2130968594;
    public static final int grow_from_top = 2130968595;
    public static final int grow_from_topleft_to_bottomright = 2130968596;
    public static final int grow_from_topright_to_bottomleft = 2130968597;
    public static final int in_from_left = 2130968598;
    public static final int in_from_right = 2130968599;
    public static final int like_click = 2130968600;
    public static final int like_click_interpolator = 2130968601;
    public static final int name_in = 2130968602;
    public static final int newsfeed_edm_fade_in = 2130968603;
    /**
     * Names must be written exactly as declared: this field has no underscore between edm and
     * fade, while newsfeed_edm_fade_in above has one, and the two hold different values,
     * 2130968604 and 2130968603.
     */
    public static final int newsfeed_edmfade_out = 2130968604;
    public static final int out_to_left = 2130968605;
    public static final int out_to_right = 2130968606;
    public static final int rail = 2130968607;
    public static final int ram_progress = 2130968608;
    public static final int roll_down = 2130968609;
    public static final int roll_up = 2130968610;
    public static final int rotate_infinite = 2130968611;
    public static final int shake = 2130968612;
    public static final int shrink_from_bottom = 2130968613;
    public static final int shrink_from_bottomleft_to_topright = 2130968614;
    public static final int shrink_from_bottomright_to_topleft = 2130968615;
    public static final int shrink_from_top = 2130968616;
    public static final int shrink_from_topleft_to_bottomright = 2130968617;
    public static final int shrink_from_topright_to_bottomleft = 2130968618;
    public static final int sso_clockwise_rotation = 2130968619;
    public static final int still_when_down = 2130968620;
    public static final int still_when_up = 2130968621;
    public static final int v4_left_enter = 2130968622;
    public static final int v4_left_exit = 2130968623;
    public static final int v4_right_enter = 2130968624;
    public static final int v4_right_exit = 2130968625;
    public static final int v5_0_1_guide_welcome_fade_in = 2130968626;
    public static final int v5_0_1_guide_welcome_fade_in_scale = 2130968627;
    public static final int v5_0_1_guide_welcome_fade_out = 2130968628;
    public static final int v5_0_1_pop_hidden_animation = 2130968629;
    public static final int v5_0_1_pop_show_animation = 2130968630;
    public static final int v5_7_gallery_check = 2130968631;
    public static final int v_4_5_6_profile_menu_in = 2130968632;
    public static final int view_disappear = 2130968633;
    public static final int view_show = 2130968634;
    public static final int zoomin = 2130968635;
    /**
     * Last of 61 fields, at position 60: 2130968576 + 60 = 2130968636. No two values repeat, so
     * any of these fields may appear together as case labels in one switch.
     */
    public static final int zoomout = 2130968636;
}
