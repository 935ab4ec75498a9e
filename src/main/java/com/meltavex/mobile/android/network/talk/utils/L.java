/*
 * Logging helpers that format their arguments with String.format and discard the result. Nothing
 * is output, because write is empty, but a malformed format string still throws.
 */
package com.meltavex.mobile.android.network.talk.utils;

public final class L
{
  private static String TAG = "cylog";

  private L()
  {
  }

  public static void info(String format, Object... args)
  {
    String.format(format, args);
  }

  private static void write(int level, String message)
  {
  }

  public static void debug(String format, Object... args)
  {
    String.format(format, args);
  }

  private static void warning(String format, Object... args)
  {
    String.format(format, args);
  }

  private static void error(String format, Object... args)
  {
    String.format(format, args);
  }

  private static void verbose(String format, Object... args)
  {
    String.format(format, args);
  }
}
