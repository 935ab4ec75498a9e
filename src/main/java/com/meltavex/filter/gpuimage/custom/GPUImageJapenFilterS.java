/*
 * Recolours the image through a 512x512 lookup texture decoded from a drawable resource.
 * loadTextures pairs the caller's input texture with the lookup texture, onInit finds the lookup
 * sampler's uniform and marks the filter ready, and onDraw binds both textures to units 0 and 1
 * and draws a quad. In the shader, red and green pick an 8x8 block of texels and blue picks the
 * texel inside it. Two neighbouring entries are read and mixed to cover the low bits the table
 * drops. onInit must have run before onDraw draws anything.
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

/********************************************************************
	purpose:	recolor the image by looking each pixel up in a mapping texture
*********************************************************************/
public class GPUImageJapenFilterS extends  GPUImageFilter{
	/**
	 * Same pass-through vertex stage: position unchanged, texture coordinate forwarded as a
	 * varying.
	 */
	private static String vertexShaderSource = "attribute vec4 position; \nattribute vec4 inputTextureCoordinate; \nvarying vec2 textureCoordinate; \nvoid main()   \n{ \ngl_Position = position; \ntextureCoordinate = inputTextureCoordinate.xy;\n}";
	/**
	 * Each channel is rounded to 0..255 and split into a level c/4 (0..63) and a remainder c%4.
	 * Texel i = red level*8 + blue level/8 and j = green level*8 + blue level%8, so 64 levels
	 * times 8 fill 512 texels per axis; the second sample uses the next level of each channel,
	 * held at 63 at the top. Example r=130, g=70, b=200: levels 32, 17, 50 and remainders 2, 2, 0
	 * give i=262, j=138, ii=270, jj=147. The +0.5 hits texel centres, and each output channel
	 * mixes the two samples by its own remainder, here red = color1/3 + 2*color2/3.
	 */
	private static String fragmentShaderSource = "precision highp float; \n" +
			"varying vec2 textureCoordinate;  \n" +
			"uniform sampler2D mappingTexture;  \n" +
			"uniform sampler2D inputImageTexture; \n" +
			"void main()             \n" +
			"{            \n" +
			" float org_b; \n" +
			"vec4  imageColor = texture2D(inputImageTexture, textureCoordinate); \n" +
			"int r,g,b; \n" +
			"r = int(imageColor.r*255.0+0.5); \n" +
			"g = int(imageColor.g*255.0+0.5); \n" +
			"b = int(imageColor.b*255.0+0.5); \n" +
			"org_b = float(b)/255.0; \n" +
			"int i,j; \n" +
			"int ii,jj; \n" +
			"int rl2,gl2,bh,bl2; \n" +
			"rl2 = r-(r/4)*4; \n" +
			"r/=4; \n" +
			"if(r<0x3f) \n" +
			"{ \n" +
				"\tii = (r+1)*8; \n" +
			"} \n" +
			"else  \n" +
			"{ \n" +
				"\tii = r*8; \n" +
			"} \n" +
			"r*=8; \n" +
			"i = r; \n" +
			" gl2 = g-(g/4)*4; \n" +
			"g/=4; \n" +
			"if(g<0x3f) \n" +
			"{ \n" +
				"\tjj = (g+1)*8; \n" +
			"} \n" +
			"else  \n" +
			"{ \n" +
				"\tjj = g*8; \n" +
			"} \n" +
			"\tg*=8; \n" +
			"j = g; \n" +
			"\tbl2 = b-(b/4)*4; \n" +
			"\tb/=4; \n" +
			"\torg_b = float(b*4)/255.0; \n" +
			"\tif(b<0x3f) \n" +
			"\t{ \n" +
				"\t\tbh = b+1; \n" +
				"\t\tii += (bh/8); \n" +
				"\t\tjj+=(bh-(bh/8)*8); \n" +
			"\t} \n" +
			"\telse{ \n" +
				"\t\tii+=(b/8); \n" +
				"\t\tjj+=(b-(b/8)*8); \n" +
			"\t} \n" +
			"\tj += (b-b/8*8); \n" +
			"\ti += (b/8); \n" +
			"\torg_b = float( b/8*8+b-b/8*8)*4.0/255.0;    \n" +
			"i = i-(i/512)*512; \n" +
			"\tj = j-(j/512)*512; \n" +
			"\tii = ii-(ii/512)*512; \n" +
			"\tjj = jj-(jj/512)*512; \n" +
			"\tvec4 color1 = texture2D(mappingTexture,vec2((float(i)+0.5)/512.0,(float(j)+0.5)/512.0)); \n" +
			"\tvec4 color2 = texture2D(mappingTexture,vec2((float(ii)+0.5)/512.0,(float(jj)+0.5)/512.0)); \n" +
			"\tfloat rr = (color1.r*(3.0-float(rl2))/3.0 + color2.r*float(rl2)/3.0); \n" +
			"\tfloat gg = (color1.g*(3.0-float(gl2))/3.0 + color2.g*float(gl2)/3.0); \n" +
			"\tfloat bb = (color1.b*(3.0-float(bl2))/3.0 + color2.b*float(bl2)/3.0); \n" +
			"   org_b = color1.b;        \n" +
			"  gl_FragColor = vec4(rr,gg,bb,1.0);  \n}        \n";
	/**
	 * Sampler location of mappingTexture in the linked program; valid only after onInit.
	 */
	private int mappingTextureLocation;
	/**
	 * Set by onInit; until then onDraw returns without binding or drawing.
	 */
	private boolean isInitialized = false;
	/**
	 * Decoded lookup image, kept across loadTextures calls and decoded again only when absent or
	 * recycled.
	 */
	private Bitmap mappingBitmap;
	public GPUImageJapenFilterS() {
		super(vertexShaderSource, fragmentShaderSource);
	}
	
