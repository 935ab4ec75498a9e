/*
 * Smooths skin in one GPU pass: the fragment shader blends each pixel toward a tone-curve lookup,
 * using how far the pixel stands from a Gaussian-weighted local average as the blend mask. onInit
 * must run first, with a current GL context, to look up the uniforms and upload two helper
 * textures: a 16×16 tone curve filled from GPUImageNativeLibrary.gg, and a Gaussian weight table
 * whose side is sharpness. onDraw then binds the input, curve and Gaussian textures to units 0, 1
 * and 2, sends diameter and the fitted size from updateImageSize, and draws a four-vertex strip.
 * sharpness sets both the Gaussian texture size and the diameter uniform, so the two change
 * together.
 */
package com.meltavex.filter.gpuimage.custom;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.meltavex.filter.gpuimage.GPUImage;
import com.meltavex.filter.gpuimage.GPUImageFilter;
import com.meltavex.filter.gpuimage.GPUImageNativeLibrary;

import java.nio.FloatBuffer;

public class GPUImageSkinBeauty extends GPUImageFilter {
	/**
	 * Passes the vertex position straight through and hands the xy of the texture coordinate to
	 * the fragment shader; no matrix is applied.
	 */
	private static String VERTEX_SHADER = "" + 
		"attribute vec4 position; \n" +
		"attribute vec4 inputTextureCoordinate; \n" +
		"varying vec2 textureCoordinate; \n" +
		"void main()   \n" +
	    "{ \n" +
	        "gl_Position = position; \n" +
	        "textureCoordinate = inputTextureCoordinate.xy;\n" +
	    "}";
	
	
	
