/*
 * Recolours an image on the GPU by passing each of its red, green and blue values through a
 * per-channel curve read from a second texture. loadTextures decodes the curve bitmap once,
 * uploads it, and returns a two-slot texture id array: slot 0 is the input image and slot 1 is the
 * curve. onInit must run before onDraw, because it finds the second sampler and sets the flag
 * without which onDraw draws nothing. onDraw binds slot i to texture unit i and draws a full quad.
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

public class GPUImageLordKelvinFitlter extends GPUImageFilter {
    /**
     * Each channel value becomes the x coordinate of a sample at height 0.5 in inputImageTexture2,
     * and the same channel of that sample replaces it; for example, red 0.25 becomes the red of
     * the map at (0.25, 0.5).
     */
    private static String fragmentShader = "precision lowp float;" +
            "varying highp vec2 textureCoordinate;" +
            "uniform sampler2D inputImageTexture;" +
            "uniform sampler2D inputImageTexture2;" +
            "" +
            "void main()" +
            "{" +
            "	vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
            "" +
            "	vec2 lookup;" +
            "	lookup.y = .5;" +
            "" +
            "	lookup.x = texel.r;" +
            "	texel.r = texture2D(inputImageTexture2, lookup).r;" +
            "" +
            "	lookup.x = texel.g;" +
            "	texel.g = texture2D(inputImageTexture2, lookup).g;" +
            "" +
            "	lookup.x = texel.b;" +
            "	texel.b = texture2D(inputImageTexture2, lookup).b;" +
           "	gl_FragColor = vec4(texel, 1.0);" +
            "}";
    /**
     * Uniform location of inputImageTexture2, valid only after onInit.
     */
    private int texture2Location;
    /**
     * Decoded curve bitmap, kept so that later loadTextures calls reuse it unless it has been
     * recycled.
     */
    private Bitmap mapBitmap;
    private boolean initialized;

    public GPUImageLordKelvinFitlter() {
  		super(fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        initialized = true;
    }

    @Override
    public final void onDraw(int textureId[], FloatBuffer cubeBuffer,
                          FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        // Before onInit no sampler location is known, so attribute setup and drawing are skipped
        // entirely.
        if(initialized) {
            cubeBuffer.position(0);
            GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT,
                    false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(glAttribPosition);
             textureBuffer.position(0);
            GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2,
                    GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
            // A slot holding -1 is left unbound; the slot order here matches the array
            // loadTextures builds.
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
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(glAttribPosition);
            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    public final int[] loadTextures(int textureId, Context context) {
        int textures[] = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        textures[0] = textureId;
        if(mapBitmap == null || mapBitmap.isRecycled())
    		mapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kelvinmap);
        // -1 marks a texture slot that is not loaded yet
        textures[1] = -1;
        textures[1] = OpenGlUtils.loadTexture(mapBitmap, textures[1], true);
        return textures;
    }

}
