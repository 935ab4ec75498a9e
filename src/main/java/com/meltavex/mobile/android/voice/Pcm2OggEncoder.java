package com.meltavex.mobile.android.voice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valleto.utils.Encoder;

/**
 * pcm转ogg格式的编码器 保存PCM数据有两种方式
 * 1.保存到文件中，即录音结束后将数据写进文件 2.不保存到文件中，通过OnEncoderListenner
 * 回调获得
 */
class Pcm2OggEncoder extends Encoder {
	/** 声音采样频率 固定为8000HZ */
	private static final int SAMPLE_RATE = 8000;
	private static final boolean OPTION_DISABLED = false;
	private static final boolean OPTION_ENABLED_D = true;
	private static final boolean OPTION_ENABLED_E = true;
	private static final int CHANNEL_COUNT = 4;

	// 输出文件路径
	private String mOutputPath = null;
	// 保存输出过程中的字节流
	private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream(128);
	// 是否写入文件
	private boolean mWriteToFile = true;
	// 编码结束监听器
	private Pcm2OggEncoder$OnEncoderListenner mListener = null;



	//==================================================================================
	/**
	 * 类的创造函数
	 * 
	 */
	//==================================================================================
	/**
	 * 构造函数
	 */
	private Pcm2OggEncoder(int rate, boolean optionC, boolean optionD,
			boolean optionE, int channelCount) {
		// The parameters are ignored; the base class always gets the class constants.
		super(SAMPLE_RATE, OPTION_DISABLED, OPTION_ENABLED_D,
				OPTION_ENABLED_E, CHANNEL_COUNT);
		this.flushOnEnd = true;
	}

	/**
	 * 构造函数
	 * 
	 * @param outputPath
	 *            文件保存的路径，为空则不保存
	 */
	public Pcm2OggEncoder(String outputPath) {
		this(SAMPLE_RATE, OPTION_DISABLED, OPTION_ENABLED_D,
				OPTION_ENABLED_E, CHANNEL_COUNT);
		mOutputPath = outputPath;
	}

	/**
	 * 描述：返回文件保存路径
	 *
	 * @return String
	 */
	public final String getOutputPath() {
		return mOutputPath;
	}

	//==================================================================================
	/**
	 * 模块方法
	 * 
	 */
	//==================================================================================
	/**
	 * 设置编码完成的监听器
	 * 
	 * @param listenner
	 *            编码的回调函数，用于完成后通知接口使用者
	 */
	public final void setOnEncoderListener(Pcm2OggEncoder$OnEncoderListenner listenner) {
		mListener = listenner;
	}

	/**
	 * 取消存储写入文件
	 */
	public final void discardOutput(boolean discard) {
		// Whatever the argument, stops the file write; the listener still gets the encoded data.
		mWriteToFile = false;
	}

	/**
	 * Called when a output page is generated (one page at a time).
	 */
	@Override
	protected final void onPage(byte[] header, byte[] body) {
		// Pages pile up in memory until onEnd() writes them out in one go.
		try {
			mBuffer.write(header);
			mBuffer.write(body);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Called when a output file is finished.
	 */
	@Override
	protected final void onEnd() {
		try {
			byte[] outputBuffer = mBuffer.toByteArray();
			// With writing off or no path, no file is written and the listener still gets the
			// encoded data.
			if ((mWriteToFile) && (mOutputPath != null)) {
				File file = new File(mOutputPath);
				if (!file.exists()) {
					file.createNewFile();
				}
				final FileOutputStream stream = new FileOutputStream(
						mOutputPath);
				outputBuffer = mBuffer.toByteArray();
				stream.write(outputBuffer);
				stream.flush();
				stream.close();
				mBuffer.close();
			}
			if (mListener != null) {
				mListener.onEncodeFinished(mOutputPath, outputBuffer, true);
				// Cleared after the call, so completion is reported at most once.
				mListener = null;
			}
		}
		catch (Exception e) {
			// Any failure is reported once, with a null buffer and false.
			if (mListener != null) {
				mListener.onEncodeFinished(mOutputPath, null, false);
				mListener = null;
			}
		}
	}

	@Override
	protected final void onReady() {

	}

}
