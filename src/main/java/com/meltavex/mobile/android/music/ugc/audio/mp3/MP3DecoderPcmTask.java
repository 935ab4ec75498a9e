/*
 * Decodes queued MP3Data chunks into PCM and forwards them to a downstream StreamDataTreator.
 * putData appends to a bounded queue, and run takes chunks in order. It feeds them to the
 * decoder's header parser until a header appears, forwards a PcmHead built from it, then decodes
 * each later chunk into a short array sent as a sample chunk. End chunks flush the decoder's
 * remaining PCM, and error chunks are passed on with their code. When the loop ends, an end chunk
 * is sent and reset releases the decoder, which is created only in the constructor.
 */
package com.meltavex.mobile.android.music.ugc.audio.mp3;

import android.media.AudioFormat;

import com.meltavex.mobile.android.music.ugc.codec.MP3Decoder;
import com.meltavex.mobile.android.music.ugc.codec.MP3MetaData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MP3DecoderPcmTask implements MyService$ServiceTask, StreamDataTreator {

    /**
     * Bounded to DEFAULT_CAPACITY, so the reading thread blocks in put when decoding falls behind.
     */
    private BlockingQueue mp3Queue = new LinkedBlockingQueue(DEFAULT_CAPACITY);

    private MP3Decoder decoder;

    private StreamDataTreator downstream;
    private float totalDecoded;
    private float totalInput;
    private String label;

    public MP3DecoderPcmTask() {
        decoder = new MP3Decoder();
    }

    public final void setDownstream(StreamDataTreator downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void putData(Object data) {
        MP3Data chunk = (MP3Data) data;
        if (mp3Queue != null && chunk != null) {
            try {
                mp3Queue.put(chunk);
                totalInput += chunk.size;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        MP3Data chunk = null;
        short[] pcmBytes;
        boolean decodeStart = false;
        // Each pass sleeps 1 ms in checkInterrupted; an interrupt there or during take ends the
        // loop.
        while (!checkInterrupted()) {
            try {
                chunk = (MP3Data) mp3Queue.take();
                if (chunk != null) {
                    if (chunk.size > 0) {
                        totalDecoded += chunk.size;
                        new StringBuilder("decode buffer % = ")
                                .append(totalInput == 0.0F ? "error" : totalDecoded / totalInput * 100.0F + "%")
                                .toString();
                    }
                }
            } catch (InterruptedException e) {
                break;
            }

            // Header phase: control chunks end the loop, and data chunks go to parseHeader until
            // it returns a header.
            if (!decodeStart) {
                if (!handleControlData(chunk)) {
                    MP3MetaData head;
                    try {
                        head = decoder.parseHeader(chunk.bytes, chunk.size);
                    } catch (IllegalStateException e) {
                        break;
                    }
                    if (head == null)
                        continue;

                    // An unsupported channel count yields null, and the stream ends with an error
                    // chunk carrying this chunk's position.
                    PcmHead pcmHead = toPcmHead(head);
                    if (pcmHead == null) {
                        emitSeek(chunk.position);
                        break;
                    }
                    // The head goes downstream before any samples, because the player creates its
                    // track from it.
                    forward(pcmHead);

                    decodeStart = true;
                    continue;
                }
                break;
            } else {
                // Decode phase: control chunks and interrupts end the loop.
                if (handleControlData(chunk) || checkInterrupted()) {
                    break;
                }

                try {
                    pcmBytes = decoder.decode(chunk.bytes, chunk.size);
                } catch (IllegalStateException e) {
                    break;
                }
                if (pcmBytes == null) {
                    continue;
                } else if (checkInterrupted()) {
                    break;
                } else {
                    emitSamples(pcmBytes, pcmBytes.length);
                }
            }

        }

        // Sent whenever the loop ends, so downstream receives an end marker after an error chunk
        // or interrupt too.
        emitEnd();
        reset();
    }

    private boolean handleControlData(
            MP3Data chunk
    ) {
        if (chunk != null) {
            switch (chunk.size) {
                case -1:
                    // End of input: whatever PCM the decoder still holds is drained before the end
                    // marker.
                    short[] pcmBytes = decoder.readPcm();
                    if (pcmBytes != null) {
                        int length2 = pcmBytes.length;
                        emitSamples(pcmBytes, length2);
                    }
                    emitEnd();
                    return true;
                case -1000:
                    int i = chunk.position;
                    emitSeek(i);
                    return true;
                default:
                    return false;
            }
        }

        // A null chunk counts as a control chunk and ends decoding.
        return true;
    }

    private PcmHead toPcmHead(MP3MetaData head) {
        int channelCount = head.getChannelCount();
        switch (channelCount) {
            case 1: // mono
            case 2: // stereo
                break;
            default:
                return null;
        }

        PcmHead head2 = new PcmHead();
        head2.sampleRate = head.getSampleRate();
        // sampleRate and channelConfig come from the stream, and audioFormat keeps PcmHead's
        // 16-bit default.
        switch (channelCount) {
            case 1:
                head2.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                head2.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
        }

        return head2;
    }

    private boolean checkInterrupted() {
        if (sleepAndCheckInterrupted()) {
            return true;
        }
        return false;
    }

    private static boolean sleepAndCheckInterrupted() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    private void emitSeek(int position) {
        PcmData data = new PcmData();
        data.size = -1000;
        data.position = position;
        forward(data);
    }

    private void emitEnd() {
        PcmData data = new PcmData();
        data.size = -1;
        forward(data);
    }

    private void emitSamples(short[] samples, int size) {
        PcmData data = new PcmData();
        data.samples = samples;
        data.size = size;
        forward(data);
    }

    private void forward(PcmData data) {
        if (downstream != null) {
            downstream.putData(data);
        }
    }

    private void reset() {
        totalDecoded = 0f;
        totalInput = 0f;
        downstream = null;
        mp3Queue.clear();

        if (decoder != null)
            decoder.release();
    }

}
