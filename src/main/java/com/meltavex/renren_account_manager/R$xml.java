/*
 * Ids of two XML authenticator descriptions; each value must match the resource table.
 */
package com.meltavex.renren_account_manager;

// class: R$xml
// 作用：存放res/xml下的xml文件
public final class R$xml
{
    public R$xml()
    {
    }
    public static final int ram_account_authenticator = 2131034114;
    public static final int ram_account_authenticator_for_hd = 2131034115;
}
