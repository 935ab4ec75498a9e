/*
 * Applies a color effect to a frame in OpenGL ES 2.0 using three textures. loadTextures decodes
 * two drawable resources and uploads them next to the incoming frame texture, onInit looks up the
 * sampler uniforms for those two extra textures, and onDraw binds all three to units 0–2 and draws
 * a quad. The array that loadTextures returns is the textureId that onDraw expects, and onDraw
 * draws nothing until onInit has run.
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
 * 自定义滤镜1
 */
public class GPUImage1977Filter extends GPUImageFilter {
	/**
	 * Each channel is first read from the map texture at a fixed height of its own (.16666, .5,
	 * .83333), keeping only that channel's component. tc rescales the coordinate from 0..1 to
	 * -1..1, so d is the squared distance from the center: 0 at the center, 1 at an edge midpoint,
	 * since (1, 0.5) gives tc (1, 0) and d = 1, and 2 at a corner. The blowout texture is then
	 * read at x = d and y = that channel's value.
	 */
	private static String fragmentShader = 
	"precision lowp float;" +
			"varying highp vec2 textureCoordinate;" +
			"uniform sampler2D inputImageTexture;" +
			"uniform sampler2D inputImageTexture2;" +
			"uniform sampler2D inputImageTexture3;" +
			"void main()" +
			"{" +
			"\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
			"\ttexel = vec3(" +
			"\ttexture2D(inputImageTexture2, vec2(texel.r, .16666)).r," +
			"\ttexture2D(inputImageTexture2, vec2(texel.g, .5)).g," +
			"\ttexture2D(inputImageTexture2, vec2(texel.b, .83333)).b);" +
			"\tvec2 tc = (2.0 * textureCoordinate) - 1.0;" +
			"\tfloat d = dot(tc, tc);" +
			"\tvec2 lookup = vec2(d, texel.r);" +
			"\ttexel.r = texture2D(inputImageTexture3, lookup).r;" +
			"\tlookup.y = texel.g;" +
			"\ttexel.g = texture2D(inputImageTexture3, lookup).g;" +
			"\tlookup.y = texel.b;" +
			"\ttexel.b\t= texture2D(inputImageTexture3, lookup).b;" +
			"\tgl_FragColor = vec4(texel, 1.0);" +
			"}";
	/**
	 * Kept between loadTextures calls and decoded again only when null or recycled; blowoutBitmap
	 * follows the same rule.
	 */
	private Bitmap mapBitmap;
	private Bitmap blowoutBitmap;
	private int inputImageTexture2Location;
	private int inputImageTexture3Location;
	private boolean initialized;
	public GPUImage1977Filter() {
		super(fragmentShader);
	}

	@Override
	public final void onInit() {
		super.onInit();
		inputImageTexture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
		inputImageTexture3Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture3");
		initialized = true;
	}
	@Override
	public final void onDraw(int[] textureId, FloatBuffer cubeBuffer,
			FloatBuffer textureBuffer) {
		GLES20.glUseProgram(glProgId);
		runPendingOnDrawTasks();
		if (!initialized) {
			return;
		}

		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false,
				0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(glAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
				0, textureBuffer);
		GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
		// An entry of -1 leaves that unit unbound. Index 1 feeds inputImageTexture2 on unit 1 and
		// index 2 feeds inputImageTexture3 on unit 2.
		if (textureId[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        if (textureId[1] != -1) {
        	GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[1]);
            GLES20.glUniform1i(inputImageTexture2Location, 1);
        }
        if (textureId[2] != -1) {
        	GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[2]);
            GLES20.glUniform1i(inputImageTexture3Location, 2);
        }
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(glAttribPosition);
		GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	@Override
	public final int[] loadTextures(int originTex, Context context){
		// Slot 0 carries the caller's frame texture, and slots 1 and 2 get the map and blowout
		// textures in the order onDraw binds them.
		int textureOffset = 1;
		int[] textures = new int[textureOffset + 2];
		GLES20.glGenTextures(textureOffset + 1, textures, 0);
		textures[0] = originTex;
		/**
		 * 判断图片是否被释放
		 */
		if (mapBitmap == null || mapBitmap.isRecycled()) {
			mapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f1977map);
		}
		textures[1] = -1;
		textures[1] = OpenGlUtils.loadTexture(mapBitmap,
				textures[1], true);
		if (blowoutBitmap == null || blowoutBitmap.isRecycled()) {
			blowoutBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f1977blowout);
		}
		textures[2] = -1;
		textures[2] = OpenGlUtils.loadTexture(blowoutBitmap,
				textures[2], true);
		return textures;
	}
}
