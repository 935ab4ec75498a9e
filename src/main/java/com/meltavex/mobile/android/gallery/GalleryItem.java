/*
 * Holds one gallery entry's position, date-taken value, path, label and checked flag; each setter
 * just overwrites its field.
 */
package com.meltavex.mobile.android.gallery;

public class GalleryItem
{

    public GalleryItem()
    {
        checked = false;
    }

    public final void setPosition(int i)
    {
        position = i;
    }

    public final void setDateTaken(long l)
    {
        dateTaken = l;
    }

    public final void setPath(String s)
    {
        path = s;
    }

    public final void setLabel(String s)
    {
        label = s;
    }

    public final void setChecked(boolean flag)
    {
        checked = flag;
    }

    public final int getPosition()
    {
        return position;
    }

    public final long getDateTaken()
    {
        return dateTaken;
    }

    public final String getPath()
    {
        return path;
    }

    public final String getLabel()
    {
        return label;
    }

    public final boolean isChecked()
    {
        return checked;
    }

    /**
     * Only checked is set by the constructor, to false; position and dateTaken start at 0 and path
     * and label at null until their setters run.
     */
    private int position;
    private long dateTaken;
    private String path;
    private String label;
    private boolean checked;
}
