/*
 * Holds a vertex and fragment shader pair, compiles them into a program on init and draws one
 * textured quad per onDraw. Work that needs the GL context, such as setting uniforms, is queued
 * with runOnDraw and run at the start of the next draw, after the program is made current. The
 * renderer calls init, then onOutputSizeChanged, then loadTextures to get the texture array it
 * passes to onDraw on every frame; subclasses override onInit, loadTextures and onDraw.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base filter after GPUImage for Android: a pass-through OpenGL ES 2.0 program drawing the input
 * texture on a quad. Subclasses give their own shaders, extra textures (loadTextures) and drawing.
 */
public class GPUImageFilter {
	/**
	 * Passes the quad position through and hands the texture coordinate to the fragment stage,
	 * which samples the input texture unchanged.
	 */
	public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
	public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

	/**
	 * Tasks waiting for the next draw, run in the order they were queued.
	 */
	private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
	private final String vertexShader;
	private final String fragmentShader;
	protected int glProgId;
	protected int glAttribPosition;
	protected int glUniformTexture;
	protected int glAttribTextureCoordinate;
	protected int outputWidth;
	protected int outputHeight;
	private boolean initialized;

	public GPUImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageFilter(String fragmentShader) {
		this(NO_FILTER_VERTEX_SHADER, fragmentShader);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	/**
	 * init must run where a GL context is current, since onInit compiles the program;
	 * isInitialized stays false until onInit has finished without throwing.
	 */
	public final void init() {
		onInit();
		initialized = true;
	}

	/** Compiles the program and looks up the position, texture coordinate and input texture handles. */
	public void onInit() {
		glProgId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
		glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
		glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
		glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
	}

	public final void destroy() {
		initialized = false;
		GLES20.glDeleteProgram(glProgId);
	}

	public final boolean isInitialized() {
		return initialized;
	}

	public void onOutputSizeChanged(int width, int height) {
		outputWidth = width;
		outputHeight = height;
	}

	/** Texture ids for onDraw: slot 0 is the input image, further slots the filter's lookup images. */
	public int[] loadTextures(int textureId, Context context) {
		return new int[] { textureId };
	}

	public void onDraw(int[] textureIds, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		onDraw(textureIds[0], cubeBuffer, textureBuffer);
	}

	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		// The program is made current before the queued tasks so that glUniform calls in them
		// target this program.
		GLES20.glUseProgram(glProgId);
		runPendingOnDrawTasks();
		// Before init nothing is drawn, though queued tasks have already run.
		if (!initialized) {
			return;
		}
		cubeBuffer.position(0);
		// Two floats per vertex, tightly packed (stride 0), read from position 0 of each buffer.
		GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(glAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
		// A textureId of -1 draws without binding an input texture.
		if (textureId != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glUniform1i(glUniformTexture, 0);
		}
		// Four vertices as a triangle strip give two triangles covering the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(glAttribPosition);
		GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	protected void runPendingOnDrawTasks() {
		// The list lock lets tasks be queued from another thread while the GL thread drains them.
		synchronized (runOnDraw) {
			while (!runOnDraw.isEmpty()) {
				runOnDraw.removeFirst().run();
			}
		}
	}

	protected void runOnDraw(Runnable runnable) {
		synchronized (runOnDraw) {
			runOnDraw.addLast(runnable);
		}
	}

	/** Sets a float uniform of this program at the next draw. */
	protected void setFloat(final int location, final float value) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform1f(location, value);
			}
		});
	}
}
