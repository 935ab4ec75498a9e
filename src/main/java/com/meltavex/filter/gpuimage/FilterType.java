/*
 * Lists image filter kinds that callers pick by name or through values().
 */
package com.meltavex.filter.gpuimage;

public enum FilterType {

	NORMAL,
	NASHVILLE,
	RISE,
	WALDEN,
	HEFE,
	SHARPEN,
	AMARO,
	XPROII,
	TOASTOR,
	F1977,
	EARLYBIRD,
	INKWELL,
	FACE,
	/**
	 * Constants sharing a line still each take their own ordinal in declaration order, so
	 * inserting one shifts the ordinals of all later constants.
	 */
	CONTRAST, GRAYSCALE, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, SKINBEAUTY, GAUSSIAN,
	LOMO, JAPEN, KELVIN, LOMOFILM, HUDSON, VINTAGE, TILTSHIFTCIRCLE, AMBILIGHT, JAPEN2,
	SIERRA, SUTRO, BRANNAN, VALENCIA, OLD
	,

}
