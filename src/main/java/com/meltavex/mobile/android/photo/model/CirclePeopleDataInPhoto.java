/*
 * Holds one person tag placed on a photo: its id, the tagged target's id and name, and the tag
 * frame's size and offsets from the photo. fromJson fills it from a JSON object, copyFields copies
 * one into another, and writeToParcel fixes the layout that CirclePeopleDataInPhotoCreator reads
 * back field for field.
 */
package com.meltavex.mobile.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 图片标签。
 * <p>
 * 标签指图片上对好友的标注，包括Tag的位置中心位图片左上角的相对位置和及框长度。
 * 比如center_top_to_photo 这个代表标签框中央距离&lt;b&gt;图片&lt;/b&gt;的top值，center_left_to_photo 这个代表标签距离left值
 */
public class CirclePeopleDataInPhoto implements Parcelable {
    public long id;
    public long frameHeight;

    public long frameWidth;
    public long leftToPhoto;
    public long topToPhoto;

    public long targetId;
    public String targetName;

    public long centerLeftToPhoto;
    public long centerTopToPhoto;

    /**
     * Android rebuilds parcelled instances through a public static field with exactly this name,
     * so renaming it breaks unparcelling, including inside CirclePeopleDatasInPhoto's tag list.
     */
    public static final Parcelable.Creator CREATOR = new CirclePeopleDataInPhotoCreator();

    public static void copyFields(CirclePeopleDataInPhoto src,
            CirclePeopleDataInPhoto dest) {
        dest.id = src.id;
        dest.frameHeight = src.frameHeight;
        dest.frameWidth = src.frameWidth;
        dest.leftToPhoto = src.leftToPhoto;
        dest.topToPhoto = src.topToPhoto;
        dest.targetId = src.targetId;
        // Builds a new String from the source name, so src.targetName must be non-null here or
        // this throws NullPointerException.
        dest.targetName=new String(src.targetName);
        dest.centerLeftToPhoto = src.centerLeftToPhoto;
        dest.centerTopToPhoto = src.centerTopToPhoto;
    }

    /**
     * Overwrites all nine fields from snake_case keys, so values left from earlier use of the
     * object are all replaced.
     */
    public final void fromJson(JsonObject jsonObject) {
        id = jsonObject.getNum("id");
        frameHeight = jsonObject.getNum("frame_height");
        frameWidth = jsonObject.getNum("frame_width");
        leftToPhoto = jsonObject.getNum("left_to_photo");
        topToPhoto = jsonObject.getNum("top_to_photo");
        targetId = jsonObject.getNum("target_id");
        targetName = jsonObject.getString("target_name");
        centerLeftToPhoto = jsonObject.getNum("center_left_to_photo");
        centerTopToPhoto = jsonObject.getNum("center_top_to_photo");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The creator reads these nine values in this exact sequence, so any added field must go
        // in both places at the same position.
        out.writeLong(id);
        out.writeLong(frameHeight);
        out.writeLong(frameWidth);
        out.writeLong(leftToPhoto);
        out.writeLong(topToPhoto);
        out.writeLong(targetId);
        out.writeString(targetName);
        out.writeLong(centerLeftToPhoto);
        out.writeLong(centerTopToPhoto);
    }
}
