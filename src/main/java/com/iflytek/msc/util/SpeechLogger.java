package com.iflytek.msc.util;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.msc.DeviceIdentity;
import com.iflytek.resource.MscSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 开发阶段用于LOG输出<br/>
 * 在需要查看timing log的地方必须先调用{@link #resetTiming()}<br/>
 * 在需要查看log的地方调用 {@link #saveLogFile(Context, String)}<br/>
 * <br/>
 * 如果设置了保存录音, 可以调用 {@link #saveRecording(ConcurrentLinkedQueue, Context)}用于保存原始音频流
 * <p/>
 * 
 * <hr/>
 * 
 * in the develop-mode, used to log some msg,<br/>
 * usually to log the time cost...<br/>
 * call the method {@link #resetTiming()} before the logic start(record etc.)<br/>
 * call the method {@link #saveLogFile(Context, String)} then get the log under the path
 * /sdcard/msc/record/<br/>
 * <br/>
 * used {@link #saveRecording(ConcurrentLinkedQueue, Context)} to save the record
 * buffer<br/>
 * 
 */
public class SpeechLogger
{
    /**
     * Lines accumulate until resetTiming clears them. saveLogFile writes the buffer but does not
     * clear it, so a later save repeats earlier lines.
     */
    public static ArrayList<String> logBuffer = new ArrayList<String>();

    /**
     * remember the start time when {@link #resetTiming()}
     */
    private static long startTime = 0;

    /**
     * 得到文件名字
     * 
     * @param context
     * @param isPcm
     * @return
     */
    private static String createLogFile(Context context, boolean isPcm, String pFileName) throws IOException
    {

        String filename = null;
        File dirFileMsc = new File("/sdcard/msc/");
        if (!dirFileMsc.exists())
        {
            dirFileMsc.mkdirs();
        }

        File dirRecord = new File("/sdcard/msc/record/");
        if (!dirRecord.exists())
        {
            dirRecord.mkdirs();
        }

        Date curTime = new Date(System.currentTimeMillis());
        // Only the time of day is used. Two saves with the same prefix in the same second map to
        // the same file name.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String strTimestamp = formatter.format(curTime);

        filename = "/sdcard/msc/record/" + pFileName + strTimestamp;
        filename += "_" + DeviceIdentity.getId(context);
        if (isPcm)
        {
            filename += ".pcm";
        }
        else
        {
            filename += ".log";
        }

        // Spaces, "|" and ":" become "_" because FAT file systems reject ":" and "|". For example
        // "record_12:05:09" becomes "record_12_05_09".
        filename = filename.replace(' ', '_').replace("|", "_").replace(":", "_");

        File file = new File(filename);
        file.createNewFile();
        return filename;
    }

    /**
     * 清空当前的log buffer,并记录当前的时间，若需要使用{@link #logFirstDataLatency()},
     * 必须在调用本方法之后进行, in order to log timing message
     */
    public static void resetTiming()
    {
        // Every logging method does nothing unless MscSetting.saveTestLog is set. This call also
        // starts the clock that logFirstDataLatency reads.
        if (MscSetting.saveTestLog)
        {
            logBuffer.clear();
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 记录从 recorder end 到 first result 的耗时
     * 
     * @param ms
     */
    public static void logRecordEndLatency(long ms)
    {
        if (MscSetting.saveTestLog)
        {
            logBuffer.add("=========================================================");
            String msg = "[  " + ms + "ms  ]  from record end to first result arrive cost";
            logBuffer.add(msg);
            logBuffer.add("=========================================================");
        }
    }

    /**
     * 保存log文件
     * 
     * @param context Android Context
     */
    public static void saveLogFile(Context context, String pFileName)
    {
        if (MscSetting.saveTestLog)
        {
            try
            {
                String filename = createLogFile(context, false, pFileName);

                FileWriter filewriter;
                // Append mode, so a second save in the same second with the same prefix adds to
                // the existing file.
                filewriter = new FileWriter(filename, true);

                BufferedWriter bufferWriter = new BufferedWriter(filewriter);

                for (int i = 0; i < logBuffer.size(); i++)
                {
                    // The separator comes before each entry, so the file starts with a blank line
                    // and has no trailing newline.
                    bufferWriter.newLine();
                    String str = logBuffer.get(i);
                    bufferWriter.write(str);
                }
                // Closing the BufferedWriter also closes filewriter, so the second close has no
                // further effect.
                bufferWriter.close();

                filewriter.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 记录消息
     * 
     * @param functionName
     * @param message
     */
    public static void logMessage(String functionName, String message)
    {
        if (MscSetting.saveTestLog)
        {
            String msg = "[" + currentTimestamp() + "] " + functionName + message;
            logBuffer.add(msg);
        }
    }

    /**
     * 记录消息
     * 
     * @param message
     * @param isEnd
     */
    public static void logLine(String message, boolean isEnd)
    {
        if (MscSetting.saveTestLog)
        {
            if (isEnd)
            {
                String breaks = "=========================================================";
                logBuffer.add(breaks);
            }

            String msg = "[" + currentTimestamp() + "] " + message;
            logBuffer.add(msg);
        }
    }

    /**
     * 保存录音文件
     * 
     * @param data 录音数据
     * @param context Android Context
     */
    public static void saveRecording(ConcurrentLinkedQueue<byte[]> data, Context context)
    {
        if (MscSetting.saveTestLog)
        {
            FileOutputStream fos = null;
            try
            {
                String pcmPath = createLogFile(context, true, "record_");

                // No append flag, so an existing file of the same name is overwritten. The audio
                // is written raw, with no header.
                fos = new FileOutputStream(pcmPath);

                // The queue's iterator is weakly consistent: chunks added during the write may or
                // may not be included, and nothing is removed.
                Iterator<byte[]> iter = data.iterator();
                while (iter.hasNext())
                {
                    byte[] bytes = iter.next();
                    fos.write(bytes);
                }

                fos.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // This runs even if writing the audio failed. It uses the same "record_" prefix, so
            // the .log file sits next to the .pcm file.
            saveLogFile(context, "record_");
        }
    }

    /**
     * 记录从开始到第一次得到数据的耗时
     */
    public static void logFirstDataLatency()
    {
        if (MscSetting.saveTestLog)
        {
            // A startTime of 0 means no reset since the last report. Clearing it below means only
            // the first data after each resetTiming is logged. For example, a reset at 5000 and
            // data at 5320 gives 320ms.
            if (startTime != 0)
            {
                long time = SystemClock.elapsedRealtime() - startTime;
                startTime = 0;

                logBuffer.add("=========================================================");
                String msg = "[  " + time + "ms  ]  from begin to first data arrived cost";
                logBuffer.add(msg);
                logBuffer.add("=========================================================");
            }
        }
    }

    /**
     * 当前时间
     * 
     * @return
     */
    private static String currentTimestamp()
    {
        Date curTime = new Date(System.currentTimeMillis());
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads;
        // the class is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        String strTimestamp = formatter.format(curTime);
        return strTimestamp;
    }
}
