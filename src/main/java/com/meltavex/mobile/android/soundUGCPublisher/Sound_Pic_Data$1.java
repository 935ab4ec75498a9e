/*
 * Rebuilds a Sound_Pic_Data from a parcel, reading fields in the exact order writeToParcel writes
 * them; fields not in the parcel keep their defaults, and recordSaved, which is not written, is
 * always set true.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.os.Parcel;
import android.os.Parcelable;

final class Sound_Pic_Data$1 implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel in)
  {
    Sound_Pic_Data data = new Sound_Pic_Data();
    data.audioPath = in.readString();
    data.recordName = in.readString();
    data.duration = in.readInt();
    data.seconds = in.readInt();
    data.picturePath = in.readString();
    data.pictureOrder = in.readInt();
    data.captionText = in.readString();
    data.captionStyle = in.readInt();
    data.recordSaved = true;
    data.extraText = in.readString();
    return data;
  }

  @Override
  public final Object[] newArray(int size) {
    return new Sound_Pic_Data[size];
  }
}
