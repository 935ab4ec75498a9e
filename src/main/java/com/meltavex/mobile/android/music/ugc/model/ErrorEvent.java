/*
 * Carries an error type and a message, both set in the constructor and read through the two public
 * getters; AudioModel.onPlayError forwards such a value to its observer. The private constants
 * pair each code with a Chinese message, in bands of 1000 for network and download, 2000 for
 * playing and recording, and 3000 for files. The class never checks that errorType is one of these
 * codes.
 */
package com.meltavex.mobile.android.music.ugc.model;

public class ErrorEvent
{
    private static int CODE_NO_NETWORK = 1000;

    private static String MESSAGE_NO_NETWORK = "当前无网络";

    private static int CODE_DOWNLOAD_FAILED = 1001;

    private static String MESSAGE_DOWNLOAD_FAILED = "系统下载失败";

    private static int CODE_PLAY_FAILED = 2000;

    private static String MESSAGE_PLAY_FAILED = "系统播放出错";

    private static int CODE_RECORD_FAILED = 2001;

    private static String MESSAGE_RECORD_FAILED = "系统录制错误";

    private static int CODE_FILE_CREATE_FAILED = 3000;

    private static String MESSAGE_FILE_CREATE_FAILED = "文件创建失败";

    private static int CODE_FILE_OPEN_FAILED = 3001;

    private static String MESSAGE_FILE_OPEN_FAILED = "文件打开失败";

    private static int CODE_FILE_READ_FAILED = 3002;

    private static String MESSAGE_FILE_READ_FAILED = "文件读取失败";

    private static int CODE_FILE_WRITE_FAILED = 3003; 

    private static String MESSAGE_FILE_WRITE_FAILED = "文件写入错误";

    private int errorType;

    private String message;

    public ErrorEvent(int errorType, String message)
    {
        this.message = message;
        this.errorType = errorType;
    }

    private void setErrorType(int errorType)
    {
        this.errorType = errorType;
    }
    
    public int getErrorType()
    {
        return errorType;
    }

    private void setMessage(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }
}
