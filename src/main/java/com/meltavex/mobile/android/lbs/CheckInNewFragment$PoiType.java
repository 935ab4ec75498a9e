/*
 * One category from the server's category_list. Only the name given to the constructor is kept; it
 * is what the dialog lists and what $7 sends.
 */
package com.meltavex.mobile.android.lbs;

class CheckInNewFragment$PoiType
{
    private long id;
    private CheckInNewFragment fragment;

    public CheckInNewFragment$PoiType(CheckInNewFragment fragment,long id, String name)
    {
        this.name = name;
    }

    public String name = null;
}
