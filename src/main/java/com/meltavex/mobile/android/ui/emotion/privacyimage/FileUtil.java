/*
 * Wraps java.io for three jobs: building a directory path, copying a file byte for byte and
 * deleting a file. Only getDirectoryPath goes through the shared instance; copy and delete are
 * static.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the doodle and photo screens: a directory path to write into, copy and delete.
 */
public class FileUtil {
    private static final FileUtil instance = new FileUtil();

    public static FileUtil getInstance() {
        return instance;
    }

    /** The directory dir/sub, created if missing, as a path ending with a separator. */
    public final String getDirectoryPath(String dir, String sub) {
        File d = new File(dir, sub);
        if (!d.exists()) {
            d.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return d.getPath() + File.separator;
    }

    /** Copies src to dst, replacing dst; false if src could not be read or dst written. */
    public static boolean copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Either stream may be null if opening failed; a failure while closing is ignored and
            // does not change the result.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
