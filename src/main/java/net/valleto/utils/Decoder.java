/*
 * Runs Ogg demuxing and Speex decoding over data that a subclass supplies. run() feeds each chunk
 * from readPacket() into the Ogg decoder until isEnded() returns true, and the Ogg decoder calls
 * back with each packet and its index. Packet 0 creates a Speex decoder from the stream header,
 * and packet 1 fills the comment header. Later packets are held by index and decoded strictly in
 * index order, so frames reach onSamples() in sequence even when packets arrive out of order.
 */
package net.valleto.utils;

import java.util.HashMap;
import java.util.Map;

import net.valleto.jni.speex.Bits;
import net.valleto.jni.speex.CommentHeader;
import net.valleto.jni.speex.Header;

public abstract class Decoder
{
    static {
        net.valleto.jni.Loader.preload();
    }

    final Header header = new Header();
    final CommentHeader commentHeader = new CommentHeader();

    /**
     * Index of the next audio packet to decode. It stays -1 until packet 0 arrives, then starts at
     * 2 because indexes 0 and 1 are the two header packets.
     */
    long nextPacketIndex = -1L;
    /**
     * Audio packets waiting to be decoded, keyed by boxed packet index.
     */
    final Map packets = new HashMap();
    net.valleto.jni.speex.Decoder speexDecoder = null;
    Bits bits = new Bits();
    private final net.valleto.jni.ogg.Decoder oggDecoder = new net.valleto.jni.ogg.Decoder()
    {
        protected final void packet(boolean first, boolean last, byte[] packet, long samplesCounted, long index, long gp)
        {
            handlePacket(packet, index);
        }
    };

    private void handlePacket(byte[] packet, long index)
    {
        if (index == 0)
        {
            header.fromPacket(packet);
            speexDecoder = new net.valleto.jni.speex.Decoder(header.isWideband())
            {
                protected final void frame(short[] frame)
                {
                    Decoder.this.onSamples(frame);
                }
            };
            speexDecoder.setSamplingRate(header.getRate());
            nextPacketIndex = 2L;
        }
        else if (index == 1)
        {
            commentHeader.fromPacket(packet);
        }
        else
        {
            // Storing the packet before draining lets an early packet wait. For example, with the
            // cursor at 2, receiving 3 decodes nothing; receiving 2 afterwards decodes 2 and then
            // 3, leaving the cursor at 4.
            packets.put(index, packet);
            // No audio is decoded until the header packet has created speexDecoder.
            while (speexDecoder != null)
            {
                Object part = packets.get(nextPacketIndex);
                if (part != null)
                {
                    ++nextPacketIndex;
                    bits.reset();
                    bits.set((byte[]) part, true);
                    speexDecoder.decode(bits, header.getFramesPerPacket());
                }
                else
                {
                    break;
                }
            }
        }
    }

    private static void noOp()
    {
    }

    private static void secondNoOp()
    {
    }

    protected abstract byte[] readPacket();
    protected abstract void onSamples(short[] samples);
    protected abstract boolean isEnded();

    private net.valleto.jni.speex.Decoder getSpeexDecoder()
    {
        return speexDecoder;
    }

    private net.valleto.jni.ogg.Decoder getOggDecoder()
    {
        return oggDecoder;
    }

    private Header getHeader()
    {
        return header;
    }

    private CommentHeader getCommentHeader()
    {
        return commentHeader;
    }

    /**
     * Sleeps zero milliseconds between reads; an interrupt is only printed and the loop continues.
     */
    private static void pause()
    {
        try
        {
            Thread.sleep(0);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until isEnded() is true, skips null or empty reads, and closes the
     * Ogg decoder after the loop.
     */
    public final void run()
    {
        oggDecoder.beg();
        while (!isEnded())
        {
            byte[] bytes = readPacket();
            if ((bytes != null) && (bytes.length > 0))
            {
                oggDecoder.dec(bytes);
            }
            pause();
        }
        oggDecoder.end();
    }
}
