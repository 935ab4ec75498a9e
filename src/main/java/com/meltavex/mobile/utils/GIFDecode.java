package com.meltavex.mobile.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

/**
 * Decodes an animated GIF (LZW, interlace, transparency, frame disposal) into one Bitmap per frame,
 * with the frame delays, and steps through the frames for the emotion views.
 */
public class GIFDecode {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;
    private static final int MAX_CODES = 4096;

    private InputStream in;
    private int status;
    private int width;
    private int height;
    private int[] globalColors;
    private int[] canvas;
    private final byte[] block = new byte[256];
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    private int currentFrame;
    // graphic control of the coming frame, and the disposal and area of the last one
    private int dispose;
    private boolean transparency;
    private int transIndex;
    private int delay;
    private int lastDispose;
    private int lastX, lastY, lastW, lastH;
    private int[] savedCanvas;

    /**
     * Reads a whole GIF; returns STATUS_OK, or STATUS_FORMAT_ERROR / STATUS_OPEN_ERROR (the
     * frames read before an error stay available).
     */
    public int read(InputStream is) {
        frames.clear();
        delays.clear();
        currentFrame = 0;
        status = STATUS_OK;
        globalColors = null;
        dispose = lastDispose = delay = 0;
        transparency = false;
        if (is == null) {
            return status = STATUS_OPEN_ERROR;
        }
        in = is instanceof BufferedInputStream ? is : new BufferedInputStream(is);
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (!id.toString().startsWith("GIF")) {
            return status = STATUS_FORMAT_ERROR;
        }
        width = readShort();
        height = readShort();
        int packed = read();
        read(); // background colour index: disposed areas become transparent
        read(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            globalColors = readColorTable(2 << (packed & 7));
        }
        canvas = new int[Math.max(0, width * height)];
        while (status == STATUS_OK) {
            int code = read();
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                if (read() == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B) {
                break;
            } else if (code != 0) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return frames.isEmpty() && status == STATUS_OK ? STATUS_FORMAT_ERROR : status;
    }

    public Bitmap getFrame(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    /**
     * Moves to the next frame, after the last back to the first, and returns it.
     */
    public Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        currentFrame = (currentFrame + 1) % frames.size();
        return frames.get(currentFrame);
    }

    /**
     * Delay of the frame in milliseconds; 0 for no such frame.
     */
    public int getDelay(int index) {
        return index >= 0 && index < delays.size() ? delays.get(index) : 0;
    }

    public int getCurrentFrameIndex() {
        return currentFrame;
    }

    private void readGraphicControl() {
        read(); // block size
        int packed = read();
        dispose = (packed & 0x1C) >> 2;
        transparency = (packed & 1) != 0;
        delay = readShort() * 10;
        transIndex = read();
        read(); // block terminator
    }

    private void readImage() {
        int x = readShort(), y = readShort(), w = readShort(), h = readShort();
        int packed = read();
        int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColors;
        if (colors == null || status != STATUS_OK) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        byte[] pixels = decodeImageData(w * h);
        if (status != STATUS_OK) {
            return;
        }
        // the last frame's disposal: 2 clears its area, 3 restores what was under it
        if (lastDispose == 2) {
            fill(lastX, lastY, lastW, lastH);
        } else if (lastDispose == 3 && savedCanvas != null) {
            System.arraycopy(savedCanvas, 0, canvas, 0, canvas.length);
        }
        savedCanvas = dispose == 3 ? canvas.clone() : null;
        boolean interlace = (packed & 0x40) != 0;
        int pass = 0, step = interlace ? 8 : 1, line = 0;
        for (int row = 0; row < h; row++) {
            int destRow = row;
            if (interlace) {
                while (line >= h) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                destRow = line;
                line += step;
            }
            int dy = y + destRow;
            if (dy >= height) {
                continue;
            }
            for (int col = 0; col < w && x + col < width; col++) {
                int index = pixels[row * w + col] & 0xFF;
                if (!(transparency && index == transIndex) && index < colors.length) {
                    canvas[dy * width + x + col] = colors[index];
                }
            }
        }
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay);
        lastDispose = dispose;
        lastX = x;
        lastY = y;
        lastW = w;
        lastH = h;
        dispose = 0;
        transparency = false;
        delay = 0;
    }

    private void fill(int x, int y, int w, int h) {
        for (int dy = y; dy < y + h && dy < height; dy++) {
            for (int dx = x; dx < x + w && dx < width; dx++) {
                canvas[dy * width + dx] = 0;
            }
        }
    }

    /**
     * LZW-decodes one image's indices; a short stream leaves the rest at index 0.
     */
    private byte[] decodeImageData(int count) {
        byte[] pixels = new byte[count];
        int dataSize = read();
        if (dataSize < 1 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return pixels;
        }
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        int clear = 1 << dataSize, end = clear + 1, available = clear + 2, oldCode = -1;
        int codeSize = dataSize + 1, codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, left = 0, at = 0, top = 0, first = 0, done = 0;
        boolean terminated = false;
        while (done < count) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (left == 0) {
                        left = readBlock();
                        if (left <= 0) {
                            terminated = true;
                            break;
                        }
                        at = 0;
                    }
                    datum += (block[at++] & 0xFF) << bits;
                    bits += 8;
                    left--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == end) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            pixels[done++] = stack[--top];
        }
        if (!terminated) {
            skipBlocks();
        }
        return pixels;
    }

    private int read() {
        try {
            int b = in.read();
            if (b < 0) {
                status = STATUS_FORMAT_ERROR;
                return 0;
            }
            return b;
        } catch (IOException e) {
            status = STATUS_FORMAT_ERROR;
            return 0;
        }
    }

    private int readShort() {
        return read() | (read() << 8);
    }

    /**
     * Reads the next data sub-block into block; returns its size, 0 at the terminator.
     */
    private int readBlock() {
        int size = read();
        for (int n = 0; n < size && status == STATUS_OK; n++) {
            block[n] = (byte) read();
        }
        return status == STATUS_OK ? size : 0;
    }

    private void skipBlocks() {
        while (status == STATUS_OK && readBlock() > 0) {
        }
    }

    private int[] readColorTable(int size) {
        int[] colors = new int[size];
        for (int i = 0; i < size; i++) {
            colors[i] = 0xFF000000 | (read() << 16) | (read() << 8) | read();
        }
        return colors;
    }
}
