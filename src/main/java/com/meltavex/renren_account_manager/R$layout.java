/*
 * Integer ids of the two layout resources; each must match the resource table.
 */
package com.meltavex.renren_account_manager;

public final class R$layout
{
    public R$layout()
    {
    }

    public static final int ram_add_more_account_reject_activity = 2130903178;
    public static final int ram_auth_activity = 2130903179;
}
