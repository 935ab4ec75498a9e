/*
 * Builds a place description from a JSON object. Each of nine known keys is copied into its field
 * only when the key is present, so absent keys leave null strings and zero coordinates.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class GeoInfoData {
	
	private String province;

	private String city;

	public String cityCode;
	
	private long latitude;
	
	private long longitude;
	
	private String nation;
	
	public String address;
	
	private String county;
	
	private String streetName;
	
	 /**
	  * Each containsKey guard keeps a field at its default when the key is missing. lat and lon
	  * are read through getNum into long fields, so the coordinates are held as whole numbers.
	  */
	 public static GeoInfoData fromJson(JsonObject object) {
		 
		 GeoInfoData data = new GeoInfoData();
		 
		 if(object.containsKey("address")) {

			 data.address = object.getString("address");
		 }
		 
		 if(object.containsKey("province")) {
			 
			 data.province = object.getString("province");
		 }
		 
		 if(object.containsKey("city")) {
			 
			 data.city = object.getString("city");
		 }
		 
		 if(object.containsKey("cityCode")) {
			 
			 data.cityCode = object.getString("cityCode");
		 }
		
		 if(object.containsKey("lat")) {
			 
			 data.latitude = object.getNum("lat");
		 }
		 
		 if(object.containsKey("lon")) {
			 
			 data.longitude = object.getNum("lon");
		 }
		 
		 if(object.containsKey("nation")) {
			 
			 data.nation = object.getString("nation");
		 }
		 
		 if(object.containsKey("county")) {
			 
			 data.county = object.getString("county");
		 }
		 
		 if(object.containsKey("streetName")) {
			 
			 data.streetName = object.getString("streetName");
		 }
		 
		 return data;
	 }
}
