/*
 * Renders a blurred, contrast-raised grayscale version of the input image and then colours it
 * through a curve texture. The vertex shader computes nine sample positions per vertex, and the
 * fragment shader averages them with fixed weights. The result is stretched around mid-grey,
 * collapsed to one luminance value and looked up per channel in inputImageTexture2. loadTextures
 * returns a three-slot id array whose slot 0 is the input and slot 1 the decoded cyan map, and
 * onDraw binds each slot that is not -1 to the texture unit of the same index. onInit must come
 * first, as onDraw draws nothing until it has run.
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

public class GPUImageOldFilter extends GPUImageFilter {
    /**
     * For i from 0 to 8 the multiplier is i - 4, so sample offsets run from -4 to +4 steps of
     * 0.0005, added to x and y at once. That gives a spread of -0.002 to +0.002 along a diagonal,
     * and i = 4 gives the unshifted coordinate.
     */
    private static String vertexShader =
		"attribute vec4 position;\n" +
		"attribute vec4 inputTextureCoordinate;\n" +
		"const lowp int GAUSSIAN_SAMPLE = 9;\n" +
		"uniform highp float widthOffset;\n" +
		"uniform highp float heightOffset;\n" +
		"uniform highp float blurSize;\n" +
		"varying highp vec2 textureCoordinate;\n" +
		"varying highp vec2 blurCoordinate[GAUSSIAN_SAMPLE];\n" +
		"void main(){" +
		"	gl_Position = position;\n" +
		"	textureCoordinate = inputTextureCoordinate.xy;\n" +
		"	int multiplier = 0;\n" +
		"	highp vec2 blurStep;\n" +
		"	highp vec2 singleStepOffset = vec2(0.001,0.001)*0.5;\n" +
		"	for(lowp int i=0;i<GAUSSIAN_SAMPLE;i++){\n" +
		"		multiplier = (i-((GAUSSIAN_SAMPLE-1)/2));\n" +
		"		blurStep = float(multiplier) * singleStepOffset;\n" +
		"		blurCoordinate[i] = inputTextureCoordinate.xy+blurStep;\n" +
		"	}\n" +
		"}";
    
    /**
     * The nine blur weights add up to 1.00, so flat areas keep their brightness. Contrast 1.2
     * around 0.5 moves 0.7 to 0.74 and 0.3 to 0.26. The dot with (0.3, 0.6, 0.1), whose weights
     * also sum to 1, turns the colour into one grey value, so all three curve lookups use the same
     * x.
     */
    private static String fragmentShader =
		"precision lowp float;" +
		"uniform sampler2D inputImageTexture;" +
        "uniform sampler2D inputImageTexture2;" +
		"uniform sampler2D inputImageTexture3;" +
		"const lowp int GAUSSIAN_SAMPLE = 9;\n" +
		"varying highp vec2 textureCoordinate;\n" +
		"varying highp vec2 blurCoordinate[GAUSSIAN_SAMPLE];\n" +
		"void main(){" +
		"	lowp vec4 sum = vec4(0.0);\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[0])*0.05;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[1])*0.09;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[2])*0.12;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[3])*0.15;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[4])*0.18;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[5])*0.15;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[6])*0.12;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[7])*0.09;\n" +
		"	sum += texture2D(inputImageTexture,blurCoordinate[8])*0.05;\n" +
		"	vec3 texel = sum.rgb;" +
		"	vec3 texel3 = texture2D(inputImageTexture3,textureCoordinate).rgb;" +
        "	vec2 lookup;" +
		"	float contrast = 1.2;" +
		"	texel = (texel.rgb - vec3(0.5)) * contrast + vec3(0.5);" +
		"	texel = vec3(dot(vec3(0.3, 0.6, 0.1), texel));" +
        "	lookup.y = .5;" +
        "	lookup.x = texel.r;" +
        "	texel.r = texture2D(inputImageTexture2, lookup).r;" +
        "	lookup.x = texel.g;" +
        "	texel.g = texture2D(inputImageTexture2, lookup).g;" +
        "	lookup.x = texel.b;" +
        "	texel.b = texture2D(inputImageTexture2, lookup).b;" +
		"	gl_FragColor = vec4(texel, 1.0);" +
        "}";
    private int texture2Location;
    private int texture3Location;
    /**
     * Decoded curve bitmap for slot 1, reused across loadTextures calls until it is null or
     * recycled.
     */
    private Bitmap cyanMapBitmap;
	private Bitmap extraBitmap;
    private boolean initialized;

    public GPUImageOldFilter() {
  		super(vertexShader, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture3");
        initialized = true;
    }

    @Override
    public final void onDraw(int textureId[], FloatBuffer cubeBuffer,
                          FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        if(initialized) {
            cubeBuffer.position(0);
            GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT,
                    false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(glAttribPosition);
             textureBuffer.position(0);
            GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2,
                    GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
            if (textureId[0] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
                GLES20.glUniform1i(glUniformTexture, 0);
            }
            if (textureId[1] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[1]);
                GLES20.glUniform1i(texture2Location, 1);
            }
            if (textureId[2] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[2]);
                GLES20.glUniform1i(texture3Location, 2);
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(glAttribPosition);
            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
            // Unbinding affects only the unit last made active, which is the highest slot that was
            // bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    public final int[] loadTextures(int textureId, Context context) {
        // Three names are generated, so the array has the length onDraw indexes up to slot 2; slot
        // 0 is then replaced by the caller's image texture.
        int textures[] = new int[3];
        GLES20.glGenTextures(3, textures, 0);
        textures[0] = textureId;
        if(cyanMapBitmap == null || cyanMapBitmap.isRecycled())
    		cyanMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.old_cyan);
        // -1 marks a texture slot that is not loaded yet
        textures[1] = -1;
		// Slot 1 holds whatever id loadTexture returns for the cyan map after being given -1.
		textures[1] = OpenGlUtils.loadTexture(cyanMapBitmap, textures[1], true);
        return textures;
    }

}
