/*
 * Encodes mono PCM samples as Speex inside an Ogg stream and hands each finished Ogg page to
 * onPage(). begin() writes the stream header and must come before write(). write() cuts incoming
 * samples into frames of the Speex frame size, optionally runs each frame through the
 * preprocessor, and encodes them into a shared bit buffer. Each packet is held back one step in
 * packetBytes, starting with the comment header. This lets finish() pad a last partial frame with
 * zeros and send the final packet with the end flag set.
 */
package net.valleto.utils;

import java.util.Arrays;

import net.valleto.jni.speex.Bits;
import net.valleto.jni.speex.CommentHeader;
import net.valleto.jni.speex.Header;
import net.valleto.jni.speex.Preprocessor;

public abstract class Encoder
{
    static {
        net.valleto.jni.Loader.preload();
    }

    private final Header header;
    private net.valleto.jni.ogg.Encoder oggEncoder;
    private net.valleto.jni.speex.Encoder speexEncoder;
    private short[] frame;
    private Preprocessor preprocessor = null;
    private Bits bits = new Bits();
    private final CommentHeader commentHeader = new CommentHeader();
    /**
     * Number of samples already copied into frame; between calls it is always below frame.length.
     */
    private int bufferPos = 0;
    private int framesInPacket = 0;
    /**
     * Total samples encoded so far, passed to the Ogg encoder with each packet.
     */
    private long samplesWritten;
    /**
     * Packet held back until the next one is complete; begin() seeds it with the comment header.
     */
    private byte[] packetBytes;
    public boolean flushOnEnd = false;

    public Encoder(int sampleRate, boolean wideband, boolean vbr, boolean enablePreprocessor, int framesPerPacket)
    {
        header = new Header(sampleRate, 1, wideband);
        header.setVbr(vbr);
        header.setFramesPerPacket(framesPerPacket);
        oggEncoder = new net.valleto.jni.ogg.Encoder()
        {
            protected final void page(byte[] header, byte[] body)
            {
                onPage(header, body);
            }
        };
        speexEncoder = new net.valleto.jni.speex.Encoder(wideband);
        speexEncoder.setSamplingRate(sampleRate);
        speexEncoder.setVBR(vbr);
        // The frame buffer takes the Speex encoder's frame length, and the preprocessor is built
        // for that same length.
        frame = new short[speexEncoder.getFrameSize()];
        if (enablePreprocessor)
        {
            preprocessor = new Preprocessor(frame.length, sampleRate);
        }
    }

    private void encodeFrame()
    {
        if (preprocessor != null)
        {
            preprocessor.run(frame);
        }
        speexEncoder.encode(frame, bits);
        samplesWritten += frame.length;
        ++framesInPacket;
        // When a packet fills, the held packet is sent first and the newly filled bits become the
        // held packet. For example, with 2 frames per packet, encoding the second frame sends the
        // comment header and keeps the first audio packet.
        if (framesInPacket >= header.getFramesPerPacket())
        {
            framesInPacket = 0;
            oggEncoder.enc(packetBytes, 0, samplesWritten, false);
            // Once flushOnEnd is set, each sent packet is followed by a page flush.
            if (flushOnEnd)
            {
                oggEncoder.flush(0);
            }
            bits.insertTerminator();
            packetBytes = bits.get(bits.size(), true);
            bits.reset();
        }
    }

    private void writeSamples(short[] samples)
    {
        if (samples != null)
        {
            write(samples, 0, samples.length);
        }
    }

    protected abstract void onReady();

    protected abstract void onEnd();

    protected abstract void onPage(byte[] header, byte[] body);

    private net.valleto.jni.ogg.Encoder getOggEncoder()
    {
        return oggEncoder;
    }

    private net.valleto.jni.speex.Encoder getSpeexEncoder()
    {
        return speexEncoder;
    }

    private Preprocessor getPreprocessor()
    {
        return preprocessor;
    }

    private CommentHeader getCommentHeader()
    {
        return commentHeader;
    }

    private boolean isFlushOnEnd()
    {
        return flushOnEnd;
    }

    public final void begin()
    {
        oggEncoder.beg();
        // The stream header goes straight to Ogg, while the comment header is only stored until
        // the first audio packet completes or finish() runs.
        oggEncoder.enc(header.toPacket(), 0, 0, false);
        packetBytes = commentHeader.toPacket();
        bufferPos = 0;
        samplesWritten = 0;
        framesInPacket = 0;
        bits.reset();
    }

    public final void write(short[] samples, int offset, int length)
    {
        // Returns without effect on null samples, a non-positive length, or a length larger than
        // the array.
        if ((samples == null) || (length <= 0) || (length > samples.length)) return;
        int srcPos = 0;
        int restAmount = length;
        while (srcPos < length)
        {
            // Take as much input as the frame has room for. Example: frame length 160, 100 samples
            // buffered, 300 given. First, 60 samples complete the frame, which is encoded. Next,
            // 160 samples fill another frame, which is also encoded. The last 80 samples stay
            // buffered.
            int amount = frame.length - bufferPos;
            if (restAmount < amount)
            {
                System.arraycopy(samples, offset + srcPos, frame, bufferPos, restAmount);
                bufferPos += restAmount;
                break;
            }
            System.arraycopy(samples, offset + srcPos, frame, bufferPos, amount);
            bufferPos = 0;
            srcPos += amount;
            restAmount -= amount;
            encodeFrame();
        }
    }

    public final void requestFlush(boolean flushOnEnd)
    {
        this.flushOnEnd = true;
    }

    public final void finish()
    {
        // A partial frame is padded with zeros and encoded, so buffered samples are not dropped.
        if (bufferPos > 0)
        {
            Arrays.fill(frame, bufferPos, frame.length, (short) 0);
            bufferPos = 0;
            encodeFrame();
        }
        // An incomplete packet is still used: the held packet is sent and the partial one becomes
        // the held packet.
        if (framesInPacket > 0)
        {
            framesInPacket = 0;
            oggEncoder.enc(packetBytes, 0, samplesWritten, false);
            bits.insertTerminator();
            packetBytes = bits.get(bits.size(), true);
            bits.reset();
        }
        // The held packet is always sent last with the final flag true, then the Ogg stream is
        // ended and onEnd() is called.
        oggEncoder.enc(packetBytes, 0, samplesWritten, true);
        oggEncoder.end();
        onEnd();
    }
}
