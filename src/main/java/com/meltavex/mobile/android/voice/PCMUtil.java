/*
 * Maps the root mean square of a sample buffer to a volume level from 0 to 6.
 */
package com.meltavex.mobile.android.voice;

public class PCMUtil {

	public static int getVolumeLevel(short[] shortBuffer, int lenth) {
		int volume = 0;
		if (shortBuffer != null) {
			double sum = 0;
			for (int i = 0; i < lenth; i++) {
				short volumeBit = shortBuffer[i];
				sum += volumeBit * volumeBit;
			}
			// e.g. every sample 500 gives RMS 500 and level 2; a null buffer gives 0, and a length
			// of 0 yields NaN, which casts to 0.
			double amplitude = sum / lenth;// 求得振幅平均值
			volume = (int) Math.sqrt(amplitude);

			if (volume > 0 && volume <= 100) {
				volume = 1;
			} else if (volume > 100 && volume <= 1000) {
				volume = 2;
			} else if (volume > 1000 && volume <= 3000) {
				volume = 3;
			} else if (volume > 3000 && volume <= 8000) {
				volume = 4;
			} else if (volume > 8000 && volume <= 15000) {
				volume = 5;
			} else if (volume > 15000 && volume <= 32768) {
				volume = 6;
			}
		}
		return volume;
	}
}
