/*
 * Debug tracing to a text file on external storage. Loading the class creates the file if it is
 * absent and records whether it exists. writeThrowable appends a stack trace and then a time line,
 * but only when the file exists. getCallerTag labels a stack frame as
 * "[thread]Class.method(line)", and formatXml with indent pretty-prints XML one tag per line. The
 * remaining methods have empty bodies.
 */
package com.meltavex.mobile.android.network.talk.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.TimeZone;

public final class T
{
  private static long lastWriteTime = 0L;
  /**
   * Set once at class load. If file creation failed, writeThrowable does nothing for the rest of
   * the process.
   */
  private static Boolean logFileExists;
  /**
   * One shared instance, set to the current time before each timestamp is read.
   */
  private static Calendar calendar;
  private static boolean initialized;
  private static String logTag = "talk_log";
  private static File logFile;

  static
  {
    calendar = Calendar.getInstance(TimeZone.getDefault());
    logFile = new File("/sdcard/talk_log.txt");
    if (!logFile.exists())
    {
      try
      {
        logFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    logFileExists = Boolean.valueOf(logFile.exists());
  }

  private static void trace()
  {
  }

  private static String getCallerTag(int depth)
  {
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    // A depth past the end of the stack is clamped to the last, outermost frame instead of
    // throwing.
    StackTraceElement element = stackTrace[Math.min(depth, -1 + stackTrace.length)];
    String className = element.getClassName();
    // Drops the package, so com.x.Foo becomes Foo. A class with no dot keeps its full name,
    // because lastIndexOf returns -1.
    String simpleName = className.substring(1 + className.lastIndexOf("."));
    Object[] formatArgs = new Object[4];
    formatArgs[0] = Long.valueOf(Thread.currentThread().getId());
    formatArgs[1] = simpleName;
    formatArgs[2] = element.getMethodName();
    formatArgs[3] = Integer.valueOf(element.getLineNumber());
    return String.format("[%d]%s.%s(%d)", formatArgs);
  }

  private static void debug()
  {
  }

  private static void info()
  {
  }

  private static void warn()
  {
  }

  private static void error()
  {
  }

  private static void verbose()
  {
  }

  // puts each tag on its own line, indented by nesting depth
  private static String formatXml(String xml)
  {
    // Current nesting depth. Open tags raise it; closing and self-closing tags lower it.
    int i = 0;
    StringBuilder builder = new StringBuilder();
    // Splitting drops each '<', which is added back below. Each part is one tag's content plus any
    // text that follows it, and a first part without a leading '<' is plain text.
    String[] parts = xml.split("<");
    for (int j = 0; j < parts.length; j++)
    {
      String part = parts[j];
      if (part.length() != 0)
      {
        if ((j == 0) && (xml.charAt(0) != '<'))
        {
          builder.append(part).append('\n');
        }
        else
        {
          String tag = "<" + part.trim();
          if (!tag.startsWith("</"))
          {
            // Six fixed spaces of margin, then two spaces per nesting level.
            builder.append(indent(" ", 6));
            builder.append(indent("  ", i));
            builder.append(tag);
            builder.append("\n");
            ++i;
          }
          else if (tag.startsWith("<"))
          {
            // If the last line ended in text rather than '>', its newline is removed so the
            // closing tag joins it. For example, "<a>x</a>" stays on one line instead of splitting
            // after x.
            if (builder.charAt(-2 + builder.length()) != '>')
            {
              builder.delete(-1 + builder.length(), builder.length());
              builder.append(tag);
              builder.append("\n");
              --i;
            }
            else
            {
              --i;
              builder.append(indent(" ", 6));
              builder.append(indent("  ", i));
              builder.append(tag);
              builder.append("\n");
            }
          }
          // Checks the trimmed output so far. After a self-closing tag such as "<b/>", this undoes
          // the depth increase it received as an open tag.
          if (builder.toString().trim().endsWith("/>"))
            --i;
        }
      }
    }
    return builder.toString();
  }

  /**
   * Repeats unit count times. A zero or negative count gives an empty string, which covers a depth
   * that has gone below zero.
   */
  private static String indent(String unit, int count)
  {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < count; i++)
      builder.append(unit);
    return builder.toString();
  }

  private static void clearLog()
  {
  }

  private static void writeThrowable(Throwable throwable)
  {
    // Opens the file in append mode on each call and closes it in finally. Missing-file and I/O
    // errors are swallowed, so a failed write is not reported.
    if (logFileExists.booleanValue())
    {
      FileOutputStream stream = null;
      try
      {
        stream = new FileOutputStream(logFile, true);
        calendar.setTimeInMillis(System.currentTimeMillis());
        throwable.printStackTrace(new PrintStream(stream));
        Object[] formatArgs = new Object[1];
        formatArgs[0] = calendar.getTime().toString();
        // The time line comes after the trace, so each entry ends with its timestamp.
        stream.write(String.format("time:%s \n", formatArgs).getBytes());
      }
      catch (FileNotFoundException e)
      {
      }
      catch (IOException e)
      {
      }
      finally
      {
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
          }
        }
      }
    }
  }

  private static void dump()
  {
  }

  public static void close()
  {
  }

  public static void log()
  {
  }

  public static void rotate()
  {
  }

  public static void flush()
  {
  }
}
