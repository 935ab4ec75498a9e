/*
 * Each integer must equal the id the resource table assigns to ram_progress.
 */
package com.meltavex.renren_account_manager;

// class: R$anim
// 作用：存放动画xml文件对应的资源id
public final class R$anim
{
    public R$anim()
    {
    }

    public static final int ram_progress = 2130968608;
}
