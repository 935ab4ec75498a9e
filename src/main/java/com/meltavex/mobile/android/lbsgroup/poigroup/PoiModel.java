/*
 * Holds a place's name, group count, distance and label; the list adapter reads distance as
 * kilometres.
 */
package com.meltavex.mobile.android.lbsgroup.poigroup;

public class PoiModel {
    public String name;
    public int count;
    public double distance;
    public String label;
    
    private PoiModel(String name, int count, long distance) {
        this.name = name;
        this.count = count;
        this.distance = distance;
    }
    
    public PoiModel() {
      
    }
}
