package com.meltavex.mobile.android.utils.gif;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Gif {
	

	
	/**
	 * Pulls each edge into the range 0 to max-1, in place, so callers see the clipped values. For
	 * a 100x50 target, right 120 becomes 99 and bottom 60 becomes 49.
	 */
	private static void clipRect(Rect rect, int maxWidth, int maxHeight)
	{
		
		if (rect.top < 0)
			rect.top = 0;
		if (rect.bottom > maxHeight)
			rect.bottom = maxHeight;
		if (rect.left < 0)
			rect.left = 0;
		if (rect.right > maxWidth)
			rect.right = maxWidth;
	}

	private int handle;

	private final int height;
	private final int width;
	
	private final int frameCount;
	private final int[] frameDelays;
	

	/**
	 * A zero handle means the native open failed. The object is then an empty gif with size 0 and
	 * no frames, so the getters still work.
	 */
	private Gif(int handle)
	{

		this.handle = handle;
		if (handle != 0)
		{
			width = GifJni.width(handle);
			height = GifJni.height(handle);
			frameCount = GifJni.frameCount(handle);
			// Delays are read once here, so getFrameDelay never calls into native code. An index
			// outside 0..frameCount-1 throws.
			frameDelays = new int[frameCount];
			for (int i = 0; i < frameCount; i++)
				frameDelays[i] = GifJni.frameDelay(handle, i);
		}
		else
		{
			width = 0;
			height = 0;
			frameCount = 0;
			frameDelays = new int[0];
		}

	}

	
	private Gif(String fileName)
	{
		this(GifJni.openFile(fileName));
	}
	
		

	/**
	 * construct gif
	 * @param buffer gif data buffer
	 * @param offset not used, data is always read from the start of the buffer
	 * @param length number of bytes to read
	 */
	public Gif(byte[] buffer, int offset, int length) 
	{
		this(GifJni.openMem(buffer, 0, length));
	}

	/**
	 * free gif
	 */
	private void close()
	{
		GifJni.close(handle);
		// Zeroing the handle marks the gif closed, so finalize does not close it a second time.
		handle = 0;
	}
	
	private boolean isOpen() {

		return handle != 0;
		
	}

	private int getPartialFrameCount()
	{
		
		return GifJni.frameCountPartial(handle);
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getFrameDelay(int frame)
	{
		return frameDelays[frame];
	}
	
	/**
	 * decode given frame
	 * @param frame frame index
	 * @return true when success
	 */
	public final boolean decodeFrame(int frame)
	{
		return GifJni.decodeFrame(handle,frame);
	}
	
	/**
	 * write decoded frame data to bitmap
	 * @param bitmap target bitmap
	 * @param transparent not used, frames are always written without transparency
	 * @param srcRect source area in the gif, clipped to the gif size
	 * @param dstRect target area in the bitmap, clipped to the bitmap size
	 */
	public final void writeToBitmap(Bitmap bitmap, boolean transparent, Rect srcRect, Rect dstRect) 
	{
		if (bitmap == null || srcRect == null || dstRect == null)
			return;

		
        // Both rects are clipped before their sizes are taken, so the native write gets bounds
        // inside the gif and inside the bitmap.
        clipRect(srcRect, width, height);
        clipRect(dstRect, bitmap.getWidth(), bitmap.getHeight());
        
		 GifJni.write(handle,bitmap, false,srcRect.left, srcRect.top, srcRect
		 .width(), srcRect.height(), dstRect.left, dstRect.top, dstRect
		 .width(), dstRect.height());
		 
		 

	}



	
	@Override
	protected void finalize() throws Throwable 
	{
		// Native memory is freed here only when close has not already run.
		super.finalize();
		if (handle != 0)
			GifJni.close(handle);
	}

	public final int getHeight() {
		return height;
	}

	public final int getFrameCount() {
		
		return frameCount;
	}

	
}
