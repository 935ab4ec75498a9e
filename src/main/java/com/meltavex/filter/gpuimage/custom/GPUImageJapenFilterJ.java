/*
 * Recolours each pixel on the GPU with a fixed chain of colour steps: a brightening blend, a
 * darken blend against a constant colour, a clamp to 0..1, and a saturation cut done through an
 * HSV round trip. The Java class only hands its two shader sources to the base filter, which
 * compiles and draws them. It adds no uniforms or per-frame state, so the look cannot be tuned at
 * run time.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFilter;

public class GPUImageJapenFilterJ extends GPUImageFilter{
    /**
     * Copies the vertex position through unchanged and passes the texture coordinate on to the
     * fragment shader as a varying.
     */
    private static String vertexShaderSource = "attribute vec4 position; \nattribute vec4 inputTextureCoordinate; \nvarying vec2 textureCoordinate; \nvoid main()   \n{ \ngl_Position = position; \ntextureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * Per pixel, d = c + k*c/(1-k) equals c/(1-k), a dodge-style lift for red and green, while
     * blue's target is simply 1.0. 40% of that is mixed in, then each channel takes the min with a
     * 75/25 mix toward a constant colour, is clamped to 0..1, and has its HSV saturation scaled by
     * 0.75. Example red 0.5: d = 0.5/(1-97/255) ≈ 0.807, mix 0.3+0.323 = 0.623, constant mix
     * 0.467+0.093 = 0.560, and min keeps 0.560. Hue runs 0..360 degrees, and hsvtorgb maps sector
     * 6 back to 0, so a hue of exactly 360 still lands in a branch.
     */
    private static String fragmentShaderSource =
            "precision highp float; \nvarying vec2 textureCoordinate;  \nuniform sampler2D inputImageTexture; \n" +
            "void rgbtohsv(float r, float g, float b, out float h, out float s, out float v) {  \n" +
            "float r1=r;  \nfloat g1=g;  \nfloat b1=b;  \nh=0.0;  \ns=0.0;  \nv=0.0;  \nfloat big ,small;  \n" +
            "if(r1>g1){if(r1>b1){big=r1;}else{big=b1;}  \n}else{if(g1>b1){big=g1;}else{big=b1;}}  \n" +
            "if(r1<g1){if(r1<b1){small=r1;}else{small=b1;}  \n}else{if(g1<b1){small=g1;}else{small=b1;}}  \n" +
            "if (big == small) {  \n\th = 0.0;  \n} else if (big == r1 && g1 >= b1) {  \n" +
            "\th = 60.0 * (g1 - b1) / (big - small);  \n} else if (big == r1 && g1 < b1) {  \n" +
            "\th = 60.0 * (g1 - b1) / (big - small) + 360.0;  \n} else if (big == g1) {  \n" +
            "\th = 60.0 * (b1 - r1) / (big - small) + 120.0;  \n} else if (big == b1) {  \n" +
            "\th = 60.0 * (r1 - g1) / (big - small) + 240.0;  \n}  \n" +
            "if (big == 0.0) {  \n\ts = 0.0;  \n} else {  \n" +
            "\ts = 1.0 - small / big;  \n}  \n v = big; \n}  \n" +
            " void hsvtorgb(float h, float s, float v,out float r,out float g,out float b) {  \n\tint hi;  \n" +
            "\tfloat f, p, q, t;  \n\thi = int(h / 60.0);  \n\tif(hi==6){  \n" +
            "\t   hi=0;  \n\t}  \n\tf = h / 60.0 ;  \n\tf -= float(hi);  \n" +
            "\tp = v * (1.0 - s);  \n\tq = v * (1.0 - f * s);  \n" +
            "\tt = v * (1.0 - (1.0 - f) * s);  \n\tfloat r1,g1,b1;  \n" +
            "\tif (hi == 0) {  \n\t\tr1 = v;  \n\t\tg1 = t;  \n\t\tb1 = p;  \n\t} else if (hi == 1) {  \n" +
            "\t\tr1 = q;  \n\t\tg1 = v;  \n\t\tb1 = p;  \n\t} else if (hi == 2) {  \n" +
            "\t\tr1 = p;  \n\t\tg1 = v;  \n\t\tb1 = t;  \n\t} else if (hi == 3) {  \n" +
            "\t\tr1 = p;  \n\t\tg1 = q;  \n\t\tb1 = v;  \n\t} else if (hi == 4) {  \n" +
            "\t\tr1 = t;  \n\t\tg1 = p;  \n\t\tb1 = v;  \n\t} else if (hi == 5) {  \n" +
            "\t\tr1 = v;  \n\t\tg1 = p;  \n\t\tb1 = q;  \n\t}  \n" +
            "   r=r1;  \n   g=g1;  \n    b=b1;  \n}  \n" +
            "void main()        \n{  \n  vec4  imageColor = texture2D(inputImageTexture, textureCoordinate);  \n" +
            "   float r,g,b; \n" +
             "  r = imageColor.r; \n  g = imageColor.g;  \n  b = imageColor.b;  \n" +
             "  float d_r, d_g, d_b;  \n  d_r = r + (97.0/255.0) * r / (1.0 - (97.0/255.0));  \n" +
             "  d_g = g + (101.0/255.0) * g / (1.0 - (101.0/255.0));  \n" +
             " d_b = 1.0;  \n r = r * (1.0-0.4) + (d_r * 0.4);  \n g = g * (1.0-0.4) + (d_g * 0.4);  \n" +
             "b = b * (1.0-0.4) + (d_b* 0.4);  \n" +
             "float a_r, a_g, a_b; \n" +
             "a_r = r * (1.0-0.25) + ( (95.0/255.0)* 0.25); \n" +
             "a_g = g * (1.0-0.25) + ( (35.0/255.0)* 0.25); \n" +
             "a_b = b * (1.0-0.25) + ( (74.0/255.0)* 0.25); \n" +
             "r = min(r, a_r); \n" +
             "g = min(g, a_g); \n" +
             " b = min(b, a_b);\t  \n" +
             "r = r>1.0?1.0:r;   \n" +
             " r = r<0.0?0.0:r; \n" +
             "g = g>1.0?1.0:g; \n" +
             "g = g<0.0?0.0:g; \n" +
             " b = b>1.0?1.0:b;  \n" +
             "  b = b<0.0?0.0:b; \n" +
             "float h,s,v; \n" +
             "rgbtohsv(r,g,b,h,s,v); \n" +
             " s*=0.75; \n" +
             "hsvtorgb(h,s,v,r,g,b); \n" +
             " gl_FragColor =vec4(r,g,b,1.0); \n} \n";
    /**
     * Passes the fixed shader pair to the base filter; there are no parameters to set.
     */
    public GPUImageJapenFilterJ(){
      super(vertexShaderSource, fragmentShaderSource);
    }

    /**
     * Adds nothing to the base initialisation because the shader has no uniform besides the input
     * texture; final keeps subclasses from hooking in here.
     */
    @Override
    public final void onInit() {
        super.onInit();
    }
}
