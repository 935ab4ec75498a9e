/*
 * Renders a GLSurfaceView.Renderer into an offscreen EGL pbuffer of a fixed width and height and
 * reads the result back as a Bitmap. The constructor sets up the display, an 8-bit RGBA config
 * with zero depth and stencil, a context and the pbuffer, makes them current on the calling
 * thread, and records that thread's name. setRenderer and getBitmap only do GL work when called
 * from a thread with that same name. The expected order is construct, setRenderer, getBitmap and
 * then release, all on one thread.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class PixelBuffer {
    private static String TAG = "PixelBuffer";

    private int width;
    private int height;
    private Bitmap resultBitmap;
    private GLSurfaceView.Renderer renderer;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;
    private EGLConfig[] configs;
    private GL10 gl;
    private String threadName;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;

        int[] version = new int[2];
        // The pbuffer surface is created from these attributes, so it is exactly width by height,
        // which readPixelsToBitmap relies on when it reads the whole area.
        int[] attribList = new int[] { EGL10.EGL_WIDTH, this.width,
                EGL10.EGL_HEIGHT, this.height, EGL10.EGL_NONE };

        // No error checking performed, minimum required code to elucidate logic
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);
        int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE };

        //2.eglChooseConfig: 输入期望的配置，返回device支持的最为接近的configs。指定值为EGL_DONT_CARE的EGL配置特性可以忽略

        int[] value = new int[1];
        // Passing a null array of size 0 makes eglChooseConfig only report the number of matching
        // configs in value; the second call then fills an array of exactly that size.
        egl.eglChooseConfig(display, attributes, null, 0, value);
        int configsCount = value[0];

        configs = new EGLConfig[configsCount];

        egl.eglChooseConfig(display, attributes, this.configs, configsCount, value);

        // The first matching config is used for both the context and the pbuffer, which keeps the
        // two compatible.
        config = configs[0];

        int[] attrib_list = new int[] { 12440, 2, EGL10.EGL_NONE };
        context = egl.eglCreateContext(display, config,
                EGL10.EGL_NO_CONTEXT, attrib_list);

        // Offscreen pbuffer surface of the requested size
        surface = egl.eglCreatePbufferSurface(display, config, attribList);

        //5.eglMakeCurrent: 通过指定draw/read surface 和context, 从而让context和surface绑定起来。用以渲染工作。EGL_NO_CONTEXT 表示解除当前context和draw/read
        egl.eglMakeCurrent(display, surface, surface, context);
        gl = (GL10) context.getGL();

        // Threads are later matched by this name, not by identity, in both setRenderer and
        // getBitmap.
        threadName = Thread.currentThread().getName();
    }

    private int getConfigAttrib(EGLConfig config, int attribute) {
        int[] value = new int[1];
        // Returns 0 when the query fails, so a 0 can mean either a zero-sized attribute or a
        // failed lookup.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }

    private EGLConfig chooseConfig() {
        //1. int[] attrib_list
        int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE };

        //2.eglChooseConfig: 输入期望的配置，返回device支持的最为接近的configs。指定值为EGL_DONT_CARE的EGL配置特性可以忽略

        int[] value = new int[1];
        egl.eglChooseConfig(display, attributes, null, 0, value);
        int configsCount = value[0];

        configs = new EGLConfig[configsCount];

        egl.eglChooseConfig(display, attributes, this.configs, configsCount, value);

        return configs[0];
    }

    private void printConfigs() {
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(config, EGL10.EGL_DEPTH_SIZE);
            int s = getConfigAttrib(config, EGL10.EGL_STENCIL_SIZE);
            int r = getConfigAttrib(config, EGL10.EGL_RED_SIZE);
            int g = getConfigAttrib(config, EGL10.EGL_GREEN_SIZE);
            int b = getConfigAttrib(config, EGL10.EGL_BLUE_SIZE);
            int a = getConfigAttrib(config, EGL10.EGL_ALPHA_SIZE);
            String rgba = "    <d,s,r,g,b,a> = <"
                    + d + "," + s + "," + r + ","
                    + g + "," + b + "," + a + ">";
        }
    }

    /**
     * Reads the whole pbuffer as RGBA bytes into an int array, flips it vertically into a second
     * array and stores the result in resultBitmap.
     */
    private void readPixelsToBitmap() {
        int bitmapBuffer[] = new int[width * height];
        int bitmapSource[] = new int[width * height];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);

        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
        int offset1, offset2;
        //翻转图像，将底端置为顶端
        for (int i = 0; i < height; i++) {
            // glReadPixels returns rows starting at the bottom of the image, so row i goes to row
            // height-1-i; with height 3, row 0 goes to row 2, row 1 stays, and row 2 goes to row
            // 0.
            offset1 = i * width;
            offset2 = (height - i - 1) * width;
            for (int j = 0; j < width; j++) {
                bitmapSource[offset2 + j] = bitmapBuffer[offset1 + j];
            }
        }
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer copies raw bytes unchanged, so the RGBA byte order from
        // glReadPixels is what the ARGB_8888 bitmap holds in memory.
        resultBitmap.copyPixelsFromBuffer(IntBuffer.wrap(bitmapSource));
    }



    /**
     * 在调用getBitmap的线程与创建画布的线程相同的情况下才能正确返回Bitmap
     * */



    public final Bitmap getBitmap() {
        String currentThreadName = Thread.currentThread().getName();
        // Returns null when no renderer is set or the caller is on another thread, since drawing
        // there would not use this context.
        if (renderer == null || !currentThreadName.equals(threadName)) {
            //所要求的线程不是当前线程
            return null;
        }
        renderer.onDrawFrame(gl);
        // the frame is drawn twice before the pixels are read
        renderer.onDrawFrame(gl);
        this.readPixelsToBitmap();
        return resultBitmap;
    }

    public final void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        String currentThreadName = Thread.currentThread().getName();
        // On any other thread the renderer is only stored; onSurfaceCreated and onSurfaceChanged
        // are not run for it here, and getBitmap does not run them either.
        if (currentThreadName.equals(threadName)) {
            renderer.onSurfaceCreated(gl, config);
            renderer.onSurfaceChanged(gl, width, height);
        }
    }

    public final void release() {
        // Requires a renderer to have been set, as it draws two more frames before teardown.
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        // The context is unbound from the surfaces first, then the surface and context are
        // destroyed and the display terminated, so this object cannot render again afterwards.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }

    private static boolean initialized;
}
