/*
 * Decodes MP3 byte chunks to 16-bit PCM through native Lame methods tied to a handle obtained in
 * the constructor. parseHeader takes the start of the stream, reads the header fields into
 * MP3MetaData and queues any PCM decoded along the way. Each later decode call decodes another
 * chunk, interleaves left and right samples by the stored channel count, queues them, and then
 * drains the whole queue as one array. Because decode reads that channel count, a header must have
 * been parsed first. readPcm drains without decoding, and release drops buffered state and passes
 * the handle to hipDecodeExit.
 */
package com.meltavex.mobile.android.music.ugc.codec;

import java.util.LinkedList;
import java.util.Queue;

public class MP3Decoder {
	/*
	 * 常量
	 */
	private static final int CHANNELS_MONO = 1; // 单声道

	private static final int CHANNELS_STEREO = 2; // 立体声

	/**
	 * Each channel buffer holds this many shorts per input byte, so a 1000-byte chunk gets two
	 * buffers of 20000 shorts.
	 */
	private static final int BUFFER_FRAMES_PER_CALL = 20; // for buffrsize

	/*
	 * 私有变量
	 */
	private long nativeHandle; // native操作的mp3句柄，native返回，java用于每次解码调用

	private MP3MetaData metaData; // MP3信息类

	private short[] leftBuffer; // 缓存区，解码得到的数据暂存点

	private short[] rightBuffer; // 同上

	private Queue pcmQueue;// 用于存放PCM数据的Queue

	/**
	 * Total shorts across all queued arrays; in stereo each left/right pair counts as two. Only
	 * drainQueue and release reset it.
	 */
	private int pendingSampleCount; // 在PcmQueue队中积压的数据量

	static {
		System.loadLibrary("Lame");
	}

	/*
	 * native接口
	 */
	private native long hipDecodeInit();// 开始解码：建立解码所需的native句柄

	private native int hipDecode1Header(long handle, byte[] mp3buf, int length,
			short[] left, short[] right, int info[]);

	private native int hipDecode(long inst, byte[] mp3buf, int len,
			short pleft[], short pright[]);

	private native int hipDecodeExit(long mp3DecoderHandle);// 结束解码：释放native句柄

	/**
	 * 构造方法，初始化deocderhandle
	 */
	public MP3Decoder() {
		this.nativeHandle = 0;
		this.metaData = null;
		this.pcmQueue = new LinkedList();
		this.leftBuffer = null;
		this.rightBuffer = null;
		// 获得native句柄
		this.nativeHandle = hipDecodeInit();
	}

	/**
	 * 输入MP3帧的数据，输出解码后的PCM数据
	 * 
	 * @param mp3frame
	 *            MP3数据
	 * @param left
	 *            左声道
	 * @param right
	 *            右声道
	 * @return 解码得到的PCM数据量
	 */
	private int decodeFrames(byte[] mp3frame, int mp3frameSize, short[] left,
			short[] right) {
		return hipDecode(nativeHandle, mp3frame, mp3frameSize, left, right);
	}

	/**
	 * 传给Header一个连接好的MP3文件，返回MP3的头信息并解码
	 * 
	 * @param mp3frame
	 *            MP3数据
	 * @param mp3frameSize
	 *            MP3数据的长度
	 * @param leftPcm
	 *            左声道PCM数据(short型)
	 * @param rightPcm
	 *            右声道PCM数据(short型)
	 * @param var_info
	 *            返回头信息的整型数组
	 * @return 解码得到的PCM数据量
	 */
	private int decodeFrameHeader(byte[] mp3frame, int mp3frameSize,
			short[] leftPcm, short[] rightPcm, int[] var_info) {
		return hipDecode1Header(nativeHandle, mp3frame, mp3frameSize, leftPcm,
				rightPcm, var_info);
	}

	/**
	 * Turns the native per-channel output into one array. For mono it copies the first sampleSize
	 * left values; for stereo it alternates left and right values, so sampleSize 3 gives L0 R0 L1
	 * R1 L2 R2. It returns null for any other channel count, for null buffers, or when a buffer is
	 * shorter than sampleSize.
	 */
	private static short[] interleaveChannels(int channelCount,
			short[] leftChannel, short[] rightChannel, int sampleSize) {
		short ret[] = null;
		if (channelCount == CHANNELS_MONO) {
			if (leftChannel != null && leftChannel.length >= sampleSize) {
				ret = new short[sampleSize];
				System.arraycopy(leftChannel, 0, ret, 0, sampleSize);
			}
		} else if (channelCount == CHANNELS_STEREO) {
			if (leftChannel != null && rightChannel != null && sampleSize > 0
					&& leftChannel.length >= sampleSize
					&& rightChannel.length >= sampleSize) {
				int leftOffset = sampleSize;
				ret = new short[leftOffset * 2];

				for (int i = 0; i < leftOffset * 2; i += 2) {
					ret[i] = leftChannel[i / 2];
					ret[i + 1] = rightChannel[i / 2];
				}
			}
		}
		return ret;
	}

	private int getPendingSampleCount() {
		return pendingSampleCount;
	}