	@Override
	public final void onInit() {
		super.onInit();
		// Needs glProgId from the base onInit, so this must follow super.onInit().
		mappingTextureLocation = GLES20.glGetUniformLocation(glProgId, "mappingTexture");
		isInitialized = true;
	}

	@Override
	public final void onDraw(int[] textures, final FloatBuffer cubeBuffer,
                          final FloatBuffer textureBuffer) {
		// The program is made current and queued tasks run before the ready check, so queued work
		// still executes on frames that draw nothing.
		GLES20.glUseProgram(glProgId);
		runPendingOnDrawTasks();
		if(!isInitialized){
			return;
		}
		// Each buffer is rewound because the attribute pointer reads from its current position;
		// both attributes take 2 floats per vertex.
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(glAttribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
		// An entry of -1 is skipped, leaving that unit with whatever was bound before; the input
		// goes to unit 0 and the lookup to unit 1, matching the sampler indices passed to
		// glUniform1i.
		if(textures[0] != -1){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			GLES20.glUniform1i(glUniformTexture, 0);
		}
		if(textures[1] != -1){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
			GLES20.glUniform1i(mappingTextureLocation, 1);
		}
		// Four vertices in a strip form the quad covering the target.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(glAttribPosition);
		GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
		// This unbinds only the unit left active, which is unit 1 after a draw that bound the
		// lookup texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);


	}

	/**
	 * Returns {input texture, lookup texture} in the order onDraw reads them; index 0 is the
	 * caller's id unchanged.
	 */
	@Override
	public final int [] loadTextures(int inputTextureId, Context context) {
		int [] textures = new int [2];
		GLES20.glGenTextures(2, textures, 0);
		textures[0] = inputTextureId;
		// Decoding happens only when the bitmap is missing or recycled, so repeated calls reuse
		// the same bitmap.
		if(mappingBitmap == null || mappingBitmap.isRecycled()){
			mappingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weimei);
		}
		textures[1] = -1;
		// The lookup texture id comes from OpenGlUtils.loadTexture, called with -1 as its texture
		// argument.
		textures[1] = OpenGlUtils.loadTexture(mappingBitmap, textures[1], true);
		return textures;
	}
	
}
