package com.iflytek.msc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.Version;
import com.iflytek.msc.MSC;
import com.iflytek.resource.MscSetting;
import com.iflytek.speech.SpeechError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <b>负责msc.jet加载</b><br>
 * <p>jet文件加载，需要android Context</p>
 * 
 */
public class NativeLibLoader
{
    /**
     * msc.jet是否已经加载了，一次进程中msc只需要加载一次
     */
    private static boolean loaded = false;

    /**
     * 内部使用变量，路径
     */
    private static String libDir = "";

    /**
     * The method is synchronized and guarded by loaded, so the library loads at most once per
     * process. Later calls return at once, whatever context they pass.
     */
    public synchronized static void loadLibrary(Context context) throws SpeechError, IOException
    {
        if (loaded)
        {
            return;
        }

        if (null != context)
        {
            //第一次运行后保存到配置文件中，下次就避免解压缩文件msc.jet
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
            // The key is the current SDK version string. A new version has no key yet, which
            // forces libmsc.so to be extracted again, and so does a missing file.
            boolean sMixVer = preferences.getBoolean(Version.getVersion(), false);
            String libPath = getLibDir(context) + "libmsc.so";
            File file = new File(libPath);
            if (!sMixVer || !file.exists())
            {
                // copyAsset opens the file in append mode. The old file must be removed first, or
                // its bytes would stay in front of the new ones.
                if (file.exists())
                {
                    file.delete();
                }
                file.createNewFile();

                // 解压缩msc.jet到文件目录
                copyAsset(context, "lib/msc.jet", libPath);

                // The flag is stored only after the copy returns. If copyAsset throws, the flag
                // stays unset and the next call extracts again.
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), 0).edit();
                editor.putBoolean(Version.getVersion(), true);

                editor.commit();
            }

            System.load(libPath);

            com.iflytek.msc.MSC.DebugLog(MscSetting.showLog);

            // This is set only after System.load returns, so a failed load leaves it false and a
            // later call tries again.
            loaded = true;
        }
        else
        {
            throw new SpeechError(22, 30000);
        }
    }


    /**
     * 从assets目录解压缩msc.jet文件
     * @param context Android Context
     * @param jetName msc.jet名称
     * @param path msc.jet路径
     * @throws IOException
     */
    private static void copyAsset(Context context, String jetName, String path) throws IOException
    {
        InputStream in = null;
        FileOutputStream out = null;

        try
        {
            in = context.getAssets().open(jetName);
            out = new FileOutputStream(path, true);

            byte[] buffer = new byte[2048];
            int count = -1;
            while ((count = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, count);
            }
        }
        finally
        {
            if (null != in)
            {
                in.close();
            }

            if (null != out)
            {
                out.close();
            }
        }
    }

    /**
     * 获取基本目录
     * @param context android Context
     * @return String 路径
     */
    public static String getLibDir(Context context)
    {
        // The path is cached for the process, so the first context passed decides it.
        if (!TextUtils.isEmpty(libDir))
        {
            return libDir;
        }

        String dir = context.getFilesDir().getAbsolutePath();

        if (!dir.endsWith("/"))
        {
            dir += "/";
        }

        // dir always ends with "/" here, so "files" becomes "files/msclib/" and file names can be
        // appended directly.
        libDir = dir + "msclib/";

        // 创建目录
        File file = new File(libDir);
        if (!file.exists())
        {
            file.mkdirs();
        }

        return libDir;
    }

}