	/**
	 * 将全部PCM数据取完
	 * 
	 */
	private short[] drainQueue() {

		short[] retval = null;
		// With nothing pending, null is returned rather than an empty array.
		if (pendingSampleCount > 0) {
			retval = new short[pendingSampleCount];
			short[] s;
			int pu_PCMChunk = 0;
			while (pcmQueue.size() > 0) {
				s = (short[]) pcmQueue.poll();

				if (s != null && s.length > 0) {
					int size = s.length;
					int j = 0;
					// Copies chunk s into retval from the current write position, stopping at the
					// end of retval.
					for (int i = pu_PCMChunk; i < pendingSampleCount && j < size; ++i, ++j) {

						retval[i] = s[j];
					}
					pu_PCMChunk += size;

				}

			}
			pendingSampleCount = 0;

		}
		return retval;
	}

	/**
	 * 数据结束
	 */

	public final void release() {
		// Clears queued PCM and the scratch buffers before handing the native handle to
		// hipDecodeExit.
		pendingSampleCount = 0;
		pcmQueue.clear();
		this.leftBuffer = null;
		this.rightBuffer = null;
		hipDecodeExit(this.nativeHandle);

	}

	public final short[] readPcm() {
		return drainQueue();
	}

	/**
	 * 开始解码数据
	 * 
	 * @param pu_MP3Buffer
	 *            输入的MP3数据
	 * @param number
	 *            数据的长度
	 * @return 输出的PCM数据，无数据时为null
	 */
	public final short[] decode(byte[] pu_MP3Buffer, int number) {
		short[] retval = null;
		// A length beyond the array is rejected. A null or empty array, or a zero length, yields
		// null on the next check.
		if (pu_MP3Buffer != null && pu_MP3Buffer.length < number) {
			throw new IllegalArgumentException();
		}
		if (pu_MP3Buffer == null || pu_MP3Buffer.length == 0 || number == 0) {
			return retval;
		}
		// Both scratch buffers only grow. They are reallocated when shorter than 20 times the
		// input length and are otherwise reused across calls.
		int maxLength = BUFFER_FRAMES_PER_CALL * number;
		// 检查Buffer
		if (leftBuffer == null) {
			leftBuffer = new short[maxLength];
		} else if (leftBuffer.length < maxLength) {
			leftBuffer = null;
			leftBuffer = new short[maxLength];
		}
		if (rightBuffer == null) {
			rightBuffer = new short[maxLength];
		} else if (rightBuffer.length < maxLength) {
			rightBuffer = null;
			rightBuffer = new short[maxLength];
		}

		// 解码，返回PCM数据量，如果小于0，那么抛出Exception
		int ret = decodeFrames(pu_MP3Buffer, number, leftBuffer, rightBuffer);
		// A negative native result means a decode failure. Any PCM already queued stays queued for
		// the next drain.
		if (ret < 0) {
			throw new IllegalStateException("decode MP3 Decoder Error!");
		}
		// 无输出数据，则不用处理
		if (ret > 0) {
			// Needs metaData from an earlier successful parseHeader. The per-channel sample count
			// returned by the native call sets how much is interleaved.
			short[] tmp = interleaveChannels(metaData.getChannelCount(), leftBuffer,
					rightBuffer, ret);
			// 确认为有效数据才记录
			if (tmp != null && tmp.length > 0) {
				pcmQueue.offer(tmp);
				pendingSampleCount += tmp.length;
			}
		}
		// Returns everything queued so far, including PCM queued by parseHeader, or null when
		// nothing is pending.
		retval = drainQueue();
		return retval;
	}

	/**
	 * 解析MP3头信息
	 * 
	 * @param pu_MP3Buffer
	 *            输入的MP3数据
	 * @param param
	 *            数据的长度
	 * @return MP3信息，无数据时为null
	 */
	public final MP3MetaData parseHeader(byte[] pu_MP3Buffer, int param) {
		if (pu_MP3Buffer != null && pu_MP3Buffer.length < param) {
			throw new IllegalArgumentException();
		}
		if (pu_MP3Buffer == null || pu_MP3Buffer.length == 0 || param == 0) {
			return null;
		}
		// 检查Buffer
		if (leftBuffer == null || leftBuffer.length < BUFFER_FRAMES_PER_CALL * param) {
			leftBuffer = new short[BUFFER_FRAMES_PER_CALL * param];
		}
		if (rightBuffer == null || rightBuffer.length < BUFFER_FRAMES_PER_CALL * param) {
			rightBuffer = new short[BUFFER_FRAMES_PER_CALL * param];
		}
		// The native side fills this array. Index 0 is 1 when a header was found, and indexes 1, 2
		// and 6 supply the channel count, sample rate and frame size used below.
		int[] var_info = new int[7];
		// 解码，返回PCM数据量
		int ret = decodeFrameHeader(pu_MP3Buffer, param, leftBuffer,
				rightBuffer, var_info);

		// A negative result is an error. Otherwise the metadata is rebuilt only when the header
		// flag is set.
		if (ret < 0) {
			// 出错
			throw new IllegalStateException("decodeHeader MP3 Decoder Error!");
		} else if (var_info[0] == 1) {
			// 获得header数据
			metaData = new MP3MetaData(var_info[2], var_info[6], var_info[1]);

			// PCM decoded together with the header is queued, not returned; the next decode or
			// readPcm call hands it out.
			if (ret > 0) {
				short[] tmp = interleaveChannels(metaData.getChannelCount(), leftBuffer,
						rightBuffer, ret);
				// 确认为有效数据才记录
				if (tmp != null && tmp.length > 0) {
					pcmQueue.offer(tmp);
					pendingSampleCount += tmp.length;
				}
			}
		}
		// Without the header flag, this returns whatever metadata an earlier call stored, which
		// may be null.
		return metaData;
	}

}
