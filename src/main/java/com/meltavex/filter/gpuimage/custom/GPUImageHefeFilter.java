/*
 * Applies a multi-stage color look using five lookup textures bound beside the input image.
 * loadTextures decodes the bitmaps from resources, reusing any still in memory, and returns six
 * texture ids in the order the samplers expect. onDraw binds id k to texture unit k, points the
 * matching sampler at it and draws a full quad. onInit must run first, because it fetches the
 * sampler locations and sets the flag that lets onDraw draw at all. The shader multiplies the
 * image by an edge texture, remaps each channel through a curve map, then maps each channel
 * through a 2D table indexed by a metal texture and the remapped value.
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

public class GPUImageHefeFilter extends GPUImageFilter{

    /**
     * The curve lookups in inputImageTexture3 read red, green and blue from rows at y = 1/6, 1/2
     * and 5/6, so that map holds one band per channel. For example, a red value of 0.4 after the
     * edge multiply is replaced by the red of the texel at (0.4, 0.16666). The last table takes
     * the metal sample as x and the remapped channel as y, and output alpha is forced to 1.
     */
    private static String FRAGMENT_SHADER = "precision lowp float;" +

            "varying highp vec2 textureCoordinate;" +

            "uniform sampler2D inputImageTexture;" +
            "uniform sampler2D inputImageTexture2;" +
            "uniform sampler2D inputImageTexture3;" +
            "uniform sampler2D inputImageTexture4;" +
            "uniform sampler2D inputImageTexture5;" +
            "uniform sampler2D inputImageTexture6;" +

            "void main(){" +

            "\t\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +

            "\tvec3 edge = texture2D(inputImageTexture2, textureCoordinate).rgb;" +
            "\ttexel = texel * edge;" +

            "\ttexel = vec3(" +
            "\t\ttexture2D(inputImageTexture3, vec2(texel.r, .16666)).r," +
            "\t\ttexture2D(inputImageTexture3, vec2(texel.g, .5)).g," +
            "\t\ttexture2D(inputImageTexture3, vec2(texel.b, .83333)).b);" +


            "\tvec3 luma = vec3(.30, .59, .11);" +
            "\tvec3 gradSample = texture2D(inputImageTexture4, vec2(dot(luma, texel), .5)).rgb;" +


            "\tvec3 final = vec3(" +
            "\t\ttexture2D(inputImageTexture5, vec2(gradSample.r, texel.r)).r," +
            "\t\ttexture2D(inputImageTexture5, vec2(gradSample.g, texel.g)).g," +
            "\t\ttexture2D(inputImageTexture5, vec2(gradSample.b, texel.b)).b" +
            "\t);" +


            "\tvec3 metal = texture2D(inputImageTexture6, textureCoordinate).rgb;" +
            "\tvec3 metaled = vec3(" +
            "\t\ttexture2D(inputImageTexture5, vec2(metal.r, texel.r)).r," +
            "\t\ttexture2D(inputImageTexture5, vec2(metal.g, texel.g)).g," +
            "\t\ttexture2D(inputImageTexture5, vec2(metal.b, texel.b)).b" +
            "\t);" +

            "\tgl_FragColor = vec4(metaled, 1.0);" +
            "}";
    /**
     * Stays false until onInit has fetched the sampler locations, and onDraw draws nothing while
     * it is false.
     */
    private boolean initialized;
    private int inputImageTexture2Location;
    private int inputImageTexture3Location;
    private int inputImageTexture4Location;
    private int inputImageTexture5Location;
    private int inputImageTexture6Location;
    /**
     * The decoded bitmaps are kept in fields so that later loadTextures calls can reuse them
     * unless they were recycled.
     */
    private Bitmap edgeBurnBitmap;
    private Bitmap hefeMapBitmap;
    private Bitmap hefeGradientMapBitmap;
    private Bitmap hefeSoftLightBitmap;
    private Bitmap hefeMetalBitmap;

    public GPUImageHefeFilter(){
        super(FRAGMENT_SHADER);
        initialized = false;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // These names must match the sampler names in the shader string; otherwise the lookup
        // returns -1 and that sampler is never given a unit.
        inputImageTexture2Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        inputImageTexture3Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture3");
        inputImageTexture4Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture4");
        inputImageTexture5Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture5");
        inputImageTexture6Location = GLES20.glGetUniformLocation(glProgId, "inputImageTexture6");
        initialized = true;
    }

    @Override
    public final void onDraw(final int[] textureId,final FloatBuffer cubeBuffer,
                          final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        // Runs with the program already current and before the initialized check, so it runs every
        // frame even while nothing is drawn.
        runPendingOnDrawTasks();
        if(!initialized){
            return;
        }

        // Each buffer is rewound to position 0 because glVertexAttribPointer reads from the
        // buffer's current position. Every vertex takes two floats for position and two for
        // texture coordinates.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);

        // Slot k is bound to GL_TEXTUREk and its sampler is given unit k. A slot holding -1 is
        // skipped, and that sampler keeps whatever unit it last had.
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
        if (textureId[3] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[3]);
            GLES20.glUniform1i(inputImageTexture4Location, 3);
        }
        if (textureId[4] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[4]);
            GLES20.glUniform1i(inputImageTexture5Location, 4);
        }
        if (textureId[5] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[5]);
            GLES20.glUniform1i(inputImageTexture6Location, 5);
        }

        // Four vertices drawn as a triangle strip cover the quad described by cubeBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        // Binding 0 clears only the unit made active last, which is GL_TEXTURE5 when slot 5 was
        // bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);


    }

    @Override
    public final int[] loadTextures(final int textureIndex, Context context){
        // The slot order here must match onDraw: index 0 is the caller's input texture, and
        // indices 1 to 5 feed inputImageTexture2 through inputImageTexture6.
        int[] textureId = new int[6];
        GLES20.glGenTextures(textureId.length, textureId, 0);
        // The caller's texture id goes into slot 0 unchanged, so onDraw binds it as the main input
        // on unit 0.
        textureId[0] = textureIndex;

        // A bitmap is decoded from resources only when it is absent or recycled, so repeated calls
        // on the same filter decode each image once.
        if (edgeBurnBitmap == null || edgeBurnBitmap.isRecycled()) {
            edgeBurnBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.edgeburn);
        }
        textureId[1] = -1;
        textureId[1] = OpenGlUtils.loadTexture(edgeBurnBitmap,
                textureId[1], true);

        if (hefeMapBitmap == null || hefeMapBitmap.isRecycled()) {
            hefeMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hefemap9);
        }
        textureId[2] = -1;
        textureId[2] = OpenGlUtils.loadTexture(hefeMapBitmap, textureId[2], true );

        if (hefeGradientMapBitmap == null || hefeGradientMapBitmap.isRecycled()) {
            hefeGradientMapBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hefegradientmap);
        }
        textureId[3] = -1;
        textureId[3] = OpenGlUtils.loadTexture(hefeGradientMapBitmap, textureId[3], true );

        if (hefeSoftLightBitmap == null || hefeSoftLightBitmap.isRecycled()) {
            hefeSoftLightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hefesoftlight);
        }
        textureId[4] = -1;
        textureId[4] = OpenGlUtils.loadTexture(hefeSoftLightBitmap, textureId[4], true );

        if (hefeMetalBitmap == null || hefeMetalBitmap.isRecycled()) {
            hefeMetalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hefemetal256);
        }
        textureId[5] = -1;
        textureId[5] = OpenGlUtils.loadTexture(hefeMetalBitmap, textureId[5], true );


        return textureId;
    }
}
