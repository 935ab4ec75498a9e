/*
 * Applies a colour look in one fragment shader by passing the input colour through five extra
 * textures in turn. The stages are a radial lookup keyed on squared distance from the image
 * centre, a desaturating blend, a lookup keyed on a fixed image, a multiply by another fixed
 * image, and a final per-channel curve. loadTextures decodes the five drawables and uploads them,
 * returning six texture ids with the input at index 0. onInit must run before onDraw can bind
 * those ids to units 0 to 5 and draw one quad.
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

public class GPUImageSutroFilter extends GPUImageFilter {
    /**
     * Each stage feeds the next. The radial lookup uses x = dot(tc, tc), where tc maps texture
     * coordinates to -1..1, so the centre (0.5, 0.5) gives x = 0 and the edge midpoint (0, 0.5)
     * gives tc = (-1, 0) and x = 1. The last stage reads the curve texture at y = 0.16666, 0.5 and
     * 0.83333, one row position each for red, green and blue.
     */
    private static String fragmentShaderSource = "precision lowp float;" + "varying highp vec2 textureCoordinate;" + "uniform sampler2D inputImageTexture;" + "uniform sampler2D inputImageTexture2;" + "uniform sampler2D inputImageTexture3;" + "uniform sampler2D inputImageTexture4;" + "uniform sampler2D inputImageTexture5;" + "uniform sampler2D inputImageTexture6;" + "void main(){\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\tvec2 tc = (2.0 * textureCoordinate) - 1.0;\tfloat d = dot(tc, tc);\tvec2 lookup = vec2(d, texel.r);\ttexel.r = texture2D(inputImageTexture2, lookup).r;\tlookup.y = texel.g;\ttexel.g = texture2D(inputImageTexture2, lookup).g;\tlookup.y = texel.b;\ttexel.b\t= texture2D(inputImageTexture2, lookup).b;\tvec3 rgbPrime = vec3(0.1019, 0.0, 0.0); \tfloat m = dot(vec3(.3, .59, .11), texel.rgb) - 0.03058;\ttexel = mix(texel, rgbPrime + m, 0.32);\tvec3 metal = texture2D(inputImageTexture3, textureCoordinate).rgb;\ttexel.r = texture2D(inputImageTexture4, vec2(metal.r, texel.r)).r;\ttexel.g = texture2D(inputImageTexture4, vec2(metal.g, texel.g)).g;\ttexel.b = texture2D(inputImageTexture4, vec2(metal.b, texel.b)).b;\ttexel = texel * texture2D(inputImageTexture5, textureCoordinate).rgb;\ttexel.r = texture2D(inputImageTexture6, vec2(texel.r, .16666)).r;\ttexel.g = texture2D(inputImageTexture6, vec2(texel.g, .5)).g;\ttexel.b = texture2D(inputImageTexture6, vec2(texel.b, .83333)).b;\tgl_FragColor = vec4(texel, 1.0);}";
    /**
     * Whether this class completed initialization.
     */
    private boolean initialized;

    /**
     * Sampler locations for inputImageTexture2 to inputImageTexture6, filled in by onInit. onDraw
     * assigns them texture units 1 to 5 in this order.
     */
    private int vignetteLocation;
    private int metalLocation;
    private int softLightLocation;
    private int edgeBurnLocation;
    private int curvesLocation;

    /**
     * Decoded drawables kept between loadTextures calls. Each one is decoded again only when it is
     * null or has been recycled.
     */
    private Bitmap vignetteBitmap;
    private Bitmap metalBitmap;
    private Bitmap softLightBitmap;
    private Bitmap edgeBurnBitmap;
    private Bitmap curvesBitmap;

    public GPUImageSutroFilter() {
        super(fragmentShaderSource);
    }

    /**
     * The lookups read glProgId, so super.onInit() comes first. The flag is set last so that
     * onDraw draws nothing until every location has been fetched.
     */
    @Override
    public final void onInit() {
        super.onInit();
        this.vignetteLocation = GLES20.glGetUniformLocation(glProgId,
                "inputImageTexture2");
        this.metalLocation = GLES20.glGetUniformLocation(glProgId,
                "inputImageTexture3");
        this.softLightLocation = GLES20.glGetUniformLocation(glProgId,
                "inputImageTexture4");
        this.edgeBurnLocation = GLES20.glGetUniformLocation(glProgId,
                "inputImageTexture5");
        this.curvesLocation = GLES20.glGetUniformLocation(glProgId,
                "inputImageTexture6");
        this.initialized = true;
    }

    /**
     * Expects textureIds to hold at least six entries, as returned by loadTextures, with indices 0
     * to 5 mapping to units 0 to 5. An entry of -1 leaves that unit unbound and its sampler
     * uniform unset.
     */
    @Override
    public final void onDraw(int[] textureIds, FloatBuffer cubeBuffer,
                             FloatBuffer textureBuffer) {
        // The program is made current before pending tasks run, so queued work targets this
        // program even when the early return below skips the draw.
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        if (!this.initialized) {
            return;
        }
        // Each buffer is rewound so reading starts at its first vertex, with two tightly packed
        // floats per vertex.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(this.glAttribPosition, 2, GLES20.GL_FLOAT,
                false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.glAttribTextureCoordinate, 2,
                GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.glAttribTextureCoordinate);
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glUniform1i(this.glUniformTexture, 0);
        }
        if (textureIds[1] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
            GLES20.glUniform1i(this.vignetteLocation, 1);
        }
        if (textureIds[2] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
            GLES20.glUniform1i(this.metalLocation, 2);
        }
        if (textureIds[3] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
            GLES20.glUniform1i(this.softLightLocation, 3);
        }
        if (textureIds[4] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
            GLES20.glUniform1i(this.edgeBurnLocation, 4);
        }
        if (textureIds[5] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[5]);
            GLES20.glUniform1i(this.curvesLocation, 5);
        }
        // Four vertices drawn as a triangle strip cover the quad given by cubeBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.glAttribPosition);
        GLES20.glDisableVertexAttribArray(this.glAttribTextureCoordinate);
        // This unbinds only the unit made active last, normally unit 5; the other units keep their
        // textures bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }


    /**
     * Returns six ids. Index 0 is texId unchanged, and indices 1 to 5 hold the vignette, metal,
     * soft-light, edge-burn and curves uploads, in the same order as the units onDraw uses.
     */
    @Override
    public final int[] loadTextures(int texId, Context context) {

        int[] textureIds = new int[6];
        GLES20.glGenTextures(6, textureIds, 0);

        // 0 is the input texture
        textureIds[0] = texId;

        // The isRecycled check means a bitmap recycled since the previous call is decoded again
        // from resources before upload.
        if (this.vignetteBitmap == null || this.vignetteBitmap.isRecycled()) {
            // Load the bitmaps.
            vignetteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vignettemap);
        }
        // -1 is passed as the existing id, the same value onDraw treats as no texture.
        textureIds[1] = -1;
        textureIds[1] = OpenGlUtils.loadTexture(vignetteBitmap, textureIds[1], true);

        if (this.metalBitmap == null || this.metalBitmap.isRecycled()) {
            // Load the bitmaps.
            metalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sutrometal256);
        }
        textureIds[2] = -1;
        textureIds[2] = OpenGlUtils.loadTexture(metalBitmap, textureIds[2], true);

        if (this.softLightBitmap == null || this.softLightBitmap.isRecycled()) {
            // Load the bitmaps.
            softLightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.softlight);
        }
        textureIds[3] = -1;
        textureIds[3] = OpenGlUtils.loadTexture(softLightBitmap, textureIds[3], true);

        if (this.edgeBurnBitmap == null || this.edgeBurnBitmap.isRecycled()) {
            // Load the bitmaps.
            edgeBurnBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sutroedgeburn256);
        }
        textureIds[4] = -1;
        textureIds[4] = OpenGlUtils.loadTexture(edgeBurnBitmap, textureIds[4], true);

        if (this.curvesBitmap == null || this.curvesBitmap.isRecycled()) {
            // Load the bitmaps.
            curvesBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sutrocurves9);
        }
        textureIds[5] = -1;
        textureIds[5] = OpenGlUtils.loadTexture(curvesBitmap, textureIds[5], true);

        return textureIds;
    }


}
