/* Shared by libimageprocess and libImgCompress: ARGB (0xAARRGGBB) scaling and JPEG coding with libjpeg. */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <setjmp.h>
#include <jpeglib.h>

/* box-filter scale: each target pixel averages the source pixels it covers (at least one) */
static void scale(const uint32_t *src, int sw, int sh, uint32_t *dst, int dw, int dh) {
	for (int y = 0; y < dh; y++) {
		int y0 = (int) ((int64_t) y * sh / dh), y1 = (int) ((int64_t) (y + 1) * sh / dh);
		if (y1 <= y0) y1 = y0 + 1;
		for (int x = 0; x < dw; x++) {
			int x0 = (int) ((int64_t) x * sw / dw), x1 = (int) ((int64_t) (x + 1) * sw / dw);
			if (x1 <= x0) x1 = x0 + 1;
			uint64_t a = 0, r = 0, g = 0, b = 0, n = (uint64_t) (x1 - x0) * (y1 - y0);
			for (int yy = y0; yy < y1; yy++)
				for (int xx = x0; xx < x1; xx++) {
					uint32_t p = src[yy * sw + xx];
					a += p >> 24; r += p >> 16 & 255; g += p >> 8 & 255; b += p & 255;
				}
			dst[y * dw + x] = (uint32_t) (a / n) << 24 | (uint32_t) (r / n) << 16 | (uint32_t) (g / n) << 8 | (uint32_t) (b / n);
		}
	}
}

struct jerr { struct jpeg_error_mgr mgr; jmp_buf jump; };

static void jfail(j_common_ptr c) { longjmp(((struct jerr *) c->err)->jump, 1); }

/* writes to file when out is set, else into *mem / *memSize; returns 1 on success */
static int jpegEncode(const uint32_t *px, int w, int h, int quality, FILE *out, unsigned char **mem, unsigned long *memSize) {
	struct jpeg_compress_struct c;
	struct jerr e;
	unsigned char *row = malloc((size_t) w * 3);
	c.err = jpeg_std_error(&e.mgr);
	e.mgr.error_exit = jfail;
	if (setjmp(e.jump)) {
		jpeg_destroy_compress(&c);
		free(row);
		return 0;
	}
	jpeg_create_compress(&c);
	if (out) jpeg_stdio_dest(&c, out);
	else jpeg_mem_dest(&c, mem, memSize);
	c.image_width = w;
	c.image_height = h;
	c.input_components = 3;
	c.in_color_space = JCS_RGB;
	jpeg_set_defaults(&c);
	jpeg_set_quality(&c, quality < 1 ? 1 : quality > 100 ? 100 : quality, TRUE);
	jpeg_start_compress(&c, TRUE);
	while (c.next_scanline < c.image_height) {
		const uint32_t *p = px + (size_t) c.next_scanline * w;
		for (int x = 0; x < w; x++) {
			row[3 * x] = p[x] >> 16; row[3 * x + 1] = p[x] >> 8; row[3 * x + 2] = p[x];
		}
		jpeg_write_scanlines(&c, &row, 1);
	}
	jpeg_finish_compress(&c);
	jpeg_destroy_compress(&c);
	free(row);
	return 1;
}

/* reads from file when in is set, else from mem; returns opaque ARGB pixels or NULL */
static uint32_t *jpegDecode(FILE *in, const unsigned char *mem, unsigned long memSize, int *w, int *h) {
	struct jpeg_decompress_struct d;
	struct jerr e;
	uint32_t *volatile px = NULL;
	unsigned char *volatile row = NULL;
	d.err = jpeg_std_error(&e.mgr);
	e.mgr.error_exit = jfail;
	if (setjmp(e.jump)) {
		jpeg_destroy_decompress(&d);
		free(px); free(row);
		return NULL;
	}
	jpeg_create_decompress(&d);
	if (in) jpeg_stdio_src(&d, in);
	else jpeg_mem_src(&d, mem, memSize);
	jpeg_read_header(&d, TRUE);
	d.out_color_space = JCS_RGB;
	jpeg_start_decompress(&d);
	*w = d.output_width;
	*h = d.output_height;
	px = malloc((size_t) *w * *h * 4);
	row = malloc((size_t) *w * 3);
	while (d.output_scanline < d.output_height) {
		uint32_t *p = px + (size_t) d.output_scanline * *w;
		unsigned char *r = row;
		jpeg_read_scanlines(&d, &r, 1);
		for (int x = 0; x < *w; x++) p[x] = 0xff000000u | row[3 * x] << 16 | row[3 * x + 1] << 8 | row[3 * x + 2];
	}
	jpeg_finish_decompress(&d);
	jpeg_destroy_decompress(&d);
	free(row);
	return px;
}