	/**
	 * With showOriImage at 1 the input passes through. Otherwise a Gaussian mean is taken over
	 * every third offset 0..45 per axis; the bounds are constants, as GLSL ES loops need, and the
	 * indexMin/Max tests keep only offsets inside both the window and the image. Example: diameter
	 * 20 and pt 100.5 give indexiMax 20, so rows 0,3,…,18 count; near the top, pt 5.5 gives
	 * indexiMin 5, so rows start at 6. The high-pass value orig+0.5−mean is pushed away from 0.5
	 * by three light() calls (0.6 becomes 0.75, then 1.0) and weights a blend of the original
	 * against 1 minus the curve's blue.
	 */
	private static String FRAGMENT_SHADER = "" +
		"precision highp float; \n" +
		"varying vec2 textureCoordinate; \n" +
		"uniform sampler2D inputImageTexture; \n" +
		"uniform sampler2D curveTexture; \n" +  // 色阶查找表
		"uniform sampler2D gausTexture; \n" +     // gaussian 查找表
		"uniform int  diameter; \n" +             // gaussian 直径
		"uniform float width; \n" +               // 图片宽度
		"uniform float height; \n" +              // 图片高度
		"uniform int showOriImage; \n" +
		"void light(float cover,out float dest) \n" +
	                                                    "{ \n" +
	                                                    "float c = cover; \n" +
	                                                    "dest=0.0; \n" +
	                                                    "if(c<=0.5) \n" +
	                                                    "{ \n" +
	                                                        "if(c<=0.0){ \n" +
	                                                            "dest=0.0; \n" +
	                                                        "} \n" +
	                                                        "else{ \n" +
	                                                            "dest = 1.0-(1.0-c)/2.0/c; \n" +
	                                                        "} \n" +
	                                                    "} \n" +
	                                                    "else \n" +
	                                                    "{ \n" +
	                                                        "if(c>=1.0){ \n" +
	                                                            "dest =1.0; \n" +
	                                                        "} \n" +
	                                                        "else{ \n" +
	                                                            "dest = c/2.0/(1.0-c); \n" +
	                                                        "} \n" +
	                                                    "}\n" +
	                                                    "if(dest>1.0) { \n" +
	                                                        "dest=1.0; \n" +
	                                                    "} \n" +
	                                                    "if(dest<0.0) { \n" +
	                                                        "dest = 0.0; \n" +
	                                                    "} \n" +
	                                                    "} \n" +
		"void main() \n" +
    "{ \n" +
        "float org_b; \n" +
        "vec4  imageColor = texture2D(inputImageTexture, textureCoordinate); \n" +
        "vec4  gausColor = texture2D(gausTexture,textureCoordinate); \n" +
        "vec4  curveColor = texture2D(curveTexture,textureCoordinate); \n" +
        "if(showOriImage==1) \n" +
        "{ \n" +
            "gl_FragColor =imageColor; \n" +
        "} \n" +
        "else{ \n" +
            "float R0,G0,B0; \n" +
            "float R1,G1,B1; \n" +
            "float s,t; \n" +
            "float ps,pt; \n" +
            "float radius = float(diameter/2); \n" +           // 半径
            "int iMin,iMax,jMin,jMax; \n" +
            "int indexiMin,indexiMax,indexjMin,indexjMax; \n" +
            "float new_blue,new_green,new_red; \n" +
            "float weight = 0.5; \n" +
            "float sum_w = 0.0; \n" +
            "float Ir=0.0,Ig = 0.0,Ib = 0.0; \n" +
            "float rr,gg,bb; \n" +
            "float ratio = 0.0; \n" +
            "int  s_r,t_r; \n" +
            "int  s_g,t_g; \n" +
            "int  s_b,t_b; \n" +
            "vec4 cData; \n" +
            "int temp; \n" +
            "t = textureCoordinate.t; \n" +
            "s = textureCoordinate.s; \n" +
            "pt = t*height; \n" +                     // i
            "ps = s*width; \n" +                      // j
            "R0 = imageColor.r; \n" +
            "G0 = imageColor.g; \n" +
            "B0 = imageColor.b; \n" +
            "R0 = R0>1.0?1.0:R0; \n" +
            "G0 = G0>1.0?1.0:G0; \n" +
            "B0 = B0>1.0?1.0:B0; \n" +
            "iMin = int(max(pt-radius,0.0)); \n" +
            "iMax = int(min(pt+radius,height)); \n" +
            "jMin = int(max(ps-radius,0.0)); \n" +
            "jMax = int(min(ps+radius,width)); \n" + 	  //iMin,iMax在图像中的位置
            "indexiMin = iMin - int(pt) + int(radius); \n" +
            "indexiMax = iMax - int(pt) + int(radius); \n" +
            "indexjMin = jMin - int(ps) + int(radius); \n" +
            "indexjMax = jMax - int(ps) + int(radius); \n" + 	//在高斯图像中的位置
            "int i,j; \n" +
            "vec4 neighborColor; \n" +
            "vec4 gData; \n" +
            "float tx,ty; \n" +
            "float ix,iy; \n" +
            "for(i = 0;i<=45;i+=3) \n" +
            "{ \n" +
                " if(!(i<indexiMin||i>indexiMax)){\n" +
                "for(j = 0;j<=45;j+=3) \n" +
                "{ \n" +
                    "if(!(j<indexjMin||j>indexjMax)){\n" +
                        "ix=(ps+float(j)-radius+0.5)/width; \n" +        // 需要确定关系，即距离关系，每个像素点的宽度为1
                        "iy=(pt+float(i)-radius+0.5)/height; \n" +
                        "neighborColor = texture2D(inputImageTexture,vec2(ix,iy)); \n" +
                        "R1 = neighborColor.r; \n" +
                        "G1 = neighborColor.g; \n" +
                        "B1 = neighborColor.b; \n" +
                        "tx = (float(i)+0.5)/float(diameter); \n" +          // 由距离关系得，tx不可能为0
                        "ty = (float(j)+0.5)/float(diameter); \n" +
                        "gData = texture2D(gausTexture,vec2(ty,tx)); \n" +		// 由距离关系得，ty不可能为0
                        "weight  = (gData.g*255.0) * 256.0 + (gData.b*255.0); \n" +
                        "weight /= 1000.0; \n" +
                        "sum_w += weight; \n" +
                        "Ir+=(R1*weight); \n" +
                        "Ig+=(G1*weight); \n" +
                        "Ib+=(B1*weight); \n" +
                    "}\n" +
                "} \n" +
                "}\n" +
            "} \n" +
            "Ir = Ir/sum_w; \n" +
            "Ig = Ig/sum_w; \n" +
            "Ib = Ib/sum_w; \n" +
            "Ir = (Ir>1.0?1.0:Ir); \n" +
            "Ig = (Ig>1.0?1.0:Ig); \n" +
            "Ib = (Ib>1.0?1.0:Ib); \n" +
            "new_red   = R0+0.5-Ir; \n" +
            "new_green = G0+0.5-Ig; \n" +
            "new_blue  = B0+0.5-Ib; \n" +
            "light(new_red,new_red); \n" +
            "light(new_red,new_red); \n" +
            "light(new_red,new_red); \n" +
            "light(new_green,new_green); \n" +
            "light(new_green,new_green); \n" +
            "light(new_green,new_green); \n" +
            "light(new_blue,new_blue); \n" +
            "light(new_blue,new_blue); \n" +
            "light(new_blue,new_blue); \n" +
            "temp = int(R0*255.0); \n" +
            "t_r = temp/16; \n" +
            "s_r = temp - t_r*16; \n" +
            "temp = int(G0*255.0); \n" +
            "t_g = temp/16; \n" +
            "s_g = temp - t_g*16; \n" +
            "temp = int(B0*255.0); \n" +
            "t_b = temp/16; \n" +
            "s_b = temp - t_b*16; \n" +
            "cData = texture2D(curveTexture,vec2((float(s_r)+0.5)/16.0,(float(t_r)+0.5)/16.0)); \n" +
            "rr = (1.0-cData.b)*(1.0-new_red)+R0*new_red;  \n" +
            "cData = texture2D(curveTexture,vec2((float(s_g)+0.5)/16.0,(float(t_g)+0.5)/16.0)); \n" +
            "gg = (1.0-cData.b)*(1.0-new_green)+G0*new_green;  \n" +
            "cData = texture2D(curveTexture,vec2((float(s_b)+0.5)/16.0,(float(t_b)+0.5)/16.0)); \n" +
            "bb = (1.0-cData.b)*(1.0-new_blue)+B0*new_blue; \n" +
            "rr = rr>1.0?1.0:rr; \n" +
            "rr = rr<0.0?0.0:rr; \n" +
            "gg = gg>1.0?1.0:gg; \n" +
            "gg = gg<0.0?0.0:gg; \n" +
            "bb = bb>1.0?1.0:bb; \n" +
            "bb = bb<0.0?0.0:bb; \n" +
            "ratio = 1.5; \n" +
            " temp = int(rr*255.0); \n" +
            " t_r = temp/16; \n" +
            " s_r = temp - t_r*16; \n" +
            " temp = int(gg*255.0); \n" +
            " t_g = temp/16; \n" +
            " s_g = temp - t_g*16; \n" +
            " temp = int(bb*255.0); \n" +
            " t_b = temp/16; \n" +
            "s_b = temp - t_b*16; \n" +
            " cData = texture2D(curveTexture,vec2((float(s_r)+0.5)/16.0,(float(t_r)+0.5)/16.0)); \n" +
            " rr = rr*(1.0-ratio) + (1.0-cData.b)*ratio;   \n" +
            " cData = texture2D(curveTexture,vec2((float(s_g)+0.5)/16.0,(float(t_g)+0.5)/16.0)); \n" +
            "  gg = gg*(1.0-ratio) +  (1.0-cData.b)*ratio;   \n" +
            " cData = texture2D(curveTexture,vec2((float(s_b)+0.5)/16.0,(float(t_b)+0.5)/16.0)); \n" +
            " bb = bb*(1.0-ratio) +  (1.0-cData.b)*ratio;   \n" +
            "rr = rr>1.0?1.0:rr; \n" +
            "rr = rr<0.0?0.0:rr; \n" +
            "gg = gg>1.0?1.0:gg; \n" +
            "gg = gg<0.0?0.0:gg; \n" +
            "bb = bb>1.0?1.0:bb; \n" +
            "bb = bb<0.0?0.0:bb; \n" +
            "gl_FragColor = vec4(rr,gg,bb,1.0); \n" +
        "} \n" +
    "}";
    /**
     * Out-parameter for glGenTextures; slot 0 becomes curveTextureId, which onDraw binds to
     * texture unit 1.
     */
    private int[] curveTextureHandles = new int[1];
    private int curveTextureId;
    private int curveTextureLocation;
    /**
     * Same for the Gaussian weight texture, bound to unit 2 in onDraw.
     */
    private int[] gausTextureHandles = new int[1];
    private int gausTextureId;
    private int gausTextureLocation;
    /**
     * Side in texels of the Gaussian texture and value of the diameter uniform; both places
     * truncate to int, so 20.7 acts as 20. Half of it, by integer division, is the blur radius.
     */
    private float sharpness = 20.0f;
    private int diameterLocation;
    private int showOriImageLocation;
    private int widthLocation;
    private int unusedLocation;
    private int heightLocation;
    /**
     * Fitted image size in pixels from updateImageSize, sent as the width and height uniforms that
     * turn texture coordinates into pixel positions.
     */
    private float imageWidth;
    private float imageHeight;
    private static final String TAG = "GPUImageSkinBeauty";
	
