/*
 * Applies a colour grade to the input frame in a fragment shader, then darkens it according to
 * distance from the centre. Each channel is first remapped through one row of a curve texture on
 * unit 1. The result is then looked up in a vignette texture on unit 2, with the squared distance
 * from the centre as x and the remapped value as y. loadTextures decodes and caches both bitmaps
 * and returns the three texture ids that onDraw binds. onInit must run first to fetch the extra
 * sampler locations, or onDraw returns without drawing.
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

public class GPUImageWaldenFilter extends GPUImageFilter {
	/**
	 * Rows at y .16666, .5 and .83333 pick the red, green and blue curves from the map texture. tc
	 * maps coordinates from 0..1 to -1..1, so d is 0 at the centre and 1 at the middle of an edge,
	 * e.g. coordinate (1.0, 0.5) gives tc (1, 0) and d 1.
	 */
	private static String fragmentShader = "precision lowp float;"
			+ "varying highp vec2 textureCoordinate;"
			+ "uniform sampler2D inputImageTexture;"
			+ "uniform sampler2D inputImageTexture2;"
			+ "uniform sampler2D inputImageTexture3;"
			+ "void main()"
			+ "{"
			+ "\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;"
			+ "\ttexel = vec3("
			+ "\t\ttexture2D(inputImageTexture2, vec2(texel.r, .16666)).r,"
			+ "\t\ttexture2D(inputImageTexture2, vec2(texel.g, .5)).g,"
			+ "\t\ttexture2D(inputImageTexture2, vec2(texel.b, .83333)).b);"
			+ "\tvec2 tc = (2.0 * textureCoordinate) - 1.0;"
			+ "\tfloat d = dot(tc, tc);" + "\tvec2 lookup = vec2(d, texel.r);"
			+ "\ttexel.r = texture2D(inputImageTexture3, lookup).r;"
			+ "\tlookup.y = texel.g;"
			+ "\ttexel.g = texture2D(inputImageTexture3, lookup).g;"
			+ "\tlookup.y = texel.b;"
			+ "\ttexel.b\t= texture2D(inputImageTexture3, lookup).b;"
			+ "\tgl_FragColor = vec4(texel, 1.0);" + "}";

	private int textureLocation2;
	private int textureLocation3;
	private Bitmap mapBitmap;
	private Bitmap vignetteBitmap;

	/**
	 * Set only by onInit; until then onDraw draws nothing.
	 */
	private boolean isInitialized;

	public GPUImageWaldenFilter() {
		super(fragmentShader);
	}

	@Override
	public final void onInit() {
		super.onInit();
		textureLocation2 = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
		textureLocation3 = GLES20.glGetUniformLocation(glProgId, "inputImageTexture3");
		isInitialized = true;
	}

	@Override
	public final void onDraw(int[] texturetId, FloatBuffer cubeBuffer,
			FloatBuffer textureBuffer) {
		GLES20.glUseProgram(glProgId);
		runPendingOnDrawTasks();
		// Queued tasks still run while uninitialised; only the draw itself is skipped.
		if (!isInitialized) {
			return;
		}

		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
				cubeBuffer);
		GLES20.glEnableVertexAttribArray(glAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
				0, textureBuffer);
		GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);

		// -1 marks a texture that is not set
		if (texturetId[0] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					texturetId[0]);
			GLES20.glUniform1i(glUniformTexture, 0);
		}
		if (texturetId[1] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					texturetId[1]);
			GLES20.glUniform1i(textureLocation2, 1);
		}
		if (texturetId[2] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					texturetId[2]);
			GLES20.glUniform1i(textureLocation3, 2);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(glAttribPosition);
		GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
		// Unbinds only the unit that is active at this point, not every unit bound above.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public final int[] loadTextures(int textureId, Context context) {
		int[] textureIds = new int[3];
		GLES20.glGenTextures(3, textureIds, 0);
		// Slot 0 is the caller's input texture; slots 1 and 2 hold the curve map and the vignette
		// map, matching the units onDraw binds them to.
		textureIds[0] = textureId;

		// The bitmaps are reused across calls and decoded again only when missing or recycled.
		if(mapBitmap == null || mapBitmap.isRecycled()) {
			mapBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.waldenmap9);
		}

		textureIds[1] = -1;
		textureIds[1] = OpenGlUtils.loadTexture(mapBitmap, textureIds[1], true);

		if(vignetteBitmap == null || vignetteBitmap.isRecycled()) {
			vignetteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vignettemap);
		}

		textureIds[2] = -1;
		textureIds[2] = OpenGlUtils.loadTexture(vignetteBitmap, textureIds[2], true);
		return textureIds;
	}
}
