/*
 * Blends a sharp image with a blurred one by vertical position, keeping a horizontal band around
 * topFocusLevel sharp and ramping to full blur above and below it. onInit fetches the second
 * coordinate attribute and the uniform locations, then writes the stored focus level and fall-off
 * rate. drawWithTextures binds the blurred texture to unit 1 and the sharp one to unit 0 and draws
 * one quad.
 */
package com.meltavex.filter.gpuimage.custom;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilter;

import java.nio.FloatBuffer;

public class GPUImageTiltShiftFilter extends GPUImageFilter {
	
    private static String vertexShaderSource = "attribute vec4 position;\n"+
"attribute vec4 inputTextureCoordinate;\n"+
"attribute vec4 inputTextureCoordinate2;\n"+
"varying vec2 textureCoordinate;\n"+
"varying vec2 textureCoordinate2;\n"+
"void main(){\n"+
"\tgl_Position = position;\n"+
"\ttextureCoordinate = inputTextureCoordinate.xy;\n"+
"\ttextureCoordinate2 = inputTextureCoordinate2.xy;\n"+
"}";
    
/**
 * The sharp band spans topFocusLevel ± 0.1, and blur rises over focusFallOffRate beyond each edge.
 * With the defaults 0.45 and 0.1, y = 0.45 gives 0, y = 0.30 gives 1 - smoothstep(0.25, 0.35,
 * 0.30) = 0.5, and y = 0.2 or 0.7 gives 1. The first term is non-zero only below the band and the
 * second only above it, so with a non-negative fall-off their sum stays within 0 to 1.
 */
private static String fragmentShaderSource = "varying highp vec2 textureCoordinate;\n"+
"varying highp vec2 textureCoordinate2;\n"+
"uniform sampler2D inputImageTexture;\n"+
"uniform sampler2D inputImageTexture2;\n"+
"uniform highp float topFocusLevel;\n"+
"uniform highp float focusFallOffRate;\n"+
"void main(){\n"+
"\tlowp vec4 sharpImageColor = texture2D(inputImageTexture,textureCoordinate);\n"+
"\tlowp vec4 blurredImageColor = texture2D(inputImageTexture2,textureCoordinate2);\n"+
"\tlowp float blurIntensity = 1.0 - smoothstep(topFocusLevel-0.1-focusFallOffRate \n"+
"\t\t\t,topFocusLevel-0.1,textureCoordinate2.y);\n"+
"\tblurIntensity += smoothstep(topFocusLevel+0.1,topFocusLevel+0.1+focusFallOffRate,\n"+
"\ttextureCoordinate2.y);\n"+
"\tgl_FragColor = mix(sharpImageColor,blurredImageColor,blurIntensity);\n"+
"}";

	/**
	 * Defaults that onInit writes to the shader, in texture-coordinate units along y.
	 */
	private float topFocusLevel = 0.45f;
	private float focusFallOffRate = 0.1f;
    private int textureCoordinate2Location;
    private int blurredImageLocation;
    private int topFocusLevelLocation;
    private int focusFallOffRateLocation;
	  /** Whether this class completed initialization. */
    private boolean initialized;
    public GPUImageTiltShiftFilter() {
    	super(vertexShaderSource,fragmentShaderSource);
	}
    
    private GPUImageTiltShiftFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}
    /**
     * Stores the level and uploads it only after onInit has looked up its location; onInit then
     * re-sends the stored value.
     */
    private void setTopFocusLevel(float newValue) {
       topFocusLevel = newValue;
       if(initialized) {
           setFloat(this.topFocusLevelLocation, topFocusLevel);
       }
   }

   private void setFocusFallOffRate(float newValue) {
    	focusFallOffRate = newValue;
        if(initialized) {
        	setFloat(this.focusFallOffRateLocation,focusFallOffRate);
        }
   }
   
   @Override
   public final void onInit() {
       super.onInit();
       this.textureCoordinate2Location = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate2");
       this.blurredImageLocation = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
       this.topFocusLevelLocation = GLES20.glGetUniformLocation(glProgId, "topFocusLevel");
       this.focusFallOffRateLocation = GLES20.glGetUniformLocation(glProgId, "focusFallOffRate");
       
       initialized = true;
       setTopFocusLevel(topFocusLevel);
       setFocusFallOffRate(focusFallOffRate);
   }
   
   /**
    * textureId1 is the blurred image and textureId2 the sharp one; -1 skips binding that texture.
    * The second coordinate attribute shares textureBuffer, so both images are sampled at the same
    * coordinates.
    */
   public final void drawWithTextures(int textureId1, int textureId2,FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    	GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        
        // Nothing is drawn before onInit, because the attribute and uniform locations would still
        // be unset.
        if(!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(this.glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.glAttribTextureCoordinate);
        GLES20.glVertexAttribPointer(this.textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.textureCoordinate2Location);
        if(textureId1 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
            GLES20.glUniform1i(this.blurredImageLocation, 1);
        }
        if(textureId2 != -1) {
        	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        	GLES20.glUniform1i(this.glUniformTexture, 0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.glAttribPosition);
        GLES20.glDisableVertexAttribArray(this.glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
   }

}
