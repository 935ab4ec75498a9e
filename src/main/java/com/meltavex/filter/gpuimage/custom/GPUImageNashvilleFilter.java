/*
 * Applies a per-channel colour curve to the input image on the GPU, reading each channel's curve
 * from a separate horizontal band of one map texture. loadTextures decodes that map once and
 * returns a two-slot id array (input image, map), which onDraw binds to texture units 0 and 1
 * before drawing a full quad. Until onInit has found the map's sampler, onDraw does nothing beyond
 * selecting the program.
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

public class GPUImageNashvilleFilter extends GPUImageFilter {
    /**
     * The y coordinates .16666, .5 and .83333 are the centres of the first, middle and last thirds
     * of the map's height, so red, green and blue each read their own band; for example, a green
     * value of 0.8 becomes the green of the map at (0.8, 0.5). Alpha is forced to 1.0.
     */
    private static String fragmentShader = "precision lowp float;" +
            "varying highp vec2 textureCoordinate;" +
            "uniform sampler2D inputImageTexture;" +
            "uniform sampler2D inputImageTexture2;" +
            "void main()" +
            "{" +
            " 	vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
            "	texel = vec3(" +
            "		texture2D(inputImageTexture2, vec2(texel.r, .16666)).r," +
            "		texture2D(inputImageTexture2, vec2(texel.g, .5)).g," +
            "		texture2D(inputImageTexture2, vec2(texel.b, .83333)).b" +
            ");" +
            "	gl_FragColor = vec4(texel, 1.0);" +
            "}";
    private int texture2Location;
    private Bitmap mapBitmap;
    private boolean initialized;

    public GPUImageNashvilleFilter() {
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
        if(initialized) {
            // Both buffers are rewound so the attribute pointers read from their first element;
            // each vertex is two tightly packed floats (stride 0).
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
            // Four vertices drawn as a triangle strip make the two triangles of one quad.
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
    		mapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nashvillemap9);
        // -1 marks a texture slot that is not loaded yet
        textures[1] = -1;
        // loadTexture is given -1 for slot 1, and whatever id it returns is what onDraw binds to
        // unit 1.
        textures[1] = OpenGlUtils.loadTexture(mapBitmap, textures[1], true);
        return textures;
    }

}
