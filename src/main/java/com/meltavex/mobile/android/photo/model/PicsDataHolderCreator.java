/*
 * Rebuilds a PicsDataHolder from a parcel by reading scalars, twenty lists and the like records in
 * the same order writeToParcel wrote them. Every value in the parcel overwrites a field default,
 * so state, mode and sourceType come from the sender rather than from the field initializers.
 */
package com.meltavex.mobile.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.android.like.LikeDataImpl;
import com.meltavex.mobile.android.utils.Methods;

final class PicsDataHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel src) {
        PicsDataHolder dest = new PicsDataHolder();
        // Data will be read in the same order.
        dest.albumId = src.readString();
        dest.ownerName = src.readString();
        dest.picUrl = src.readString();
        dest.picTitle = src.readString();
        dest.extraText = src.readString();
        dest.mode = src.readInt();
        dest.state = src.readInt();
        dest.pageIndex = src.readInt();
        dest.sourceType = src.readInt();
        dest.sortId = src.readLong();
        dest.timestamp = src.readLong();
        dest.sequence = src.readLong();
        dest.loadedCount = src.readInt();
        dest.totalCount = src.readInt();
        // Each list comes back as a plain ArrayList from readArrayList, or as null when null was
        // written, not as a list made by Methods.newSyncListSized.
        dest.pids = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.titles = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.descriptions = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.urls = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.votes = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.shareCounts = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.thumbUrls = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.thumbNames = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.createTimes = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.tagNames = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.viewCounts = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.commentCounts = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.likeCounts = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.statuses = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.captions = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.widths = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.heights = src.readArrayList(PicsDataHolder.class.getClassLoader());
        dest.rotations = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        // PicsDataHolder's class loader lets readArrayList find CirclePeopleDatasInPhoto's CREATOR
        // for these Parcelable elements; the other lists hold strings or boxed numbers.
        dest.peopleLists = src.readArrayList(PicsDataHolder.class
                .getClassLoader());
        dest.sortKeys = src.readArrayList(PicsDataHolder.class.getClassLoader());
        // The count written by writeLikes: -1 restores null, 0 restores an empty list, and n reads
        // n LikeDataImpl records in order.
        int countLikes = src.readInt();
        if (countLikes < 0) {
            dest.likes = null;
        } else {
            // Unlike the other lists, likes come back in a list from Methods.newSyncListSized, the
            // same helper appendLists uses.
            dest.likes = Methods.newSyncListSized(countLikes);
            for (int index = 0; index < countLikes; ++index) {
                // Reads with LikeDataImpl.CREATOR because writeLikes wrote every element as a
                // LikeDataImpl; each call consumes one record.
                dest.likes.add((LikeDataImpl) LikeDataImpl.CREATOR.createFromParcel(src));
            }
        }
        return dest;
    }

    private static void readLikes(PicsDataHolder dest, Parcel src) {
        int countLikes = src.readInt();
        if (countLikes < 0) {
            dest.likes = null;
        } else {
            dest.likes = Methods.newSyncListSized(countLikes);
            for (int index = 0; index < countLikes; ++index) {
                dest.likes.add((LikeDataImpl) LikeDataImpl.CREATOR.createFromParcel(src));
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new PicsDataHolder[size];
    }
}
