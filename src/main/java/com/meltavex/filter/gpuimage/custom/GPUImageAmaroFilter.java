/*
 * Runs a two-stage color effect with four textures: the frame on unit 0 and three images decoded
 * from drawable resources on units 1–3. loadTextures builds the id array with the frame in slot 0
 * and the uploaded images after it, and onInit looks up the three extra sampler locations. onDraw
 * then binds every entry other than -1 to the unit with the same index and draws a quad. In the
 * shader, each channel is looked up in the overlay texture, using the blackboard texel at the same
 * position and the frame's own value. The result then passes through one row of the map texture.
 * onDraw stops right after runPendingOnDrawTasks until onInit has run.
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

public class GPUImageAmaroFilter extends GPUImageFilter {
    /**
     * In the first stage, inputImageTexture3 is read at x = blackboard value and y = frame value.
     * For example, a frame red of 0.7 over a blackboard red of 0.2 reads the overlay at (0.2,
     * 0.7). The second stage reads inputImageTexture4 at that result and at a fixed height per
     * channel (.16666, .5, .83333), keeping only that channel's component. Alpha is forced to 1.0
     * whatever the frame's alpha was.
     */
    private static String fragmentShader =
                       "precision lowp float;" 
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

    /**
     * The three decoded bitmaps are held between loadTextures calls, and each is decoded again
     * only when it is null or recycled.
     */
    private Bitmap blackboardBitmap;
    private Bitmap overlayBitmap;
    private Bitmap amaroMapBitmap;

    private int inputImageTexture2Location;
    private int inputImageTexture3Location;
    private int inputImageTexture4Location;
    /**
     * Becomes true at the end of onInit; while it is false, onDraw returns before touching any
     * attribute.
     */
    private boolean initialized;
    
    public GPUImageAmaroFilter() {
        super(fragmentShader);
    }
    
    @Override
    public final void onInit() {
        super.onInit();
        inputImageTexture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        inputImageTexture3Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture3");
        inputImageTexture4Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture4");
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
        if (textureId[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        // Each slot goes to the unit with the same index, and that unit number is written into the
        // matching sampler uniform, so the shader reads the texture it expects.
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
        // Slot 3 feeds inputImageTexture4, the per-channel map used in the shader's second stage.
        if (textureId[3] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[3]);
            GLES20.glUniform1i(inputImageTexture4Location, 3);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public final int[] loadTextures(int originTex, Context context) {
    	int textureOffset = 1;
        // Four slots: 0 for the frame texture, 1 for the blackboard, 2 for the overlay and 3 for
        // the map, matching units 0–3 in onDraw.
        int[] textures = new int[textureOffset + 3];
        GLES20.glGenTextures(textureOffset + 3, textures, 0);
        textures[0] = originTex;
        /**
         * 判断图片是否被释放
         */
        if (blackboardBitmap == null || blackboardBitmap.isRecycled()) {
            blackboardBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blackboard256);            
        }
        // Each slot is set to -1 before it is handed to OpenGlUtils.loadTexture, and the id that
        // call returns replaces it.
        textures[1] = -1;
        textures[1] = OpenGlUtils.loadTexture(blackboardBitmap,
                textures[1], true);
        if (overlayBitmap == null || overlayBitmap.isRecycled()) {
        	overlayBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlaymap);
        }
        textures[2] = -1;
        textures[2] = OpenGlUtils.loadTexture(overlayBitmap,
        		textures[2], true);
        if (amaroMapBitmap == null || amaroMapBitmap.isRecycled()) {
        	amaroMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.amaromap9);
        }
        textures[3] = -1;
        textures[3] = OpenGlUtils.loadTexture(amaroMapBitmap,
        		textures[3], true);
        
        return textures;
    }
}