	/**
	 * Gives a 20-texel Gaussian window, the same as the sharpness field's initial value.
	 */
	public GPUImageSkinBeauty() {
		this(20.0f);
	}
	
	/**
	 * Both shader sources go to GPUImageFilter, whose onInit builds the program that glProgId
	 * names.
	 */
	private GPUImageSkinBeauty(float sharpness){
		super(VERTEX_SHADER,FRAGMENT_SHADER);
	}
	
	/**
	 * Rebuilds the Gaussian texture in place at the new size; it makes GL calls, so it needs the
	 * GL thread and a texture id from onInit. onDraw reads sharpness for diameter every frame, so
	 * the next draw uses the matching window.
	 */
	private void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        this.uploadGaussianTexture(this.gausTextureId);
    }
    
    /**
     * Fills the given texture with the same 16×16 tone curve that onInit builds.
     */
    private static void uploadCurveTexture(final int curveTextureId) {
        // Minification is GL_NEAREST, magnification is GL_LINEAR, and both
        // wrap axes are GL_CLAMP_TO_EDGE, so lookups at the edge never wrap to the far side.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTextureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        final float[] gg = new float[256];
        // gg fills all 256 slots from the two fixed arguments; each value is then scaled to
        // 0..255.
        GPUImageNativeLibrary.gg(gg, 0.5019608f, 0.5764706f);
        final Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 256; ++i) {
            // Adding 0.5 before truncating rounds to nearest: 0.3 gives 76.5 + 0.5 = 77.
            final int level = (int)(gg[i] * 255.0f + 0.5);
            // Entry i goes to column i%16, row i/16, with the level in blue. The shader splits an
            // 8-bit channel the same way: 127 gives row 7, column 15, sampled at ((15+0.5)/16,
            // (7+0.5)/16), reading back entry 7*16+15 = 127.
            bitmap.setPixel(i % 16, i / 16, Color.argb(255, 255, 255, level));
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels into the texture, so the bitmap can be released
        // here.
        bitmap.recycle();
        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    
    /**
     * Builds a sharpness×sharpness table of Gaussian weights centred on (radius, radius) with
     * sigma radius/3, so the window spans three sigma each way. With sharpness 20: radius 10,
     * sigma ≈ 3.33; the centre stores 1000, the edge midpoint (0,10) stores int(exp(−4.5)·1000) =
     * 11, and a corner rounds down to 0.
     */
    private void uploadGaussianTexture(final int gausTextureId) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gausTextureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The cast binds before the division, so 21 gives radius 10, matching the shader's
        // float(diameter/2).
        final int radius = (int)this.sharpness / 2;
        final float sigma = radius / 3.0f;
        // A sharpness below 1 gives a zero size, which Bitmap.createBitmap rejects with an
        // IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap((int)this.sharpness, (int)this.sharpness, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < (int)this.sharpness; ++i) {
            for (int j = 0; j < (int)this.sharpness; ++j) {
                // weight scaled by 1000, stored in the green (high byte) and blue (low byte) channels
                final int weight = (int)(Math.exp(((radius - i) * (radius - i) + (radius - j) * (radius - j)) * -1.0f / (2.0f * sigma * sigma)) * 1000.0);
                // Color.green and Color.blue take bits 8–15 and 0–7, splitting the weight into a
                // high and a low byte; the shader rebuilds green·255·256 + blue·255 and divides by
                // 1000. Example: 1000 gives green 3, blue 232, then 3·256+232 = 1000, weight 1.0.
                final int red = Color.red(weight);
                final int green = Color.green(weight);
                final int blue = Color.blue(weight);
                final int alpha = Color.alpha(weight);
                // Red and alpha are 255 in every texel and the shader reads only green and blue.
                // The shader samples at (j, i) while this writes (i, j); the weight is symmetric
                // in i and j, so both read the same value.
                bitmap.setPixel(i, j, Color.argb(255, 255, green, blue));
                
                final int pixel = bitmap.getPixel(i, j);
            }
        }
        // Uploads the table at level 0; no mipmaps are made, matching the GL_NEAREST minification
        // filter.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    
    /**
     * Generates both texture ids and fills them, the curve inline and the Gaussian through
     * uploadGaussianTexture; onInit runs the same steps.
     */
    private void initTextures() {
        GLES20.glGenTextures(1, this.curveTextureHandles, 0);
        GLES20.glGenTextures(1, this.gausTextureHandles, 0);
        this.curveTextureId = this.curveTextureHandles[0];
        this.gausTextureId = this.gausTextureHandles[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.curveTextureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        final float[] gg = new float[256];
        GPUImageNativeLibrary.gg(gg, 0.5019608f, 0.5764706f);
        final Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 256; ++i) {
            final int level = (int)(gg[i] * 255.0f + 0.5);
            bitmap.setPixel(i % 16, i / 16, Color.argb(255, 255, 255, level));
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Goes last because it binds gausTextureId, set above.
        this.uploadGaussianTexture(this.gausTextureId);
    }
    
    /**
     * Fits the source image inside the output frame, keeping its aspect ratio: the axis with the
     * larger image-to-frame ratio fills the frame and the other is divided by that same ratio.
     * Example: a 4000×3000 image in a 1080×1920 frame gives ratios 3.70 and 1.56, so w = 1080 and
     * h = 3000/3.70 ≈ 810.
     */
    private void updateImageSize() {
        final int frameWidth = this.outputWidth;
        final int frameHeight = this.outputHeight;
        // These locals hold the source image size from GPUImage's static getters; frameWidth and
        // frameHeight hold this filter's output size.
        final float outputWidth = GPUImage.getImageWidth();
        final float outputHeight = GPUImage.getImageHeight();
        // 1.0f makes the division floating point, so a zero frame size yields an infinite ratio
        // instead of an exception.
        final float widthRatio = 1.0f * outputWidth / frameWidth;
        final float heightRatio = 1.0f * outputHeight / frameHeight;
        float w;
        float h;
        if (widthRatio > heightRatio) {
            w = (float)frameWidth;
            h = outputHeight / widthRatio;
        }
        else {
            h = (float)frameHeight;
            w = outputWidth / heightRatio;
        }
        this.imageWidth = w;
        this.imageHeight = h;
    }
	
	@Override
	public final void onInit() {
		super.onInit();  //初始化程序地址，顶点，材质
		 // Uniform lookups need glProgId, which super.onInit sets, so they must follow it; a name
		 // the linked shader lacks returns -1, and glUniform calls with -1 have no effect.
		 this.gausTextureLocation = GLES20.glGetUniformLocation(glProgId, "gausTexture");
	     this.curveTextureLocation = GLES20.glGetUniformLocation(glProgId, "curveTexture");
	     this.showOriImageLocation = GLES20.glGetUniformLocation(glProgId, "showOriImage");
	     this.diameterLocation = GLES20.glGetUniformLocation(glProgId, "diameter");
	     this.widthLocation = GLES20.glGetUniformLocation(glProgId, "width");
	     this.heightLocation = GLES20.glGetUniformLocation(glProgId, "height"); 

	     // Same texture setup as initTextures: both ids are generated, then the curve texture is
	     // filled with gg's 256 levels.
	     GLES20.glGenTextures(1, this.curveTextureHandles, 0);
	     GLES20.glGenTextures(1, this.gausTextureHandles, 0);
	     this.curveTextureId = this.curveTextureHandles[0];
	     this.gausTextureId = this.gausTextureHandles[0];
	     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.curveTextureId);//绑定纹理
	     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
	     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
	     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	     final float[] gg = new float[256];
	     GPUImageNativeLibrary.gg(gg, 0.5019608f, 0.5764706f);
	     final Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
	     for (int i = 0; i < 256; ++i) {
	         final int level = (int)(gg[i] * 255.0f + 0.5);  //四舍五入加灰度
	         bitmap.setPixel(i % 16, i / 16, Color.argb(255, 255, 255, level)); //新建十六位图
	     }
	     GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	     bitmap.recycle();
	     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	     // Needs gausTextureId from above and reads sharpness for the table size.
	     this.uploadGaussianTexture(this.gausTextureId);
	}

	@Override
	public final void onDraw(int textureId,FloatBuffer floatBuffer,FloatBuffer floatBuffer2) {
		// The program must be current before the pending tasks and glUniform calls, since uniforms
		// apply to the current program.
		GLES20.glUseProgram(glProgId);
		runPendingOnDrawTasks();
        // Must equal the Gaussian texture side, so tx = (i+0.5)/diameter lands on texel centres.
        GLES20.glUniform1i(this.diameterLocation,(int)(this.sharpness));
        // Set to 0 every frame, so the shader always takes the smoothing branch.
        GLES20.glUniform1i(this.showOriImageLocation, 0);
        // Recomputed each frame, so a changed image or output size takes effect without
        // reinitialising.
        this.updateImageSize();
        this.setFloat(this.widthLocation, this.imageWidth);
        this.setFloat(this.heightLocation, this.imageHeight);
        // The curve and Gaussian tables sit on units 1 and 2, leaving unit 0 for the input image;
        // each sampler uniform gets the unit number, not the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.curveTextureId);
        GLES20.glUniform1i(this.curveTextureLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2); 
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.gausTextureId);
        GLES20.glUniform1i(this.gausTextureLocation, 2);
        floatBuffer.position(0);
        // Each vertex attribute takes two floats per vertex with stride 0,
        // meaning the buffers are tightly packed. Position 0 is set first so reading starts at the
        // first vertex.
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        floatBuffer2.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, floatBuffer2);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        // With -1, unit 0 keeps whatever was bound before and the active unit stays 2.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        // As a triangle strip, 4 vertices draw the full-screen quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The final unbind clears only the active unit: unit 0 if an input was bound, otherwise
        // unit 2.
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
	}
	

}
