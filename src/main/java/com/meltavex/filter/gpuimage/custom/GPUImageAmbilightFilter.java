/*
 * Blends each frame with one base-map image according to saturation. Saturated pixels keep their
 * own color, grey pixels take the base map's color at the same position, and every channel is then
 * scaled by a brightening curve and capped at 1.0. loadTextures returns a two-slot array holding
 * the frame texture and the uploaded base map. onInit looks up the basemapTexture sampler, and
 * onDraw binds the two textures to units 0 and 1 and draws a quad. Drawing waits until onInit has
 * set initialized.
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

public class GPUImageAmbilightFilter extends GPUImageFilter {
    /**
     * Passes the vertex position through untransformed and hands the xy of the texture coordinate
     * on to the fragment shader.
     */
    private static String vertexShader = 
                    "attribute vec4 position; \n" +
                    "attribute vec4 inputTextureCoordinate; \n" +
                    "varying vec2 textureCoordinate; \n" +
                    "void main()   \n" +
                    "{ \n" +
                    "gl_Position = position; \n" +
                    "textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";
    
    /**
     * rgbtohsv finds the largest and smallest channel. h is in degrees (0 when they are equal), s
     * = 1 - min/max (0 for black) and v = max, but main uses only s. For each channel the result
     * is c(2 - c), written as 1 - (c - 1)^2, times c*s + base*(1 - s). Example: (0.8, 0.4, 0.2)
     * gives max 0.8 and min 0.2, so s = 0.75 and h = 20. With a base red of 0.4, red becomes 0.96
     * * (0.6 + 0.1) = 0.672. Any channel above 1.0 is capped.
     */
    private static String fragmentShader = 
                    "precision highp float; \n" +
                    "varying vec2 textureCoordinate; \n" +
                    "uniform sampler2D inputImageTexture; \n" +
                    "uniform sampler2D basemapTexture; \n" +
                    "void rgbtohsv(float r, float g, float b, out float h, out float s, out float v) {  \n" +
                    "float r1=r;  \n" +
                    "float g1=g;  \n" +
                    "float b1=b;  \n" +
                    "h=0.0;  \n" +
                    "s=0.0;  \n" +
                    "v=0.0;  \n" +
                    "float big ,small;  \n" +
                    "if(r1>g1){if(r1>b1){big=r1;}else{big=b1;}  \n" +
                    "}else{if(g1>b1){big=g1;}else{big=b1;}}  \n" +
                    "if(r1<g1){if(r1<b1){small=r1;}else{small=b1;}  \n" +
                    "}else{if(g1<b1){small=g1;}else{small=b1;}}  \n" +
                    "if (big == small) {  \n" +
                    "\th = 0.0;  \n" +
                    "} else if (big == r1 && g1 >= b1) {  \n" +
                    "\th = 60.0 * (g1 - b1) / (big - small);  \n" +
                    "} else if (big == r1 && g1 < b1) {  \n" +
                    "\th = 60.0 * (g1 - b1) / (big - small) + 360.0;  \n" +
                    "} else if (big == g1) {  \n" +
                    "\th = 60.0 * (b1 - r1) / (big - small) + 120.0;  \n" +
                    "} else if (big == b1) {  \n" +
                    "\th = 60.0 * (r1 - g1) / (big - small) + 240.0;  \n" +
                    "}  \n" +
                    "if (big == 0.0) {  \n" +
                    "\ts = 0.0;  \n" +
                    "} else {  \n" +
                    "\ts = 1.0 - small / big;  \n" +
                    "}  \n" +
                    " v = big; \n" +
                    "}  \n" +
                    "void main() { \n" +
                    "vec4  imageColor = texture2D(inputImageTexture, textureCoordinate); \n" +
                    "vec4  basemapColor = texture2D(basemapTexture,textureCoordinate); \n" +
                    "float r1,g1,b1; \n" +
                    "float r2,g2,b2; \n" +
                    "float r,g,b; \n" +
                    "float h,s,v; \n" +
                    "r1 = imageColor.r; \n" +
                    "g1 = imageColor.g; \n" +
                    "b1 = imageColor.b; \n" +
                    "r2 = basemapColor.r; \n" +
                    "g2 = basemapColor.g; \n" +
                    "b2 = basemapColor.b; \n" +
                    "rgbtohsv(r1,g1,b1,h,s,v);\n" +
                    "r =(-(r1-1.0)*(r1-1.0)+1.0)*((r1 * s) + (r2 * (1.0-s))); \n" +
                    "g = (-(g1-1.0)*(g1-1.0)+1.0)*((g1 * s) + (g2 * (1.0-s))); \n" +
                    "b = (-(b1-1.0)*(b1-1.0)+1.0)*((b1 * s) + (b2 * (1.0-s))); \n" +
                    "r = r>1.0?1.0:r; \n" +
                    "g = g>1.0?1.0:g; \n" +
                    "b = b>1.0?1.0:b; \n" +
                    "gl_FragColor = vec4(r,g,b,1.0); \n" +
                    "} \n";

    /**
     * Kept between loadTextures calls and decoded from the resource again only when null or
     * recycled.
     */
    private Bitmap basemapBitmap;

    private int basemapTextureLocation;
    /**
     * Set true only by onInit, once basemapTextureLocation is known.
     */
    private boolean initialized;
    
    public GPUImageAmbilightFilter() {
        // Both shaders go to the superclass constructor, not the fragment shader alone.
        super(vertexShader, fragmentShader);
    }
    
    @Override
    public final void onInit() {
        super.onInit();
        basemapTextureLocation = GLES20.glGetUniformLocation(glProgId, "basemapTexture");
        initialized = true;
    }

    @Override
    public final void onDraw(int[] textureId, FloatBuffer cubeBuffer,
            FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        // The draw is skipped until onInit has resolved basemapTexture, though glUseProgram and
        // runPendingOnDrawTasks have already run.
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
        // Slot 1 holds the base map. Binding it to unit 1 and writing 1 into basemapTexture pairs
        // it with the second sampler. An entry of -1 leaves the uniform at the value it last held,
        // since program uniforms keep their values.
        if (textureId[1] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[1]);
            GLES20.glUniform1i(basemapTextureLocation, 1);;
        }
        
        // Draws the four vertices of cubeBuffer as a triangle strip, then disables both attribute
        // arrays and unbinds the 2D texture on the active unit.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public final int[] loadTextures(int originTex, Context context) {
    	int textureOffset = 1;
        // Two slots: 0 for the caller's frame texture and 1 for the base map, matching units 0 and
        // 1 in onDraw.
        int[] textures = new int[textureOffset + 1];
        GLES20.glGenTextures(textureOffset + 1, textures, 0);
        textures[0] = originTex;
        /**
         * 判断图片是否被释放
         */
        if (basemapBitmap == null || basemapBitmap.isRecycled()) {
            basemapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.a7);            
        }
        // The slot is set to -1 before being passed to OpenGlUtils.loadTexture, and the id that
        // call returns replaces it.
        textures[1] = -1;
        textures[1] = OpenGlUtils.loadTexture(basemapBitmap,
                textures[1], true);
        return textures;
    }
}
