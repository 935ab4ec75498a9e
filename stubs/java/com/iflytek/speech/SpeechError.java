package com.iflytek.speech;

/** Stand-in for the iFlytek SDK's SpeechError: an error type and code with the SDK's message for it. */
public class SpeechError extends Exception {
	/** the SDK's code for a session that heard no speech */
	public static final int ERROR_NO_SPEECH = 10118;

	private final int errorType;
	private final int errorCode;

	public SpeechError(int errorType, int errorCode) {
		super(errorCode == ERROR_NO_SPEECH ? "您好像没有说话哦" : "识别出错（错误码 " + errorCode + "）");
		this.errorType = errorType;
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
