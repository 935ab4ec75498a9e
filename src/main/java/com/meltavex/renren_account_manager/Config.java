/*
 * Static flags plus an empty trace hook that the authenticator calls throughout.
 */
package com.meltavex.renren_account_manager;

public class Config
{
    // 空实现，调用处不产生任何效果
    public static void trace()
    {
    }
    
    private static boolean debugEnabled;
    private static boolean loggingEnabled = true;
}
