/*
 * Blurs the input image along one direction with a fixed nine-tap kernel on the GPU. The vertex
 * shader works out nine sample coordinates per vertex, spaced by the offset vector scaled by
 * blurSize. The fragment shader sums the input texture at those points with symmetric weights. The
 * offsets and the scale live in fields and are pushed to shader uniforms in onInit, once the
 * program exists and the uniform locations are known.
 */
package com.meltavex.filter.gpuimage.custom;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter{
    /**
     * Each tap index i becomes the multiplier i - 4, since (9 - 1) / 2 is 4 in integer division,
     * so the taps run from -4 to +4 steps around the center. With the defaults (0, 0.002) and
     * blurSize 1, tap 0 samples at the coordinate plus (0, -0.008) and tap 8 at plus (0, 0.008),
     * so the blur is vertical only.
     */
    private static String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "const lowp int GAUSSIAN_SAMPLE = 9;\n"+
            "uniform highp float widthOffset;\n"+
            "uniform highp float heightOffset;\n"+
            "uniform highp float blurSize;\n"+
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 blurCoordinate[GAUSSIAN_SAMPLE];\n" +
            "void main(){"+
            "\tgl_Position = position;\n"+
            "\ttextureCoordinate = inputTextureCoordinate.xy;\n"+
            "\tint multiplier = 0;\n"+
            "\thighp vec2 blurStep;\n"+
            "\thighp vec2 singleStepOffset = vec2(widthOffset,heightOffset)*blurSize;\n"+
            "\tfor(lowp int i=0;i<GAUSSIAN_SAMPLE;i++){\n"+
            "\t\tmultiplier = (i-((GAUSSIAN_SAMPLE-1)/2));\n"+
            "\t\tblurStep = float(multiplier) * singleStepOffset;\n"+
            "\t\tblurCoordinate[i] = inputTextureCoordinate.xy+blurStep;\n"+
            "\t}\n"+
            "}";
    /**
     * The nine weights sum to exactly 1.0, as 2 x (0.05 + 0.09 + 0.12 + 0.15) + 0.18, so a
     * flat-colored region keeps its color and brightness. The array length here must match
     * GAUSSIAN_SAMPLE in the vertex shader.
     */
    private static String FRAGMENT_SHADER = "uniform sampler2D inputImageTexture;\n"+
            "const lowp int GAUSSIAN_SAMPLE = 9;\n"+
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 blurCoordinate[GAUSSIAN_SAMPLE];\n"+
            "void main(){\n"+
            "\tlowp vec4 sum = vec4(0.0);\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[0])*0.05;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[1])*0.09;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[2])*0.12;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[3])*0.15;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[4])*0.18;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[5])*0.15;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[6])*0.12;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[7])*0.09;\n"+
            "\tsum += texture2D(inputImageTexture,blurCoordinate[8])*0.05;\n"+
            "\tgl_FragColor = sum;\n"+
            "}";

    private int blurSizeLocation;
    private float blurSize;
    private int widthOffsetLocation;
    private int heightOffsetLocation;

    private float widthOffset;
    private float heightOffset;
    private boolean initialized = false;

    public GPUImageGaussianBlurFilter(){
        // The defaults give a zero horizontal step and a 0.002 vertical step in normalized texture
        // coordinates.
        this(0.0f,0.002f);
    }

    private GPUImageGaussianBlurFilter(float widthOffset,float heightOffset){
        super(VERTEX_SHADER,FRAGMENT_SHADER);
        blurSize = 1f;
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
    }

    /**
     * Before onInit the uniform location is not yet known, so the value is only stored here and
     * onInit pushes it later.
     */
    private void setBlurSize(float blurSize){
        this.blurSize = blurSize;
        if(initialized)
            setFloat(blurSizeLocation,this.blurSize);
    }

    /**
     * Writes both uniforms unconditionally, so it must run only after onInit has fetched the two
     * locations.
     */
    private void setOffsets(float w,float h){
        this.widthOffset = w;
        this.heightOffset = h;
        setFloat(widthOffsetLocation,this.widthOffset);
        setFloat(heightOffsetLocation,this.heightOffset);
    }

    @Override
    public final void onInit(){
        super.onInit();
        blurSizeLocation = GLES20.glGetUniformLocation(glProgId,"blurSize");
        widthOffsetLocation = GLES20.glGetUniformLocation(glProgId,"widthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(glProgId,"heightOffset");
        // The flag is set before the setters so that the guard in setBlurSize lets the stored
        // value through to the shader.
        initialized = true;
        setBlurSize(blurSize);
        setOffsets(widthOffset,heightOffset);
    }

}
