/*
 * Holds a photo's list of person tags together with a count taken from the JSON count field rather
 * than from the list size. fromJson appends one CirclePeopleDataInPhoto per entry of tag_list, and
 * writeToParcel writes the count followed by the list, which CirclePeopleDatasInPhotoCreator reads
 * back in that order.
 */
package com.meltavex.mobile.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片标签列表的数据。标签指图片上对好友的标注，包括Tag的位置中心位图片左上角的相对位置和及框长度。
 */
public class CirclePeopleDatasInPhoto implements Parcelable {
    /**
     * Kept separate from tags.size(); nothing here keeps the two equal, so the JSON count and the
     * number of parsed tags can differ.
     */
    public long count = 0L;
    public List tags = new ArrayList(0);

    public static final Parcelable.Creator CREATOR = new CirclePeopleDatasInPhotoCreator();

    /**
     * Sets count to N and gives tags room for N entries; the list itself starts empty.
     */
    private CirclePeopleDatasInPhoto(int N) {
        count = N;
        tags = new ArrayList(N);
    }

    public CirclePeopleDatasInPhoto() {
    }

    private List getTags() {
        return tags;
    }

    private static final void copyFields(CirclePeopleDatasInPhoto src,
            CirclePeopleDatasInPhoto dest) {
        dest.count = src.count;
        {
            List copyTo = new ArrayList();
            List copyFrom = src.tags;
            for (int i = 0; i < copyFrom.size(); i++) {
                CirclePeopleDataInPhoto tmp = new CirclePeopleDataInPhoto();
                CirclePeopleDataInPhoto.copyFields((CirclePeopleDataInPhoto) copyFrom
                        .get(i), tmp);
                copyTo.add(tmp);
            }
        }
    }

    private static final void copyArray(CirclePeopleDatasInPhoto[] ori) {
        for (int i = 0; i < ori.length; ++i) {
            CirclePeopleDatasInPhoto obj1 = ori[i];
            {
                CirclePeopleDatasInPhoto obj2 = new CirclePeopleDatasInPhoto(
                        obj1.tags.size());
                obj2.count = obj1.count;
                {
                    List copyTo = new ArrayList();
                    List copyFrom = obj1.tags;
                    for (; copyFrom.size() > 0; ++i) {
                        CirclePeopleDataInPhoto tmp = new CirclePeopleDataInPhoto();
                        CirclePeopleDataInPhoto.copyFields((CirclePeopleDataInPhoto) copyFrom
                                .get(i), tmp);
                        copyTo.add(tmp);
                    }
                }
            }
        }
    }

    /**
     * Appends to tags without clearing it first, so calling this twice on the same object
     * duplicates the tags while count is simply overwritten.
     */
    public final void fromJson(JsonObject jsonObject) {
        count = jsonObject.getNum("count");
        {
            JsonArray tmpArray = jsonObject.getJsonArray("tag_list");
            // When getJsonArray returns null for tag_list, tags stays as it was, which is empty
            // for a fresh object.
            if (tmpArray != null) {
                JsonObject[] tmpJson1 = new JsonObject[tmpArray.size()];
                // copyInto fills the array sized from tmpArray, so index i walks the JSON entries
                // in order.
                tmpArray.copyInto(tmpJson1);
                for (int i = 0; i < tmpArray.size(); ++i) {
                    CirclePeopleDataInPhoto tmp = new CirclePeopleDataInPhoto();
                    tmp.fromJson(tmpJson1[i]);
                    tags.add(tmp);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeLong(count);
        // writeList stores each tag through its Parcelable form, so reading it back needs a class
        // loader that can find CirclePeopleDataInPhoto's CREATOR.
        out.writeList(tags);
    }
}
