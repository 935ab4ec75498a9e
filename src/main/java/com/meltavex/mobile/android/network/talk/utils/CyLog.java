/*
 * Forwards a format string and its arguments unchanged to L.info.
 */
package com.meltavex.mobile.android.network.talk.utils;

/**
 * The talk debug log under the name its callers use; the work is done by {@link L}.
 */
public final class CyLog
{
  private CyLog()
  {
  }

  public static void info(String format, Object... args)
  {
    L.info(format, args);
  }
}
