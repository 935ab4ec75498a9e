/*
 * Loads the rrspeex native library. Calling preload forces that load early.
 */
package net.valleto.jni;

public class Loader {
	static {
		System.loadLibrary("rrspeex");
	}

	// 调用即触发静态块加载本地库
	public static void preload() {

	}
}
