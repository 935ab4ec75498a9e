package com.iflytek.msc.util;

import android.os.MemoryFile;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2
{
    public static int randomInt(int min, int max)
    {
        // 常用的随机数函数
        int Range = max - min;
        int Rand = min + (int) (Math.random() * Range);
        return Rand;
    }

    /**
     * Falls back to defaultValue when the key is absent or the value is empty or not an integer.
     * "rate=16000,vol=5" with key "rate=" gives 16000.
     */
    public static int getIntProperty(String strValue, String key, int defaultValue)
    {
        String strNew = getProperty(strValue, key);
        try{
            if(!TextUtils.isEmpty(strNew))
            {
                defaultValue = Integer.parseInt(strNew);
            }
        }catch(Exception e){ }

        return defaultValue;
    }

    // 读取从 offset 起的4个字节为大端序整数
    public static int readBigEndianInt(byte[] arrays, int offset)
    {
        int value = ((arrays[offset] << 24) & 0xff000000);
        value |= ((arrays[offset + 1] << 16) & 0xff0000);
        value |= ((arrays[offset + 2] << 8) & 0xff00);
        value |= arrays[offset + 3] & 0xFF;
        return value;
    }

    /**
     * strValue is a list of comma-separated entries. The first entry starting with key wins, and
     * the text after key's length is returned, so the key must include its separator: "a=1,b=2"
     * with "b=" gives "2", but with "b" gives "=2". Returns null when nothing matches.
     */
    public static String getProperty(String strValue, String key){
        String result = null;

        if (!TextUtils.isEmpty(strValue) && !TextUtils.isEmpty(key)){
            // This is only a quick exit. A key found inside an entry but not at its start still
            // returns null.
            if (strValue.contains(key))
            {
                String[] arrays = strValue.split(",");
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays[i].startsWith(key)) {
                        result = arrays[i].substring(key.length());
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Any existing file is deleted before writing. Returns false on any exception. The parent
     * directory is not created here.
     */
    public static boolean writeBytesToFile(byte[] arrays, String filepath)
    {
        boolean result = false;

        FileOutputStream fos = null;

        try
        {
            File file = new File(filepath);
            if (file.exists()){
                file.delete();
            }

            fos = new FileOutputStream(filepath);
            fos.write(arrays);

            result = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (Exception e) {}
            }
        }

        return result;
    }

    /**
     * Copies the first size bytes of memFile to filepath, creating parent directories. Returns
     * false when memFile is null, the path is empty or any exception occurs.
     */
    public static boolean saveMemoryFile(MemoryFile memFile, long size, String filepath)
    {
        boolean result = false;

        FileOutputStream fos = null;
        if (memFile != null && !TextUtils.isEmpty(filepath))
        {
            try {
                File file = new File(filepath);
                if (file.exists()){
                    file.delete();
                }

                File parentDir = file.getParentFile();
                if(!parentDir.exists()){
                    parentDir.mkdirs();
                }
                fos = new FileOutputStream(filepath);

                int iBufferLen = 1024;
                byte[] arrays = new byte[iBufferLen];
                int iPos = 0;
                int iRemainSize = 0;
                while (iPos < size){
                    // Reads at most 1024 bytes per pass, so a size of 2500 is copied as 1024, 1024
                    // and 452.
                    iRemainSize = (size - iPos) > iBufferLen ? iBufferLen : (int) (size - iPos);
                    memFile.readBytes(arrays, iPos, 0, iRemainSize);
                    fos.write(arrays, 0, iRemainSize);
                    iPos += iRemainSize;
                }

                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (fos != null){
                    try { fos.close(); } catch (Exception e) {}
                }
            }
        }

        return result;
    }

    // 仅当值为 "false" 或 "0" 时返回 false
    public static boolean getBooleanProperty(String strValue, String key, boolean defaultValue)
    {
        String strNew = getProperty(strValue, key);
        if(!TextUtils.isEmpty(strNew))
        {
            if (strNew.equals("true") || strNew.equals("1")){
                return true;
            }else if (strNew.equals("false") || strNew.equals("0")){
                return false;
            }
        }

        return true;
    }

    /**
     * The array is sized from available() before reading. Returns null if the file cannot be
     * opened.
     */
    public static byte[] readFileBytes(String filePath)
    {
        byte[] bytes = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            bytes = new byte[fis.available()];
            fis.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    public static String appendEncodedParam(String str, String param, boolean isCustomerPage)
    {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(param))
        {
            // Commas in param become "&" before Base64 encoding, and a "?" is put in front. str is
            // returned unchanged when either input is empty.
            String encoded = "?" + Base64Encoder.encode(param.replace(",", "&").getBytes());

            if (!isCustomerPage && str.contains("<a href=") && str.contains("\">"))
            {
                // The encoded text is inserted before every "\">" in str. Base64 output contains
                // no "$" or "\", so replaceAll takes it literally.
                str = str.replaceAll("\">", encoded + "\">");
            }else if (isCustomerPage) {
                str += encoded;
            }
        }

        return str;
    }
}
