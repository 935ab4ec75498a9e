/*
 * Blends a sharp image with a blurred one by distance from a fixed focus point at (0.5, 0.4) in
 * texture space. Pixels within innerRadius stay sharp, and the blur ramps to full over the next
 * focusFallOffRate. onInit looks up the extra attribute and uniforms, then writes the stored
 * radius and rate. drawWithTextures binds the blurred texture to unit 1 and the sharp one to unit
 * 0, feeds both coordinate attributes from one buffer and draws one quad.
 */
package com.meltavex.filter.gpuimage.custom;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

/**
 * 属性 作用 范畴 描述 lowp low precision 提示计算效率,但精度较低 mediump medium precision
 * 一般选择使用 highp high precision 提示计算精度较高,但效率相对较低
 */
public class GPUImageTiltShift2Filter extends GPUImageFilter {
	private float innerRadius = 0.1f;
	private float focusFallOffRate = 0.2f;
	private static String vertexShaderSource = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "attribute vec4 inputTextureCoordinate2;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "varying vec2 textureCoordinate2;\n" + "void main(){\n"
			+ "\tgl_Position = position;\n"
			+ "\ttextureCoordinate = inputTextureCoordinate.xy;\n"
			+ "\ttextureCoordinate2 = inputTextureCoordinate2.xy;\n" + "}";

	/**
	 * With the defaults 0.1 and 0.2, a pixel at (0.5, 0.6) is 0.2 from the focus point, and
	 * smoothstep(0.1, 0.3, 0.2) gives 0.5, so the sharp and blurred colours mix equally. At a
	 * distance of 0.3 or more the output is the blurred colour alone.
	 */
	private static String fragmentShaderSource = "precision lowp float;"
			+ "varying highp vec2 textureCoordinate;\n"
			+ "varying highp vec2 textureCoordinate2;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D inputImageTexture2;\n"
			+ "uniform highp float innnerradius;\n"
			+ "uniform highp float focusFallOffRate;\n"
			+ "void main(){\n"
			+ "\tlowp vec4 sharpImageColor = texture2D(inputImageTexture,textureCoordinate);\n"
			+ "\tlowp vec4 blurredImageColor = texture2D(inputImageTexture2,textureCoordinate2);\n"
			+ "\tfloat x2 = pow(textureCoordinate2.x-0.5,2.0);\n"
			+ "\tfloat y2 = pow(textureCoordinate2.y-0.4,2.0);\n"
			+ "\tfloat sqrtxy = sqrt(x2+y2);\n"
			+ "\tlowp float blurIntensity = smoothstep(innnerradius\n"
			+ "\t\t\t,innnerradius+focusFallOffRate,sqrtxy);\n"
			+ "\tgl_FragColor = mix(sharpImageColor,blurredImageColor,blurIntensity);\n"
			+ "}";

	/**
	 * Set by onInit once the uniform locations exist; until then the setters only store their
	 * values.
	 */
	private boolean initialized2;
	public GPUImageTiltShift2Filter() {
		super(vertexShaderSource, fragmentShaderSource);
	}

	private GPUImageTiltShift2Filter(String vertexShader,
			String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	/**
	 * Stores the radius and writes it to the shader once initialized; before that, onInit writes
	 * the stored value.
	 */
	private void setInnerRadius(float radius) {
		this.innerRadius = radius;
		if (this.initialized2) {
			setFloat(this.innerRadiusLocation, this.innerRadius);
		}
	}

	@Override
	public final void onInit() {
		super.onInit();
		this.textureCoordinate2Location = GLES20.glGetAttribLocation(glProgId,
				"inputTextureCoordinate2");
		this.blurredImageLocation = GLES20.glGetUniformLocation(glProgId,
				"inputImageTexture2");
		// The name looked up must match the shader's uniform spelling, innnerradius. Otherwise the
		// location is -1 and the radius has no effect.
		this.innerRadiusLocation = GLES20.glGetUniformLocation(glProgId,
				"innnerradius");
		this.focusFallOffRateLocation = GLES20.glGetUniformLocation(glProgId,
				"focusFallOffRate");
		this.initialized2 = true;
		setInnerRadius(innerRadius);
		setFocusFallOffRate(focusFallOffRate);
		resetFocus(0);
	}

	private void resetFocus(int angle) {
	}

	private void setFocusFallOffRate(float rate) {
		this.focusFallOffRate = rate;
		if (this.initialized2) {
			setFloat(this.focusFallOffRateLocation, this.focusFallOffRate);
		}
	}

	/**
	 * textureId1 is the blurred image and textureId2 the sharp one; either may be -1 to skip
	 * binding it. Both coordinate attributes read the same textureBuffer.
	 */
	public final void drawWithTextures(int textureId1, int textureId2,
			FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		GLES20.glUseProgram(glProgId);
		runPendingOnDrawTasks();
		if (!this.initialized2) {
			return;
		}
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(this.glAttribPosition, 2, GLES20.GL_FLOAT,
				false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(this.glAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(this.glAttribTextureCoordinate, 2,
				GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(this.glAttribTextureCoordinate);
		GLES20.glVertexAttribPointer(this.textureCoordinate2Location, 2,
				GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(this.textureCoordinate2Location);
		if (textureId1 != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
			GLES20.glUniform1i(this.blurredImageLocation, 1);
		}
		// Unit 0 is activated last, so the unbind at the end affects unit 0 and unit 1 stays
		// bound.
		if (textureId2 != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
			GLES20.glUniform1i(this.glUniformTexture, 0);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(this.glAttribPosition);
		GLES20.glDisableVertexAttribArray(this.glAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	private int textureCoordinate2Location;
	private int blurredImageLocation;
	private int innerRadiusLocation;
	private int focusFallOffRateLocation;
}
