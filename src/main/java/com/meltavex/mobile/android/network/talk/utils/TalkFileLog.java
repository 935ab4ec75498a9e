/*
 * Forwards log and rotate, without arguments, to the static methods of T with the same names.
 */
package com.meltavex.mobile.android.network.talk.utils;

/**
 * The talk file log under the name its callers use; the work is done by {@link T}.
 */
public final class TalkFileLog
{
  private TalkFileLog()
  {
  }

  public static void log()
  {
    T.log();
  }

  public static void rotate()
  {
    T.rotate();
  }
}
