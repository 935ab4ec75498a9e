/*
 * Gives a film look: fixed tone curves per channel, then a vignette that darkens pixels by their
 * squared distance from the image centre. onInit reads the image size from GPUImage's static
 * getters, derives the centre and the distance thresholds once, and sends them as float uniforms.
 * Nothing updates them later, so a size change needs onInit to run again. Lengths are sent in
 * units of pixels/10 and squared lengths in pixels²/100, matching what the shader builds from
 * texture coordinates times width and height.
 */
package com.meltavex.filter.gpuimage.custom;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImage;
import com.meltavex.filter.gpuimage.GPUImageFilter;

/********************************************************************
	purpose:	make the lomofilm filter
*********************************************************************/
public class GPUImageLomoFilmFilter extends GPUImageFilter {
	/**
	 * Pass-through vertex stage: position unchanged, texture coordinate forwarded to the fragment
	 * shader.
	 */
	private static String vertexShaderSource = "attribute vec4 position; \nattribute vec4 inputTextureCoordinate; \nvarying vec2 textureCoordinate; \nvoid main()   \n{ \ngl_Position = position; \ntextureCoordinate = inputTextureCoordinate.xy;\n}";
	/**
	 * Red follows value³/0.252 below 0.502 and is mirrored above it; since 0.502³/0.252 ≈ 0.502,
	 * the halves nearly meet at the midpoint before the 10/11 scale. Green uses value²/0.502 the
	 * same way, and blue is scaled by 6/7. Example r=0.25: 0.25³/0.252 ≈ 0.062, times 10/11 ≈
	 * 0.056. Along the longer side, the offset from centre is replaced by (0.5-coord)*shorter
	 * side/1.5. Past min1, v=((max1-distSq)/diff)² scales the colour, with v reset to 1 when above
	 * 1 or exactly 0. Only those pixels get clamped.
	 */
	private static String fragmentShaderSource = "precision highp float; \n" +
			"varying vec2 textureCoordinate; \n" +
			"uniform sampler2D inputImageTexture; \n" +
			"uniform float width; \n" +
			"uniform float height; \n" +
			"uniform float cx; \n" +
			"uniform float cy; \n" +
			"uniform float max1; \n" +
			"uniform float min1; \n" +
			"uniform float diff; \n" +
			"uniform float ratio; \n" +
			"void main()        \n" +
			"{  \n" +
			"  vec4  imageColor = texture2D(inputImageTexture, textureCoordinate);  \n" +
			"  float r,g,b; \n" +
			"  r = imageColor.r; \n" +
			"  g = imageColor.g;  \n" +
			"  b = imageColor.b;  \n" +
			"  float value = r<0.502 ? r : 1.004-r; \n" +
			"  float new_r, new_g, new_b;  \n" +
			"  float dx, dy, distSq, v;  \n" +
			"  float ri, gi, bi;  \n" +
			"  float s,t; \n" +
			"  float ps,pt; \n" +
			"  t = textureCoordinate.t; \n" +
			"  s = textureCoordinate.s; \n" +
			"  pt = t*height; \n" +
			"  ps = s*width; \n" +
			"  new_r = value*value*value/0.252; \n" +
			"  new_r = r<0.502 ? new_r : 1.0-new_r; \n" +
			"  new_r = float(10.0*new_r/11.0); \n" +
			"  value = g<0.502 ? g : 1.004-g; \n" +
			"  new_g = value*value/0.502; \n" +
			"  new_g = g<0.502 ? new_g : 1.0-new_g; \n" +
			"  new_b = float(6.0*b/7.0); \n" +
			"  dx = cx - ps; \n" +
			"  dy = cy - pt; \n" +
			"  if (width > height) \n" +
			"  dx = float(((0.5-s)*height)/1.5); \n" +
			"  else \n" +
			"  dy = float(((0.5-t)*width)/1.5); \n" +
			"  distSq = dx * dx + dy * dy; \n" +
			"  if (distSq > min1){ \n" +
			"      v = (max1 - distSq)/ diff; \n" +
			"      v *= v; \n" +
			"  if (v > 1.0 ||v == 0.0){ \n" +
			"      v = 1.0; \n" +
			"      } \n" +
			"  ri = float(new_r * v) ; \n" +
			"  gi = float(new_g* v) ; \n" +
			"  bi = float(new_b * v) ; \n" +
			"  new_r = ri > 1.0 ? 1.0 : (ri < 0.0 ? 0.0 : ri); \n" +
			"  new_g = gi > 1.0 ? 1.0 : (gi < 0.0 ? 0.0 : gi); \n" +
			"  new_b = bi > 1.0 ? 1.0 : (bi < 0.0 ? 0.0 : bi); \n" +
			"\t}  \n " +
			"gl_FragColor =vec4(new_r,new_g,new_b,1.0); \n} \n";
	private static final String TAG = "GPUImageLomoFilmBeauty";
	/**
	 * Image size; after onInit these hold the size divided by 10, the values sent to the shader.
	 */
	private float imageWidth;
	private float imageHeight;
	/**
	 * Uniform locations looked up in onInit; they stay 0 until then.
	 */
	private int widthLocation;
	private int heightLocation;
	private int cxLocation;
	private int cyLocation;
	private int max1Location;
	private int min1Location;
	private int diffLocation;
	private int ratioLocation;
	public GPUImageLomoFilmFilter() {
		super(vertexShaderSource, fragmentShaderSource);
	}

