package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

public class OpenGlUtils {

    private static int noTextureId = -1;

    /**
     * Returns a value in [min, max) because Math.random() is in [0, 1). For
     * example, (2, 4) with a random value of 0.5 gives 3.
     */
    private static float randomInRange(float min, float max)
    {
      return (float)Math.random() * (max - min) + min;
    }

    private static int loadTexture(Bitmap bitmap, int textureId)
    {
        return loadTexture(bitmap, textureId, true);
    }

    /**
     * A textureId of -1 creates a new texture; any other value is taken as an existing texture id
     * whose image is replaced. Returns the texture id. When recycleBitmap is true the bitmap is
     * recycled after upload, so the caller must not use it again.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycleBitmap)
    {
        int[] textures = new int[1];
        if (textureId == -1)
        {
            GLES20.glGenTextures(1, textures, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Min and mag filters are set to linear with no mipmaps, and S/T wrap is set to clamp to edge. In GLES 2.0 a non-power-of-two bitmap is only
            // sampleable under these settings.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        else
        {
            // A reused texture keeps the parameters it was given when it was created. texImage2D
            // reallocates its storage at this bitmap's size.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            textures[0] = textureId;
        }
        if (recycleBitmap) {
            bitmap.recycle();
        }
        return textures[0];
    }

    /**
     * 编译着色器
     * @param source
     * @param type
     * @return
     */
    private static int compileShader(String source, int type)
    {
        int[] status = new int[1];

        //(step1)
        int shader = GLES20.glCreateShader(type);

        //(step2)
        GLES20.glShaderSource(shader, source);

        //(step3)
        GLES20.glCompileShader(shader);

        //(step4): query shader status
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // 0 means compilation failed, and callers test for 0.
        int result = 0;
        if (status[0] == 0)
        {
            String str = "Compilation\n" + GLES20.glGetShaderInfoLog(shader);
        }
        else
        {
            result = shader;
        }
        return result;
    }

    /**
     * 加载program，返回一个创建好的program
     * @param vertexSource
     * @param fragmentSource
     * @return
     */
    public static int loadProgram(String vertexSource, String fragmentSource)
    {
        int[] status = new int[1];
        // 0 is returned if either shader fails to compile or the link fails (35714 is
        // GL_LINK_STATUS).
        int programId = 0;
        //编译顶点着色器
        int vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return programId;
        }
        //编译片段着色器
        int fragmentShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            return programId;
        }

        //(step1)
        int program = GLES20.glCreateProgram();
        //(step2)
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);

        //(step3)
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);

        //(step4)
        if (status[0] > 0)
        {
            // After a successful link, deleting the shaders only flags them. The program keeps its
            // linked code, and the shaders are freed when they are detached or the program is
            // deleted.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            programId = program;
            return programId;

        }

        return programId;
    }

    /**
     * A textureId of -1 allocates the texture with a full upload. Otherwise glTexSubImage2D writes
     * into the existing storage, which must already be at least width x height, so the size must
     * not grow between calls.
     */
    public static int loadBufferTexture(IntBuffer buffer, Camera.Size size, int textureId)
    {
        int[] textures = new int[1];
        if (textureId == -1)
        {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // The buffer must hold width*height ints, with 4 bytes per pixel.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        }
        else
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            //先使用glTeximage2D初始化一个纹理，然后使用glTexSubImage2D更新一个或几个像素。
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, size.width, size.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            textures[0] = textureId;
        }
        return textures[0];
    }

    private static int bufferToTexture(IntBuffer buffer, Camera.Size size, int textureId)
    {
        // array() needs a heap buffer with an accessible array. A direct or read-only buffer
        // throws here.
        Bitmap bitmap = Bitmap.createBitmap(buffer.array(), size.width, size.height, Bitmap.Config.ARGB_8888);
        return loadTexture(bitmap, textureId, true);
    }
}
