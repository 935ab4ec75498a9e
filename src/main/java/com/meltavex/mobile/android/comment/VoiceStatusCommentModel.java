/*
 * Holds the timing, encoding and location data of one voice status on top of BaseCommentModel, all
 * set once by the constructor into public fields.
 */
package com.meltavex.mobile.android.comment;

import android.text.SpannableString;

public class VoiceStatusCommentModel extends BaseCommentModel {
    private static int instanceCount = 0;
    /**
     * MODE_SHORT, MODE_LONG and MODE_LOOP are the distinct bits 1, 2 and 4; these and pushFromType
     * are static and not final, and pushFromType starts at MODE_LONG (2).
     */
    public static int MODE_SHORT = 1;
    public static int MODE_LONG = 1 << 1;
    public static int MODE_LOOP = 1 << 2;
    public static int pushFromType = MODE_LONG;
   
    public long startTime;
    public long endTime;
    public int quality;
    public long fileSize;
    public String filePath;
    public int sampleRate;
    public int channelCount;
    public int bitrate;
    public int codec;
    public String voiceUrl;

    /**
     * The voiceUrl argument is stored in filePath and voicePlainUrl in voiceUrl; verified and
     * position reach the superclass as 0 whatever is passed.
     */
    public VoiceStatusCommentModel(String headUrl, String authorId, int verified, Boolean isStar,
            SpannableString nameSpannable, int layoutType, int position, long startTime, long endTime, int quality,
            long size, String voiceUrl, int sampleRate, int channel, int bitrate, int codec, String voicePlainUrl,
            int shareLikeStatus) {
        super(headUrl, authorId, 0, isStar, nameSpannable, layoutType, 0,
                shareLikeStatus);
        this.startTime = startTime;
        this.endTime = endTime;
        this.quality = quality;
        this.fileSize = size;
        this.filePath = voiceUrl;
        this.sampleRate = sampleRate;
        this.channelCount = channel;
        this.bitrate = bitrate;
        this.codec = codec;
        this.voiceUrl = voicePlainUrl;

    }
   
    
}
