/*
 * Holds one recording with an optional picture and caption: the counted seconds, the temp name
 * from the recorder and the bound audio file, plus a lazily loaded bitmap. bindAudio turns a
 * recorder cache name into the audio file, replacing an earlier one; recycle and discard free the
 * bitmap and delete files. As a Parcelable it carries only the audio, picture, caption and timing
 * fields, leaving out tempPath, lengthSeconds, the flags and the bitmap.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.mobile.android.music.ugc.audio.SoundRecorder;

public class Sound_Pic_Data
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new Sound_Pic_Data$1();
  private String tag;
  public int duration;
  String recordName;
  public int seconds;
  public int lengthSeconds;
  public String picturePath;
  String audioPath;
  public int pictureOrder;
  public String captionText;
  public int captionStyle;
  private Bitmap bitmap;
  public boolean recordSaved;
  public String tempPath;
  public boolean keepFile;
  public boolean lengthLocked;
  public String extraText;

  private void readFromParcel(Parcel in)
  {
    this.audioPath = in.readString();
    this.recordName = in.readString();
    this.duration = in.readInt();
    this.seconds = in.readInt();
    this.picturePath = in.readString();
    this.pictureOrder = in.readInt();
    this.captionText = in.readString();
    this.captionStyle = in.readInt();
    this.recordSaved = true;
    this.extraText = in.readString();
  }

  /**
   * The bitmap is cached, so later calls return it whatever size is asked for until it is
   * recycled; an empty picturePath gives null.
   */
  public final Bitmap loadBitmap(int maxWidth, int maxHeight)
  {
    if (TextUtils.isEmpty(this.picturePath))
      return null;
    if ((this.bitmap == null) || (this.bitmap.isRecycled()))
      this.bitmap = FileTools.loadBitmap(this.picturePath, true, maxWidth, maxHeight, true);
    return this.bitmap;
  }

  public final void reset()
  {
    this.recordName = null;
    this.tempPath = null;
    this.audioPath = null;

    this.seconds = 0;
    this.lengthSeconds = 0;
    this.duration = 0;

    this.picturePath = null;
    this.bitmap = null;
    this.recordSaved = false;

    this.keepFile = false;

    this.pictureOrder = 0;

    this.captionText = null;
    this.captionStyle = 0;
    this.lengthLocked = false;

    this.extraText = null;
  }

  /**
   * picturePath is cleared only when a live bitmap was recycled; with no bitmap the path stays
   * even if its file was deleted.
   */
  public final void recycle(boolean deleteFiles)
  {
    if (deleteFiles)
      FileTools.deleteFileAtPath(this.picturePath);
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      this.bitmap = null;
      this.picturePath = null;
    }
  }

  /**
   * Needs a non-empty name whose cache path passes FileTools.fileHasContent. Example: audioPath
   * "a" and a name resolving to "b": file "a" is deleted, then recordName and audioPath point to
   * "b". A name resolving to the current audioPath keeps that file.
   */
  public final boolean bindAudio(String recordName)
  {
    if (!TextUtils.isEmpty(recordName))
    {
      String dest = SoundRecorder.getInstance().getCachePath(recordName);

      if ((!TextUtils.isEmpty(dest)) && FileTools.fileHasContent(dest))
      {
        if ((!TextUtils.isEmpty(this.audioPath)) && (!dest.equals(this.audioPath)))
        {
          FileTools.deleteFileAtPath(this.audioPath);
          this.audioPath = null;
        }

        this.recordName = recordName;
        this.audioPath = dest;
        return true;
      }
    }
    return false;
  }

  /**
   * Clears only the temp recording state; audioPath and recordName stay.
   */
  public final void clearTemp()
  {
    this.recordSaved = false;
    this.lengthSeconds = 0;
    this.tempPath = null;
  }

  public final boolean hasTempFile()
  {
    return (!TextUtils.isEmpty(this.tempPath)) && (FileTools.fileHasContent(SoundRecorder.getInstance().getCachePath(this.tempPath)));
  }

  public final String getRecordName() {
    return this.recordName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public final String getAudioPath()
  {
    return this.audioPath;
  }

  /**
   * With keepFile set, neither the audio nor the picture file is deleted, but the bitmap is still
   * recycled.
   */
  public final void discard() {
    if (!this.keepFile)
      FileTools.deleteFileAtPath(this.audioPath);
    recycle(!this.keepFile);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // The order must match Sound_Pic_Data$1.createFromParcel and readFromParcel field for field.
    dest.writeString(this.audioPath);
    dest.writeString(this.recordName);
    dest.writeInt(this.duration);
    dest.writeInt(this.seconds);
    dest.writeString(this.picturePath);
    dest.writeInt(this.pictureOrder);
    dest.writeString(this.captionText);
    dest.writeInt(this.captionStyle);
    dest.writeString(this.extraText);
  }
}
