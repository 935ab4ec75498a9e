/*
 * Drawable ids for icons and loading images; each value must equal the id in the resource table,
 * or lookups return the wrong image or throw Resources.NotFoundException.
 */
package com.meltavex.renren_account_manager;

// class: R$drawable
// 作用：存放图片对应的资源id
public final class R$drawable
{
    public R$drawable()
    {
    }

    public static final int ram_hd_icon = 2130837839;
    public static final int ram_loading_bg = 2130837840;
    public static final int ram_loading_fg = 2130837841;
    public static final int ram_login_content_bg = 2130837842;
    public static final int ram_mobile_icon = 2130837843;
    public static final int ram_prepare_loading = 2130837844;
}
