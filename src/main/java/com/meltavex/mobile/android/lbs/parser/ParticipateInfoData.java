/*
 * Parses participation settings from JSON: several integer flags plus a button title, a default
 * text and the thirdUrl, successUrl and failedUrl strings.
 */
package com.meltavex.mobile.android.lbs.parser;

import com.meltavex.mobile.utils.json.JsonObject;

public class ParticipateInfoData {
	
	public int canParticipate;
	
	public int needMakeFans;
	
	public String btnTitle;
	
	public int needToThirdUrl;
	
	public String thirdUrl;
	
	public int needCreateUgc;
	
	public String defaultText;
	
	public String successUrl;
	
	public String failedUrl;
			
	
	 /**
	  * Every field is guarded by containsKey, so a missing flag reads as 0 and a missing string as
	  * null. Callers therefore cannot tell an explicit 0 from an absent key.
	  */
	 public static ParticipateInfoData fromJson(JsonObject object) {
		 
		 ParticipateInfoData data = new ParticipateInfoData();
		 
		 if(object.containsKey("btnTitle")) {
			 
			 data.btnTitle = object.getString("btnTitle");
		 }
		 
		 if(object.containsKey("needMakeFans")) {
			 
			 // The flags are read as long and narrowed to int.
			 data.needMakeFans = (int)object.getNum("needMakeFans");
		 }
		 
		 if(object.containsKey("canParticipate")) {
			 
			 data.canParticipate = (int)object.getNum("canParticipate");
		 }
		 
		 if(object.containsKey("needToThirdUrl")) {
			 
			 data.needToThirdUrl = (int)object.getNum("needToThirdUrl");
		 }
		 
		 if(object.containsKey("thirdUrl")) {
			 
			 data.thirdUrl = object.getString("thirdUrl");
		 }
		 
		 if(object.containsKey("needCreateUgc")) {
			 
			 data.needCreateUgc = (int)object.getNum("needCreateUgc"); 
		 }
		 
		 if(object.containsKey("defaultText")) {
			 
			 data.defaultText = object.getString("defaultText"); 
		 }
		 
		 if(object.containsKey("successUrl")) {
			 
			 data.successUrl = object.getString("successUrl");
		 }
		 
		 if(object.containsKey("failedUrl")) {
			 
			 data.failedUrl = object.getString("failedUrl");
		 }
		 
		 return data;
		 
	 }

}
