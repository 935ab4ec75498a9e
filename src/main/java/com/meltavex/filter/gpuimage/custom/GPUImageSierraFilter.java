/*
 * Colours the input image on the GPU in two lookup stages driven by three auxiliary textures. For
 * each pixel, a channel of inputImageTexture2 at the same position and the image's own channel
 * select a point in inputImageTexture3. That result is then passed through per-channel bands of
 * inputImageTexture4. loadTextures decodes the three bitmaps once each and returns a four-slot id
 * array holding them in that order after the input image, and onDraw binds slot i to texture unit
 * i. onInit must have run, since it finds the three extra samplers and enables drawing.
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

public class GPUImageSierraFilter extends GPUImageFilter {
    /**
     * The first stage is a 2-D lookup: x comes from the second texture and y from the image, so
     * red 0.6 at a point where that texture's red is 0.2 becomes the red of inputImageTexture3 at
     * (0.2, 0.6). The second stage reads rows at .16666, .5 and .83333, the centres of the thirds
     * of the map's height, one per channel. The output alpha is fixed at 1.0.
     */
    private static String fragmentShader = "precision lowp float;" +
            "varying highp vec2 textureCoordinate;" +
            "uniform sampler2D inputImageTexture;" +
            "uniform sampler2D inputImageTexture2;" +
            "uniform sampler2D inputImageTexture3;" +
            "uniform sampler2D inputImageTexture4;" +
            "void main()" +
            "{" +
            "	vec4 texel = texture2D(inputImageTexture, textureCoordinate);" +
            "	vec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;" +
            "" +
            "	texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;" +
            "	texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;" +
            "	texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;" +
            "" +
            "	vec4 mapped;" +
            " 	mapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;" +
            "	mapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;" +
            "	mapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;" +
            "	mapped.a = 1.0;" +
            "" +
            "	gl_FragColor = mapped;" +
            "}";
    /**
     * Sampler locations for units 1 to 3, filled by onInit; onDraw uses each only when its slot is
     * not -1.
     */
    private int texture2Location;
    private int texture3Location;
    private int texture4Location;
    /**
     * Decoded bitmaps cached between loadTextures calls; each is decoded again only when null or
     * recycled.
     */
    private Bitmap vignetteMapBitmap;
    private Bitmap overlayMapBitmap;
    private Bitmap sierraMapBitmap;
    private boolean initialized;

    public GPUImageSierraFilter() {
  		super(fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture3");
        texture4Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture4");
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
            // Slot 3 feeds the final per-channel curve, and its unit index must match the value
            // given to texture4Location.
            if (textureId[3] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[3]);
                GLES20.glUniform1i(texture4Location, 3);
            }
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(glAttribPosition);
            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
            // Only the last active unit, unit 3 when slot 3 is bound, has its 2-D binding cleared.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    public final int[] loadTextures(int textureId, Context context) {
        int textures[] = new int[4];
        GLES20.glGenTextures(4, textures, 0);
        textures[0] = textureId;
        if(vignetteMapBitmap == null || vignetteMapBitmap.isRecycled())
    		vignetteMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sierravignette256);
        // -1 marks a texture slot that is not loaded yet
        textures[1] = -1;
        textures[1] = OpenGlUtils.loadTexture(vignetteMapBitmap, textures[1], true);

        // The slot order here fixes which sampler each bitmap feeds: slot 2 becomes
        // inputImageTexture3 in onDraw.
        if(overlayMapBitmap == null || overlayMapBitmap.isRecycled())
    		overlayMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlaymap);
        textures[2] = -1;
        textures[2] = OpenGlUtils.loadTexture(overlayMapBitmap, textures[2], true);

        if(sierraMapBitmap == null || sierraMapBitmap.isRecycled())
    		sierraMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sierramap);
        textures[3] = -1;
        textures[3] = OpenGlUtils.loadTexture(sierraMapBitmap, textures[3], true);
        return textures;
    }

}
