/*
 * Plain holder for a location fix: longitude and latitude as longs, plus a success flag that
 * starts false.
 */
package com.meltavex.mobile.android.loginfree.register;

public class LocationResult{
    public long longitude;
    public long latitude; //纬度

    public boolean success = false;

    @Override
    public String toString(){
        return "LocationResult{" +
                "lat=" + latitude +
                ", lon=" + longitude +
                ", success=" + success +
                '}';
    }
}
