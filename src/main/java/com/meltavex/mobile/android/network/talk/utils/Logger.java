/*
 * Log-formatting helpers. formatStackTrace renders one stack frame in the familiar "at
 * Class.method(File:line)" form, and appendTag adds a bracketed tag prefix. Every logging method
 * here has an empty body, so nothing produces output.
 */
package com.meltavex.mobile.android.network.talk.utils;

import android.text.TextUtils;

public final class Logger
{
  private static String logTag = "client_log";
  private static int level = 4;

  private Logger()
  {
  }

  private static String formatStackTrace(StackTraceElement element)
  {
    Object[] formatArgs = new Object[4];
    formatArgs[0] = element.getClassName();
    formatArgs[1] = element.getMethodName();
    formatArgs[2] = element.getFileName();
    formatArgs[3] = Integer.valueOf(element.getLineNumber());
    return String.format("at %s.%s(%s:%d)\n", formatArgs);
  }

  private static StringBuilder appendTag(StringBuilder builder, String tag)
  {
    // A null or empty tag appends nothing, so callers can chain the call without checking the tag
    // first.
    if (!TextUtils.isEmpty(tag))
      builder.append("[").append(tag).append("] ");
    return builder;
  }

  private static void reset()
  {
  }

  private static void log(String format, Object... args)
  {
  }

  private static void logException(Throwable throwable)
  {
  }

  private static void logExceptionWithMessage(Throwable throwable, String format, Object... args)
  {
  }

  private static void debug(String format, Object... args)
  {
  }

  private static void info(String format, Object... args)
  {
  }

  private static void warn(String format, Object... args)
  {
  }

  private static void error(String format, Object... args)
  {
  }
}
