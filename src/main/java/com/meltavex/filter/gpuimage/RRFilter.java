/*
 * Combines filter selection with a native face filter applied to one stored source bitmap.
 * createFilter is a static factory from FilterType to a GPU filter and does not touch instance
 * state. setImage stores the bitmap that applyFaceFilter later reads, converts to ARGB_8888 when
 * needed, and passes along with a new output bitmap to GPUImageNativeLibrary.faceFilter.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.meltavex.filter.gpuimage.custom.GPUImage1977Filter;
import com.meltavex.filter.gpuimage.custom.GPUImageAmaroFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageEarlyBirdFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageHefeFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageInkWellFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageNashvilleFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageRiseFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageToastorFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageWaldenFilter;
import com.meltavex.filter.gpuimage.custom.GPUImageXProIIFilter;

import java.lang.ref.WeakReference;

public class RRFilter {
    private GPUImage gpuImage;
	private Bitmap sourceBitmap;
    private Bitmap inputBitmap;
	private Bitmap outputBitmap;
	private WeakReference listenerRef;
	
	public RRFilter(Context context) {
        new GPUImage(context);
	}

	public final Bitmap getSourceBitmap(){
		return this.sourceBitmap;
	}
	
	/**
	 * Each of the ten listed types gets its own filter class; any other type reaches default and
	 * is given a plain GPUImageFilter, so the result is never null.
	 */
	public static GPUImageFilter createFilter(FilterType type) {
		GPUImageFilter filter = null;
        switch (type) {
            case NASHVILLE:
                filter = new GPUImageNashvilleFilter();
                break;
            case RISE:
                filter = new GPUImageRiseFilter();
            	break;
            case WALDEN:
                filter = new GPUImageWaldenFilter();
            	break;
            case HEFE:
            	filter = new GPUImageHefeFilter();
            	break;
            case AMARO:
            	filter = new GPUImageAmaroFilter();
            	break;
            case XPROII:
            	filter = new GPUImageXProIIFilter();
            	break;
            case TOASTOR:
            	filter = new GPUImageToastorFilter();
            	break;
            case F1977:
            	filter = new GPUImage1977Filter();
            	break;
            case EARLYBIRD:
            	filter = new GPUImageEarlyBirdFilter();
            	break;
            case INKWELL:
            	filter = new GPUImageInkWellFilter();
            	break;
            default:
            	break;
        }
        if(filter == null) filter = new GPUImageFilter();
        return filter;
	}
	
	private void setSourceBitmap(Bitmap bitmap){
		this.sourceBitmap = bitmap;
	}
	
	//the native filter gets an ARGB_8888 copy when the source has another config
	public final Bitmap applyFaceFilter(int faceCount){
		// The output always has the source's width and height in ARGB_8888; sourceBitmap must
		// already have been set through setImage.
		this.outputBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Bitmap.Config c = this.sourceBitmap.getConfig();
		if(c != Bitmap.Config.ARGB_8888){
			// The copy is mutable and leaves sourceBitmap unchanged; it is kept in inputBitmap
			// until the next call replaces it.
			this.inputBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		else this.inputBitmap = this.sourceBitmap;
		GPUImageNativeLibrary.faceFilter(this.inputBitmap, this.outputBitmap, faceCount);
		
		return this.outputBitmap;
	}
	
	public final boolean setImage(Bitmap bitmap)
    {
		setSourceBitmap(bitmap);
        // Always returns true; the bitmap is stored as given, without checks or copying.
        return true;
    }
	
}
