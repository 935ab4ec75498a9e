package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

public class OpenGlUtils {

    private static int noTextureId = -1;

    /**
     * Returns a value in [paramFloat1, paramFloat2) because Math.random() is in [0, 1). For
     * example, (2, 4) with a random value of 0.5 gives 3.
     */
    private static float randomInRange(float paramFloat1, float paramFloat2)
    {
      return (float)Math.random() * (paramFloat2 - paramFloat1) + paramFloat1;
    }

    private static int loadTexture(Bitmap paramBitmap, int paramInt)
    {
        return loadTexture(paramBitmap, paramInt, true);
    }

    /**
     * A paramInt of -1 creates a new texture; any other value is taken as an existing texture id
     * whose image is replaced. Returns the texture id. When paramBoolean is true the bitmap is
     * recycled after upload, so the caller must not use it again.
     */
    public static int loadTexture(Bitmap paramBitmap, int paramInt, boolean paramBoolean)
    {
        int[] arrayOfInt1 = new int[1];
        if (paramInt == -1)
        {
            GLES20.glGenTextures(1, arrayOfInt1, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, arrayOfInt1[0]);
            // 3553 is GL_TEXTURE_2D. Min and mag filters are set to linear with no mipmaps, and
            // S/T wrap is set to clamp to edge. In GLES 2.0 a non-power-of-two bitmap is only
            // sampleable under these settings.
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10242, 33071.0F);
            GLES20.glTexParameterf(3553, 10243, 33071.0F);
            GLUtils.texImage2D(3553, 0, paramBitmap, 0);
        }
        else
        {
            // A reused texture keeps the parameters it was given when it was created. texImage2D
            // reallocates its storage at this bitmap's size.
            GLES20.glBindTexture(3553, paramInt);
            GLUtils.texImage2D(3553, 0, paramBitmap, 0);
            arrayOfInt1[0] = paramInt;
        }
        if (paramBoolean) {
            paramBitmap.recycle();
        }
        return arrayOfInt1[0];
    }

    /**
     * 编译着色器
     * @param paramString
     * @param paramInt
     * @return
     */
    private static int compileShader(String paramString, int paramInt)
    {
        int[] arrayOfInt = new int[1];

        //(step1)
        int i = GLES20.glCreateShader(paramInt);

        //(step2)
        GLES20.glShaderSource(i, paramString);

        //(step3)
        GLES20.glCompileShader(i);

        //(step4): query shader status
        GLES20.glGetShaderiv(i, 35713, arrayOfInt, 0);
        // 0 means compilation failed (35713 is GL_COMPILE_STATUS), and callers test for 0.
        int j = 0;
        if (arrayOfInt[0] == 0)
        {
            String str = "Compilation\n" + GLES20.glGetShaderInfoLog(i);
        }
        else
        {
            j = i;
        }
        return j;
    }

    /**
     * 加载program，返回一个创建好的program
     * @param paramString1
     * @param paramString2
     * @return
     */
    public static int loadProgram(String paramString1, String paramString2)
    {
        int[] arrayOfInt = new int[1];
        // 0 is returned if either shader fails to compile or the link fails (35714 is
        // GL_LINK_STATUS).
        int programId = 0;
        //编译顶点着色器
        int i = compileShader(paramString1, 35633);
        if (i == 0) {
            return programId;
        }
        //编译片段着色器
        int j = compileShader(paramString2, 35632);
        if (j == 0) {
            return programId;
        }

        //(step1)
        int k = GLES20.glCreateProgram();
        //(step2)
        GLES20.glAttachShader(k, i);
        GLES20.glAttachShader(k, j);

        //(step3)
        GLES20.glLinkProgram(k);
        GLES20.glGetProgramiv(k, 35714, arrayOfInt, 0);

        //(step4)
        if (arrayOfInt[0] > 0)
        {
            // After a successful link, deleting the shaders only flags them. The program keeps its
            // linked code, and the shaders are freed when they are detached or the program is
            // deleted.
            GLES20.glDeleteShader(i);
            GLES20.glDeleteShader(j);
            programId = k;
            return programId;

        }

        return programId;
    }

    /**
     * A paramInt of -1 allocates the texture with a full upload. Otherwise glTexSubImage2D writes
     * into the existing storage, which must already be at least width x height, so the size must
     * not grow between calls.
     */
    public static int loadBufferTexture(IntBuffer paramIntBuffer, Camera.Size paramSize, int paramInt)
    {
        int[] arrayOfInt1 = new int[1];
        if (paramInt == -1)
        {
            GLES20.glGenTextures(1, arrayOfInt1, 0);
            GLES20.glBindTexture(3553, arrayOfInt1[0]);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10242, 33071.0F);
            GLES20.glTexParameterf(3553, 10243, 33071.0F);
            // 6408/5121 are GL_RGBA/GL_UNSIGNED_BYTE. The buffer must hold width*height ints, with
            // 4 bytes per pixel.
            GLES20.glTexImage2D(3553, 0, 6408, paramSize.width, paramSize.height, 0, 6408, 5121, paramIntBuffer);
        }
        else
        {
            GLES20.glBindTexture(3553, paramInt);
            //先使用glTeximage2D初始化一个纹理，然后使用glTexSubImage2D更新一个或几个像素。
            GLES20.glTexSubImage2D(3553, 0, 0, 0, paramSize.width, paramSize.height, 6408, 5121, paramIntBuffer);
            arrayOfInt1[0] = paramInt;
        }
        return arrayOfInt1[0];
    }

    private static int bufferToTexture(IntBuffer paramIntBuffer, Camera.Size paramSize, int paramInt)
    {
        // array() needs a heap buffer with an accessible array. A direct or read-only buffer
        // throws here.
        Bitmap bitmap = Bitmap.createBitmap(paramIntBuffer.array(), paramSize.width, paramSize.height, Bitmap.Config.ARGB_8888);
        return loadTexture(bitmap, paramInt, true);
    }
}
