/*
 * Picks the on-screen width and height for an image and decides whether to load the original URL
 * or a styled one. computeDisplayMode bounds the size by 60% of the screen width and orients the
 * image by comparing its sides. For large or gif images, it picks one of the style tokens and
 * passes it to toStyledUrl, which rewrites the last path segment of the URL. It also overwrites
 * Variables.screenWidth when the screen reports a landscape size.
 */
package com.meltavex.mobile.android.img;

import android.text.TextUtils;

import com.meltavex.mobile.android.utils.Variables;

/**
 * 图片相关辅助工具类
 * 
 */
public class ImageLayoutUtil {
	private static String tag = "ImageLayoutUtil";
	private static int maxWidth = 960;
	private static int maxHeight = 960;
	private static String styleSmall = "m3w300h300q70lt";
	private static String styleWide = "m3w456h282q90lt";
	private static String styleSquare = "m3w506h506q90lt";
	private static String styleAlt = "m2w400h400q85lt";
	private static String styleSquareAlt = "m3w506h506q90lt";
	// 图片的比例是0.55
	private static float ratio = 0.55f;

	/**
	 * 计算图片显示的宽高以及要加载的url
	 * 
	 * @param width
	 * @param height
	 * @param url
	 * @return
	 */
	public static DisplayMode computeDisplayMode(int width, int height, String url) {
		// Device density times 0.55; used only in the enlarged maxW for wide images.
		float scale = Variables.density * ratio;
		boolean needStyle = true;
		DisplayMode mode = new DisplayMode();
		// 加一个判断
		if (Variables.screenWidth > Variables.screenHeight) {
			// Changes shared state, so later callers also see the shorter side as the screen
			// width.
			Variables.screenWidth = Variables.screenHeight;
			String widthLog = "擦！横竖屏切换宽度有问题:" + Variables.screenWidth;
		}

		// Both bounds are 60% of the portrait width; a 720 px screen gives 432 by 432.
		int maxW = (int) (Variables.screenWidth * 0.6);
		int maxH = (int) (Variables.screenWidth * 0.6);
		String styleUrl = styleSmall;
		String originLog = "原始宽高:" + width + "\\" + height;
		String targetLog = "要设置的宽高:" + maxW + "\\" + maxH;
		// 允许变形的图片宽高比为3
		int realH;
		int realW;
		boolean smallerHeight;
		// Wide images, or tall ones at least three times their width, swap sides. The ratio is
		// checked by multiplying the width, so a width of 0 is handled.
		if (width > height || height >= width * 3) {
			realH = width;
			smallerHeight = false;
			realW = height;
		} else {
			realH = height;
			smallerHeight = true;
			realW = width;
		}

		if (realH <= 960 && 960 >= realW) {
			// 高和宽都不超过960
			if (width != height && width >= height * 1.5) {
				// Applies when width is at least 1.5 times height; with density 2 (scale 1.1), an
				// 800x400 image gives (400*960*1.1+0.5)/800 = 528.
				maxW = (int) ((realW * 960 * scale + 0.5f) / realH);
			}
			// 非gif图直接用原图
			if (realH <= 960 && !url.endsWith(".gif")) {
				needStyle = false;
			} else {
				styleUrl = styleWide;
			}
		} else {
			// 有一边>960 的情况下用style
			styleUrl = realW > 960 ? smallerHeight ? styleSquare : styleSquareAlt : styleSquare;
		}

		// Portrait images keep their size only when both sides fit the bounds; otherwise gifs
		// become width-by-width squares and other images become maxH squares.
		if (smallerHeight) {
			if (width <= maxH && height <= maxW) {
				mode.width = width;
				mode.height = height;
			} else if (url.endsWith(".gif")) {
				mode.width = width;
				mode.height = width;
			} else {
				mode.width = maxH;
				mode.height = maxH;
			}
			String bigLog = "大图:" + maxH + "|" + maxW;
		} else if (width < maxH && height < maxW || url.endsWith(".gif")) {
			if (height * 3 > width * 10 && url.endsWith(".gif")) {
				// 这里区分一支 gif 图
				mode.width = width;
				mode.height = maxH;
			} else {
				// 由原图决定
				mode.width = width;
				mode.height = height;
			}
			String smallLog = "小图:" + mode.width + "|" + mode.height;
		} else {
			// Both bounds are equal unless the wide-image rule enlarged maxW, as in the 800x400
			// case, which yields 432 by 528.
			mode.width = maxH;
			mode.height = maxW;
			String normalLog = "正常:" + mode.width + "|" + mode.height;
		}

		if (needStyle) {
			mode.url = toStyledUrl(url, styleUrl);
		} else {
			mode.url = url;
		}
		return mode;
	}

	private static DisplayMode displayModeFor(ImageOrignalInfo info) {
		if (info == null) {
			return new DisplayMode();
		}
		return computeDisplayMode(0, 0, null);
	}

	/**
	 * 在文件名前插入 p/style_，gif 图再追加 .jpg
	 */
	public static String toStyledUrl(String url, String style) {
		// A null or empty url comes back unchanged; "a/b/c.gif" with style s becomes
		// "a/b/p/s_c.gif.jpg", and a url without a slash gets the prefix at its start.
		if (!TextUtils.isEmpty(url)) {
			int pdiv = url.lastIndexOf("/") + 1;
			String head = url.substring(0, pdiv);
			String tail = url.substring(pdiv);
			url = head + "p/" + style + "_" + tail;
			if (url.endsWith(".gif")) {
				url = url + ".jpg";
			}
		}
		return url;
	}

	public static class DisplayMode {

		public int width;
		public int height;
		public String url;
	}

	public static class ImageOrignalInfo {
		public int width;
		public int height;
		public String url;
	}
}
