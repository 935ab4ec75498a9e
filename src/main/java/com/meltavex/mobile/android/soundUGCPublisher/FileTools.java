/*
 * Static file helpers for the publisher: loading a bitmap with fallbacks, checking external
 * storage space, deleting a file or a directory tree, and reading a whole file into bytes.
 * loadBitmap first decodes at full size. Only when that gives nothing does it read the image
 * bounds and retry through decodeSampledBitmap, which takes a subsampling factor from
 * calculateInSampleSize. Most path-taking helpers return early on a null path, and several turn
 * decode or I/O failures into a null or false result instead of throwing.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class FileTools {
	/**
	 * Combines two limits: lowerBound keeps the pixel count at or below reqWidth*reqHeight, and
	 * upperBound keeps each side at least half the smaller requested side. Example: a 4000x3000
	 * image with 300x300 requested gives maxNumOfPixels 90000 and minSideLength 150. lowerBound is
	 * ceil(sqrt(12000000/90000)) = 12 and upperBound is min(26, 20) = 20. Since 20 >= 12,
	 * initialSize becomes 20. Rounding gives (20+7)/8*8 = 24.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
		int maxNumOfPixels = reqWidth * reqHeight;
		int minSideLength = Math.min(reqWidth, reqHeight) / 2;
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        int initialSize = lowerBound;
        if (upperBound >= lowerBound) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = upperBound;
            }
        }

        // round up to a power of two, or to a multiple of 8 above 8
        int roundedSize;
        // Small factors double from 1 until they reach initialSize, so 5 becomes 8 and 3 becomes
        // 4. An initialSize of 0 or below stays 1.
        if (initialSize <= 8) {
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
            	// Empty statement
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
	}
	/**
	 * Writes inSampleSize into the caller's options object, so options must already hold outWidth
	 * and outHeight from a bounds-only decode. Out-of-memory and other failures are swallowed and
	 * give null.
	 */
	private static Bitmap decodeSampledBitmap(String localPath, BitmapFactory.Options options, int reqWidth, int reqHeight) {
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(localPath, options);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			
		}
		
		return bitmap;
		
	}
	
	/***
	 * 	1.同步
	 */
	public static Bitmap loadBitmap(String localPath, boolean needBitmap,int maxNumOfPixels,  int minSideLength ,boolean needLoadOriginal){
		Bitmap bitmap = null;
		if(localPath == null || !(new File(localPath).exists()))
			return null;
		else {
			try {
				// A full-size decode is tried first. An out-of-memory error here is caught, so
				// control falls through to the sampled attempts.
				bitmap = BitmapFactory.decodeFile(localPath);
				
				if(bitmap != null)
					return bitmap;
			}catch (OutOfMemoryError e)  {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels. The flag
			// is cleared afterwards, so the later decodes return real bitmaps.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localPath,options);
			options.inJustDecodeBounds = false;
			
			
			
			if(maxNumOfPixels>0){//先试试能不能解出maxNumOfPixels这么大的
				bitmap = decodeSampledBitmap(localPath,options,maxNumOfPixels, minSideLength);
				if(bitmap != null){
					return bitmap;
				}
			}
			
			if(bitmap ==null){//不行就好小点的
				// The 300x300 target needs a sample factor of at least ceil(sqrt(pixels/90000)),
				// which gives a small image that is more likely to fit in memory.
				bitmap = decodeSampledBitmap(localPath,options,300, 300);
			}
		}
		return bitmap;
	}
	
	/**
	 * 
	 * @return
	 * 存储卡剩余空间是否大于200K。
	 * true：可用
	 * false：不可用
	 */
	public static boolean hasFreeStorage() {
		boolean hasFreeStorage = false;
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs fsState = new StatFs(path);
			long blockSize = fsState.getBlockSize();
			long availableBlock = fsState.getAvailableBlocks();
			
			// The byte count is shifted right by 10 to give kilobytes. Example: 4096-byte blocks
			// with 100 free make 409600 bytes, which is 400 KB, so the result is true. Unmounted
			// storage always gives false.
			long availableSpare = (blockSize*availableBlock)>>10;
			if (availableSpare > 200) {
				hasFreeStorage = true;
			}
		}
		return hasFreeStorage;
	}
	@SuppressWarnings("unused")
	private static boolean hasFreeStorageFor(int length) {
		boolean hasFreeStorage = false;
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs fsState = new StatFs(path);
			long blockSize = fsState.getBlockSize();
			long availableBlock = fsState.getAvailableBlocks();
			
			long availableSpare = (blockSize*availableBlock)>>10;
			if (availableSpare > 200) {
				hasFreeStorage = true;
			}
		}
		return hasFreeStorage;
	}

	
	/**
	 * The result reports only that delete() returned without throwing; its boolean return value is
	 * not checked.
	 */
	private static boolean deleteFile(File file) {
		boolean result = false;
		try {
			file.delete();
			result = true;
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
	/**
	 * A null path gives false. A path that does not exist counts as already deleted and gives
	 * true.
	 */
	public static boolean deleteFileAtPath(String fullPath) {
		boolean result = false;
		if(fullPath == null)
			return result;
		File file = new File(fullPath);
		if(!file.exists()){
			return true;
		}
		result = deleteFile(file);
		return result;
	}
	/**
	 * Copies the stream in 4096-byte chunks until read returns -1. The finally block closes the
	 * stream even when a read throws, and the IOException still reaches the caller.
	 */
	private static byte[] readStreamToBytes(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}

		ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(4096);
		try {
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				arrayBuffer.append(buffer, 0, bytesRead);
			}
			
		}  finally {
			inputStream.close();
		}

		return arrayBuffer.toByteArray();

	}
	/**
	 * Uses the same bounds and rounding as calculateInSampleSize, but takes minSideLength and
	 * maxNumOfPixels directly, with -1 meaning no limit on that side.
	 */
	@SuppressWarnings("unused")
	private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        int initialSize = lowerBound;
        if (upperBound >= lowerBound) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = upperBound;
            }
        }

        // round up to a power of two, or to a multiple of 8 above 8
        int roundedSize;
        if (initialSize <= 8) {
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
            	// Empty statement
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
	}
	
	/**
	 * 
	 * @param filePath
	 * @return true:有内容  false:没有内容
	 */
	@SuppressWarnings("resource")
	public static  boolean fileHasContent(final String filePath) {
		// Content is judged by available() > 0 on a freshly opened stream. A missing file, a null
		// path or any open or read error gives false.
		boolean tag = false;
		if (filePath == null) {
			return tag;
		}
		File file = new File(filePath);
		FileInputStream fi = null;
		if (file.exists()) {
			try {
				fi = new FileInputStream(file);
				if (fi.available() > 0) {
					tag = true;
				} else {
					tag = false;
				}
			} catch (Exception e) {
				tag = false;
			} finally {
				try {
					if (fi != null) {
						fi.close();
					}
				} catch (Exception e2) {

				}
			}
		} else {
			return tag;
		}
		return tag;
	}
	
	/**
	 * Returns the unrounded initialSize, so the 4000x3000 example with 300x300 requested gives 20
	 * instead of 24.
	 */
	@SuppressWarnings("unused")
	private static int calculateScaleFactor(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));
        
        int initialSize = lowerBound;
        if (upperBound >= lowerBound) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = upperBound;
            }
        }
        return initialSize;
    }
	
	
	/**
	 * 从本地文件中读取字节数组
	 * 
	 * @param filePath
	 * @return
	 */
	private static  byte[] readFileBytes(final String filePath) {
		// A read failure is swallowed and leaves temp null, so the caller cannot tell an empty
		// read from an error.
		byte[] temp = null;
		if (filePath == null) {
			return null;
		}
		File file = new File(filePath);
		FileInputStream fi = null;
		if (file.exists()) {
			try {
				fi = new FileInputStream(file);
				temp = FileTools.readStreamToBytes(fi);
				if (temp == null) {
					return null;
				}
			} catch (Exception e) {
			} finally {
				try {
					if (fi != null) {
						fi.close();
					}
				} catch (Exception e2) {

				}
			}
		} else {
			return null;
		}
		return temp;
	}
	/**
	 * Children are deleted depth-first before their directory, because File.delete cannot remove a
	 * non-empty directory. A "/" is added to the path when missing, so child paths join correctly.
	 * When list() returns null, the method returns true and the directory is left in place.
	 */
	private static  boolean deleteRecursively(final String path) {
		if (path == null) {
			return false;
		}
		File f = new File(path);
		if (!f.exists()) {
			return true;
		}
		if (f.isDirectory()) {
			String tag = path;
			if (!path.endsWith("/")) {
				tag = path + "/";
			}
			String[] children = f.list();
			if (children == null) {
				return true;
			}
			for (int i = 0; i < children.length; i++) {
				deleteRecursively(tag + children[i]);
			}
			f.delete();
		}else {
			f.delete();
		}
		// Returns true whatever the delete calls returned; it gives false only for a null path.
		return true;

	}
	
	
	
}