	private void updateImageSize() {
		final float imageWidth = GPUImage.getImageWidth();
		final float imageHeight = GPUImage.getImageHeight();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
	@Override
	public final void onInit() {
		super.onInit();
		// GPUImage must already know the image size here, since the centre and thresholds are
		// computed only in this method.
		final float imageWidth = GPUImage.getImageWidth();
		final float imageHeight = GPUImage.getImageHeight();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		widthLocation = GLES20.glGetUniformLocation(glProgId, "width");
		heightLocation = GLES20.glGetUniformLocation(glProgId, "height");
		cxLocation = GLES20.glGetUniformLocation(glProgId, "cx");
		cyLocation = GLES20.glGetUniformLocation(glProgId, "cy");
		max1Location = GLES20.glGetUniformLocation(glProgId, "max1");
		min1Location = GLES20.glGetUniformLocation(glProgId, "min1");
		diffLocation = GLES20.glGetUniformLocation(glProgId, "diff");
		ratioLocation = GLES20.glGetUniformLocation(glProgId, "ratio");
		// >>1 halves the truncated size to give the integer centre; odd sizes round down.
		int cxInt = ((int)imageWidth)>>1;
		int cyInt = ((int)imageHeight)>>1;
		// max1 is 1.37 times the squared centre-to-corner distance, truncated to whole pixels²;
		// min1 is 4% of it and diff is the span between them. Example 1000x800: cx=500, cy=400,
		// max1=561700, min1=22468, diff=539232.
		float max1F = (int) (((float) cxInt * cxInt + (float) cyInt * cyInt) * 1.37);
		float min1F = (float) (0.04 * (float)max1F);
		float diffF = max1F - min1F;
		// sizes and centre are passed divided by 10, squared distances divided by 100
		this.imageWidth /= 10f;
		this.imageHeight /= 10f;
		final float cxF = cxInt / 10f;
		final float cyF = cyInt / 10f;
		max1F = max1F/100.f;
		min1F = min1F/100.f;
		diffF = diffF/100.f;
		// wyf ends up as the shorter side over the longer, 0.8 for 1000x800, and is sent as ratio.
		final float wy2 = this.imageWidth/this.imageHeight;
		final float wy3 = this.imageHeight/this.imageWidth;
		float wyf = 1.f;
		if(this.imageWidth > this.imageHeight){
			wyf = wy3;
		}else{
			wyf = wy2;
		}
		// The uniforms are set once here, using the locations found above; later frames reuse
		// them.
		setFloat(widthLocation, this.imageWidth);
		setFloat(heightLocation, this.imageHeight);
		setFloat(cxLocation, cxF);
		setFloat(cyLocation, cyF);
		setFloat(max1Location, max1F);
		setFloat(min1Location,min1F);
		setFloat(diffLocation, diffF);
		setFloat(ratioLocation, wyf);
	}
}
