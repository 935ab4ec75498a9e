/*
 * Reads, writes and deletes files by path, and records a storage directory that is chosen once per
 * process. getInstance must run before getStorageDir. Its first call picks external storage when
 * the storage state is "mounted" and the app cache directory otherwise, and later calls keep that
 * choice. writeBytes goes through prepareFile, which creates missing parent folders and deletes
 * whatever is at the path before creating an empty file. readBytes loads a whole file through
 * readStream. The public methods report IO failures as false or null.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class FileTools {

  private static FileTools instance;

  /**
   * Static, so the directory chosen by the first getInstance call is kept whatever Context later
   * calls pass.
   */
  private static String storageDir;

  private static String cacheDir;

  public static FileTools getInstance(Context context) {
    if (storageDir == null) {
      // 获取SD卡状态，如果SD卡标记为"mounted"状态，则标记配置文件目录为SD卡根目录，否则标记为内部存储的cache目录
      String SDState = Environment.getExternalStorageState();
      // cacheDir comes from the Context of the first call only.
      cacheDir = context.getCacheDir().getAbsolutePath();
      if ("mounted".equals(SDState)) {
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      } else {
        storageDir = cacheDir;
      }
    }
    if (instance == null) {
      instance = new FileTools();
    }
    return instance;
  }

  /**
   * 获取配置文件目录
   * 
   * @return 返回配置文件路径字符串
   */
  public static String getStorageDir() {
    return storageDir;
  }

  /**
   * Returns true whenever delete() does not throw, even when delete() itself returned false.
   */
  private static boolean deleteFile(File file) {
    boolean cancel = false;
    try {
      file.delete();
      cancel = true;
    } catch (Exception e) {
      cancel = false;
    }
    return cancel;
  }

  /**
   * Copies the stream in 4096-byte chunks until read returns -1, closing the stream even if
   * reading throws; null input gives null.
   */
  private static byte[] readStream(InputStream stream) throws IOException {
    if (stream == null) {
      return null;
    }
    final ByteArrayBuffer buffer = new ByteArrayBuffer(4096);
    try {
      final byte[] tmp = new byte[4096];
      int l;
      while ((l = stream.read(tmp)) != -1) {
        buffer.append(tmp, 0, l);
      }
    } finally {
      stream.close();
    }
    return buffer.toByteArray();
  }

  /**
   * 在指定位置创建新的目标文件，首先在需要的情况下保证目标文件的父级目录存在，如果目标文件同名文件存在，删除该文件后 写入目标文件，并返回
   * 
   * @param path 目标文件的全路径
   * @return 返回新的目标文件句柄
   */
  private File prepareFile(String path) {
    File ret = null;
    File file = new File(path);
    File parent = file.getParentFile();
    // A path with no parent, such as a bare file name, gives null and creates nothing.
    if (parent != null) {
      if (!parent.exists()) {
        parent.mkdirs();
      }
      // Anything already at the path, even a whole folder tree, is removed first; if that fails,
      // null is returned and nothing is written.
      if (deleteRecursively(path)) {
        try {
          file.createNewFile();
          ret = file;
        } catch (IOException e) {
          ;
        }
      }
    }
    return ret;
  }

  /**
   * 把byte数组写入指定路径的文件
   * 
   * @param path 目标文件的全路径
   * @param bytes 要写入的内容
   * @return 写入成功返回true
   */
  public final boolean writeBytes(String path, byte[] bytes) {
    boolean ret = false;
    if (path != null && bytes != null) {
      File file = prepareFile(path);
      if (file != null) {
        FileOutputStream out = null;
        try {
          // prepareFile has already created the file, so this call returns false and changes
          // nothing.
          file.createNewFile();
          out = new FileOutputStream(file);
          out.write(bytes);
          out.flush();
        } catch (IOException e) {
          // An IO failure returns false once the finally block has closed the stream.
          return ret;
        } finally {
          if (out != null) {
            try {
              out.close();
            } catch (IOException e) {
              ;
            }
          }
        }
        // Reached only after the bytes were written and flushed without an exception.
        ret = true;
      }
    }
    return ret;
  }

  /**
   * 把文件转化为byte数组
   * 
   * @param path 目标文件的全路径
   * @return 返回读取结果
   */
  public final byte[] readBytes(String path) {
    byte[] ret = null;
    if (path != null) {
      File file = new File(path);
      if (file.exists()) {
        FileInputStream in = null;
        try {
          in = new FileInputStream(file);
          // readStream closes the stream itself, so the close in finally is a second call on a
          // stream that is already closed.
          ret = readStream(in);
        } catch (Exception e) {
          // Any read failure gives null, never a partial array.
          ;
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (Exception e) {
              ;
            }
          }
        }
      }
    }
    return ret;
  }

  /**
   * 如果目标文件或者文件夹存在的话，则删除该文件或者文件夹，并返回操作结果
   * 
   * @param path 目标文件/文件夹的全路径
   * @return 返回删除结果
   */
  public final boolean deleteRecursively(String path) {
    boolean ret = false;
    if (path != null) {
      File file = new File(path);
      if (!file.exists()) {
        // File not exist;
        ret = true;
      } else if (file.isFile()) {
        ret = file.delete();
      } else if (file.isDirectory()) {
        File[] files = file.listFiles();
        // listFiles returns null when the folder cannot be listed; in that case the folder itself
        // is deleted directly.
        if (files == null || files.length == 0) {
          ret = file.delete();
        } else {
          for (File child : files) {
            // Results from the children are ignored; the outcome is whether the folder itself was
            // deleted, which fails if any child is left.
            deleteRecursively(child.getAbsolutePath());
          }
          ret = file.delete();
        }
      }
    }
    return ret;
  }
}
