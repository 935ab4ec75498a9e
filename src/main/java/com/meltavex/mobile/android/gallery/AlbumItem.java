/*
 * Holds one album's id, name, folder path, photo count, cover path, pending and selected counters,
 * selection flag and photo ids, and travels between screens as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order. The selection flag is not written and comes
 * back as true. Building an item named "UploadImage" through the field constructor also records
 * its album id in the default shared preferences.
 */
package com.meltavex.mobile.android.gallery;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.util.ArrayList;

/**
 *
 * 相册项（条目）
 *
 */
public class AlbumItem
    implements Parcelable
{
    /**
     * Parcelable requires a public static CREATOR field; AlbumItem$1 reads items back through the
     * Parcel constructor.
     */
    public static final android.os.Parcelable.Creator CREATOR = new AlbumItem$1();
    private String albumId;
    private String name;
    private String path;
    private String coverPath;
    private int count;
    private int pendingCount;
    private int selectCount;
    private boolean selected;
    private ArrayList photoIds;
    private SharedPreferences preferences;

    /**
     * Reads fields in the order writeToParcel writes them: id, name, path, count, cover path,
     * pending count, select count, photo ids.
     */
    public AlbumItem(Parcel parcel)
    {
        selected = true;
        albumId = parcel.readString();
        name = parcel.readString();
        path = parcel.readString();
        count = parcel.readInt();
        coverPath = parcel.readString();
        pendingCount = parcel.readInt();
        selectCount = parcel.readInt();
        photoIds = new ArrayList();
        parcel.readStringList(photoIds);
    }

    public AlbumItem(String albumid, String albumname, String albumpath, int albumcount, String coverpath)
    {
        selected = true;
        albumId = albumid;
        name = albumname;
        path = albumpath;
        String s;
        // A null name becomes a single space, which never matches the check below.
        if(albumname == null) {
            s = " ";
        }
        else {
            s = albumname;
        }
        // For that album the id is written to the default shared preferences under a fixed key,
        // replacing any earlier value, through a commit that finishes before the constructor
        // returns.
        if("UploadImage".equals(s))
        {
            preferences = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.context);
            SharedPreferences.Editor editor = preferences.edit();
            if(preferences.contains("album_renren"))
                editor.remove("album_renren");
            editor.putString("album_renren", albumid);
            editor.commit();
        }
        count = albumcount;
        coverPath = coverpath;
        pendingCount = 0;
        selectCount = 0;
        photoIds = new ArrayList();
    }

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(albumId);
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeInt(count);
        parcel.writeString(coverPath);
        parcel.writeInt(pendingCount);
        parcel.writeInt(selectCount);
        parcel.writeStringList(photoIds);
    }

    public final String getAlbumId()
    {
        return albumId;
    }

    public final String getName()
    {
        return name;
    }

    public final String getPath()
    {
        return path;
    }

    public final int getCount()
    {
        return count;
    }

    public final String getCoverPath()
    {
        return coverPath;
    }

    /**
     * pendingCount is shown in brackets after the album name in the list title.
     */
    public final void incrementPending()
    {
        pendingCount++;
    }

    private void decrementPending()
    {
        if(pendingCount > 0)
            pendingCount--;
    }

    public final int getPendingCount()
    {
        return pendingCount;
    }

    /**
     * A value above zero makes the selection listeners move this album's photo ids into or out of
     * photoIdsToDelete.
     */
    public final int getSelectCount()
    {
        return selectCount;
    }

    public final void incrementSelectCount()
    {
        selectCount++;
    }

    /**
     * Stops at zero, as decrementPending does, so neither counter goes negative.
     */
    public final void decrementSelectCount()
    {
        if(selectCount > 0)
            selectCount--;
    }

    public final void clearSelectCount()
    {
        selectCount = 0;
    }

    public final void markSingleSelect()
    {
        selectCount = 1;
    }

    /**
     * Skips an id already in the list, so adding the same id twice keeps one copy.
     */
    public final void addPhotoId(String photoId)
    {
        if(!photoIds.contains(photoId))
            photoIds.add(photoId);
    }

    public final void removePhotoId(String photoId)
    {
        if(photoIds.contains(photoId))
            photoIds.remove(photoId);
    }

    /**
     * Returns the stored list itself; the listeners iterate it while holding the photoIdsToDelete
     * lock.
     */
    public final ArrayList getPhotoIds()
    {
        return photoIds;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }
}
