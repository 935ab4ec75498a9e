/*
 * View ids whose values must match the ids declared in the layout resources, or findViewById
 * returns null.
 */
package com.meltavex.renren_account_manager;

// class: R$id
// 作用：存放控件ID
public final class R$id
{
    public R$id()
    {
    }

    public static final int bottom_bar = 2131427959;
    public static final int bottom_bar_img = 2131427960;
    public static final int prepare_page = 2131427958;
    public static final int web_view = 2131427961;
}
