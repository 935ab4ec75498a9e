/*
 * Applies a three-texture Rise look in one fragment shader pass. It follows the same steps as the
 * other lookup filters: onInit fetches four sampler locations, loadTextures deletes the last
 * call's lookup textures and uploads fresh ones from the drawables, and onDraw binds each slot not
 * holding -1 to the unit of the same index before drawing the quad.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilter;
import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.R;

import java.nio.FloatBuffer;

/**
 * Rise look: the input is lifted through a soft-light overlay keyed by a blackboard texture, then run through a per-channel curve.
 */
public class GPUImageRiseFilter extends GPUImageFilter {
	/**
	 * bbTexel is read at the pixel's own coordinate, so the blackboard image acts as a per-pixel
	 * blend layer; each channel then indexes the overlay map by (blend value, input value) and the
	 * risemap row for that channel, with alpha forced to 1.
	 */
	private static final String FRAGMENT_SHADER = "precision lowp float;"
			+ "varying highp vec2 textureCoordinate;"
			+ "uniform sampler2D inputImageTexture;"
			+ "uniform sampler2D inputImageTexture2;"
			+ "uniform sampler2D inputImageTexture3;"
			+ "uniform sampler2D inputImageTexture4;"
			+ "void main()"
			+ "{"
			+ "\tvec4 texel = texture2D(inputImageTexture, textureCoordinate);"
			+ "\tvec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;"
			+ "\ttexel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;"
			+ "\ttexel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;"
			+ "\ttexel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;"
			+ "\tvec4 mapped;"
			+ "\tmapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;"
			+ "\tmapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;"
			+ "\tmapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;"
			+ "\tmapped.a = 1.0;"
			+ "\tgl_FragColor = mapped;"
			+ "}";

	/** Lookup images bound to inputImageTexture2 and on, in this order. */
	private static final int[] LOOKUP_IMAGES = {
			R.drawable.blackboard256,
			R.drawable.overlaymap,
			R.drawable.risemap9,
	};
	/**
	 * Index 0 is the input image sampler, 1 to 3 are inputImageTexture2 to inputImageTexture4.
	 */
	private final int[] textureLocations = new int[LOOKUP_IMAGES.length + 1];
	private final Bitmap[] lookupBitmaps = new Bitmap[LOOKUP_IMAGES.length];
	/**
	 * Lookup texture ids from the last loadTextures; zeros before the first, which
	 * glDeleteTextures skips.
	 */
	private final int[] lookupTextureIds = new int[LOOKUP_IMAGES.length];
	private boolean initialized;

	public GPUImageRiseFilter() {
		super(FRAGMENT_SHADER);
	}

	@Override
	public final void onInit() {
		super.onInit();
		textureLocations[0] = glUniformTexture;
		for (int i = 1; i < textureLocations.length; i++) {
			// Slot i reads the uniform named inputImageTexture(i + 1): i = 3 gives
			// inputImageTexture4.
			textureLocations[i] = GLES20.glGetUniformLocation(glProgId, "inputImageTexture" + (i + 1));
		}
		initialized = true;
	}

	@Override
	public final void onDraw(int[] textureIds, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		GLES20.glUseProgram(glProgId);
		// Queued uniform tasks run after glUseProgram so they apply to this program.
		runPendingOnDrawTasks();
		if (!initialized) {
			return;
		}
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(glAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
		// Slot n goes to texture unit n; a slot holding -1 is skipped.
		for (int i = 0; i < textureIds.length; i++) {
			if (textureIds[i] != -1) {
				// Each sampler uniform receives the index of the unit its texture was bound to.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
				GLES20.glUniform1i(textureLocations[i], i);
			}
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(glAttribPosition);
		GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public final int[] loadTextures(int textureId, Context context) {
		int[] textureIds = new int[LOOKUP_IMAGES.length + 1];
		textureIds[0] = textureId;
		GLES20.glDeleteTextures(lookupTextureIds.length, lookupTextureIds, 0);
		for (int i = 0; i < LOOKUP_IMAGES.length; i++) {
			// Each lookup image is decoded again only once it has been recycled by its upload.
			if (lookupBitmaps[i] == null || lookupBitmaps[i].isRecycled()) {
				lookupBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), LOOKUP_IMAGES[i]);
			}
			// Each lookup is uploaded to a new texture (-1), and its id is also kept in
			// lookupTextureIds for deletion on the next call.
			textureIds[i + 1] = OpenGlUtils.loadTexture(lookupBitmaps[i], -1, true);
			lookupTextureIds[i] = textureIds[i + 1];
		}
		return textureIds;
	}
}
