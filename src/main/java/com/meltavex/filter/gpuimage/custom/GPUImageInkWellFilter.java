/*
 * Turns the image gray and then tones it through one lookup texture. loadTextures returns two ids:
 * the caller's input texture and the decoded lookup map. onDraw binds them to units 0 and 1, after
 * onInit has fetched the second sampler location and set the ready flag. Until onInit runs, onDraw
 * makes the program current and runs pending tasks but draws nothing.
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

public class GPUImageInkWellFilter extends GPUImageFilter{

    /**
     * The gray weights 0.3, 0.6 and 0.1 sum to 1.0, so white stays at 1.0. Pure red gives 0.3,
     * which picks the red of the map texel at (0.3, 0.16666) as the output for all three channels,
     * with alpha fixed at 1.
     */
    private static String FRAGMENT_SHADER =
            //黑白效果：先转为灰度，再经 inputImageTexture2 映射
                "precision lowp float;"+

                "varying highp vec2 textureCoordinate;"+
                "uniform sampler2D inputImageTexture;"+
                "uniform sampler2D inputImageTexture2;"+

                "void main(){"+
                "vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;"+
                "texel = vec3(dot(vec3(0.3, 0.6, 0.1), texel));"+
                "texel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .16666)).r);"+
                "gl_FragColor = vec4(texel, 1.0);"+
             "}";

    private int inputImageTexture2Location;
    //Bitmap不进行释放
    private Bitmap inkWellMapBitmap;
    /**
     * The constructor leaves this at Java's default of false, and only onInit sets it.
     */
    private boolean initialized;

    public GPUImageInkWellFilter(){
        super(FRAGMENT_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        inputImageTexture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        initialized = true;
    }

    @Override
    public final void onDraw(final int[] textureId, final FloatBuffer cubeBuffer,
                             final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        // Runs before the initialized check, so it runs every frame even while nothing is drawn.
        runPendingOnDrawTasks();
        if(!initialized){
            return;
        }

        // Both buffers are rewound to 0 because the attribute pointer reads from the current
        // position, two floats per vertex.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);

        // Slot 0 goes to unit 0 for the main sampler and slot 1 to unit 1 for the map, and a slot
        // holding -1 is skipped.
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

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        // This clears the binding only on the unit made active last.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public final int[] loadTextures(int textureIndex, Context context) {
        int[] textureId;
        textureId = new int[2];
        GLES20.glGenTextures(textureId.length,textureId,0);
        // Index 0 carries the caller's texture through unchanged, and index 1 is replaced by the
        // loaded map texture.
        textureId[0] = textureIndex;

        // The map is decoded only when missing or recycled, so one decode serves repeated calls on
        // the same filter.
        if (inkWellMapBitmap == null || inkWellMapBitmap.isRecycled()) {
            inkWellMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.inkwellmap9);
        }
        textureId[1] = -1;
        textureId[1] = OpenGlUtils.loadTexture(inkWellMapBitmap,textureId[1],true);

        return textureId;
    }
}
