/*
 * Renders on the GL thread that GLSurfaceView or a PixelBuffer drives: calls from other threads to
 * setFilter, setBitmap and deleteImage are queued and run at the start of the next onDrawFrame.
 * Those tasks keep the image texture id, the filter's texture array and the quad vertices current,
 * and each frame clears the surface and lets the filter draw the quad with them.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the image texture through the current filter, scaled to fit the surface with its aspect
 * ratio kept (after GPUImage for Android). Image and filter changes run on the GL thread.
 */
public class GPUImageRenderer implements GLSurfaceView.Renderer {
	/**
	 * Quad corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right, in
	 * clip space.
	 */
	static final float[] CUBE = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Texture coordinates for those corners with t flipped, so the bitmap's first row shows at the
	 * top.
	 */
	static final float[] TEXTURE_NO_ROTATION = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	private final Context context;
	private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
	private final FloatBuffer cubeBuffer;
	private final FloatBuffer textureBuffer;
	private GPUImageFilter filter;
	/**
	 * -1 while no image texture exists; textureIds stays null then, and onDrawFrame draws nothing.
	 */
	private int glTextureId = -1;
	private int[] textureIds;
	private int outputWidth;
	private int outputHeight;
	private int imageWidth;
	private int imageHeight;

	public GPUImageRenderer(GPUImageFilter filter, Context context) {
		this.filter = filter;
		this.context = context;
		cubeBuffer = floatBuffer(CUBE);
		textureBuffer = floatBuffer(TEXTURE_NO_ROTATION);
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// glVertexAttribPointer needs a direct buffer in native byte order; 4 bytes per float.
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values).position(0);
		return b;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		filter.init();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		outputWidth = width;
		outputHeight = height;
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(filter.glProgId);
		filter.onOutputSizeChanged(width, height);
		adjustImageScaling();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		synchronized (runOnDraw) {
			while (!runOnDraw.isEmpty()) {
				runOnDraw.removeFirst().run();
			}
		}
		if (textureIds != null) {
			filter.onDraw(textureIds, cubeBuffer, textureBuffer);
		}
	}

	private void runOnDraw(Runnable runnable) {
		synchronized (runOnDraw) {
			runOnDraw.addLast(runnable);
		}
	}

	public void setFilter(final GPUImageFilter filter) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GPUImageFilter old = GPUImageRenderer.this.filter;
				GPUImageRenderer.this.filter = filter;
				// Destroyed only if it is a different object, so setting the same filter again
				// keeps its program.
				if (old != null && old != filter) {
					old.destroy();
				}
				if (!filter.isInitialized()) {
					filter.init();
				}
				GLES20.glUseProgram(filter.glProgId);
				filter.onOutputSizeChanged(outputWidth, outputHeight);
				// With no image yet there is nothing to bind; setBitmap loads the textures once an
				// image arrives.
				textureIds = glTextureId == -1 ? null : filter.loadTextures(glTextureId, context);
			}
		});
	}

	/** Uploads the bitmap as the image to draw; the bitmap is not recycled. */
	public void setBitmap(final Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// Gives the current id (-1 before the first upload) to loadTexture and keeps the
				// id it returns.
				glTextureId = OpenGlUtils.loadTexture(bitmap, glTextureId, false);
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
				textureIds = filter.loadTextures(glTextureId, context);
				adjustImageScaling();
			}
		});
	}

	public void deleteImage() {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glDeleteTextures(1, new int[] { glTextureId }, 0);
				glTextureId = -1;
				textureIds = null;
			}
		});
	}

	/** Shrinks the quad so the image keeps its aspect ratio inside the surface. */
	private void adjustImageScaling() {
		// Until both the surface and the image have a size there is nothing to fit, and the
		// divisions below would divide by zero.
		if (outputWidth == 0 || outputHeight == 0 || imageWidth == 0 || imageHeight == 0) {
			return;
		}
		// Example: surface 1080x1920, image 1000x500: ratios 1.08 and 3.84, min 1.08; w =
		// 1000*1.08/1080 = 1.0 and h = 500*1.08/1920 ≈ 0.28, so the quad fills the width and about
		// 28% of the height, centred.
		float ratio = Math.min((float) outputWidth / imageWidth, (float) outputHeight / imageHeight);
		float w = imageWidth * ratio / outputWidth;
		float h = imageHeight * ratio / outputHeight;
		cubeBuffer.clear();
		cubeBuffer.put(new float[] { -w, -h, w, -h, -w, h, w, h }).position(0);
	}
}
