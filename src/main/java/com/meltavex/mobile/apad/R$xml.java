/*
 * Holds the resource ids of the app's XML resource files as compile-time constants; the values are
 * consecutive, from debug_preference at 2131034112 to semc_timescape_config at 2131034119, in name
 * order.
 */
package com.meltavex.mobile.apad;

public final class R$xml {
    public static final int debug_preference = 2131034112;
    public static final int preferences = 2131034113;
    public static final int ram_account_authenticator = 2131034114;
    public static final int ram_account_authenticator_for_hd = 2131034115;
    public static final int rapid_pub_widget_big = 2131034116;
    public static final int rapid_pub_widget_middle = 2131034117;
    public static final int rapid_pub_widget_small = 2131034118;
    public static final int semc_timescape_config = 2131034119;
}
