/*
 * These are ids, not text; a Context turns them into strings, as getAuthTokenLabel does for
 * ram_auth_token_label. Declaration order does not follow numeric order, and each value must match
 * the resource table.
 */
package com.meltavex.renren_account_manager;

// class: R$string
// 作用：存储存放string的id
//      string语言资源文件一般存放在string.xml文件中
public final class R$string {
    public R$string() {
    }

    public static final int ram_prepare_auth_page = 2131099712;
    public static final int ram_only_one_account_allow_title = 2131099707;
    public static final int ram_only_one_account_allow_msg = 2131099708;
    public static final int ram_item_label_hd = 2131099705;
    public static final int ram_auth_token_label = 2131099706;
    public static final int ram_app_name = 2131099703;
    public static final int ram_item_label = 2131099704;
    public static final int ram_auth_error_dialog_title = 2131099709;
    public static final int ram_auth_error_dialog_message = 2131099710;
    public static final int ram_error_dialog_message = 2131099711;
}
