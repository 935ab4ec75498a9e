/*
 * Handles the nearby-index network reply. When the fragment is attached and the reply is a JSON
 * object that passes the error-code check, it updates the location and parses each result entry
 * into NearbyIndexData. It then routes labels by group id into the shared fragment fields
 * labelCount and indexItems. Follow-up work goes through hostActivity.runOnUiThread as nested
 * Runnables that read fragment and showFooter back from this object.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.NearbyIndexData;
import com.meltavex.mobile.android.lbs.parser.NearbyLabelsData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class LbsHomeNewFragment$5 implements INetResponse 
{
	final LbsHomeNewFragment fragment;
	/**
	 * When true, this response replaces indexItems and the adapter contents instead of appending
	 * to them.
	 */
	final boolean showFooter;
	LbsHomeNewFragment$5(LbsHomeNewFragment lbsHomeNewFragment,boolean showFooter1)
	{
		fragment = lbsHomeNewFragment;
		showFooter = showFooter1;
	}
	
	@Override
	public final void onResponse(INetRequest request,JsonValue jsonValue) {
		// This unbraced if covers the whole instanceof block, including the two posts at the end.
		if (fragment.getActivity() != null)
    		if (jsonValue instanceof JsonObject) {
    			final JsonObject jsonObject=(JsonObject) jsonValue;
    			// If the error check fails, parsing is skipped and only the two trailing posts
    			// run.
    			if (Methods.handleErrorCode(jsonObject,false)) {
					fragment.updateLocation(jsonObject);
					JsonArray result = jsonObject
							.getJsonArray("result");
					if (result != null) {
						JsonObject[] jsonObjects;
						int j;
						j = result.size();
						jsonObjects = new JsonObject[j];
						result.copyInto(jsonObjects);
						ArrayList indexData=new ArrayList();
						for (JsonObject jsonOj:jsonObjects) {
							indexData
									.add(NearbyIndexData
											.fromJson(jsonOj));
						}
						// Clearing here, before any group-3 label is added, makes the response
						// replace the list; otherwise new labels follow earlier ones.
						if (showFooter) {
							fragment.indexItems.clear();
						}
						
						for (int i = 0; i < j; i++) {
							String groupId = ((NearbyIndexData) (indexData
									.get(i))).groupId;
							
							// Group "2" holds counters: label id 3 posts $5$1, and label id 2
							// stores its count in labelCount before posting $5$2.
							if (groupId
									.equals("2"))
							{
								
								int count=((NearbyIndexData)(indexData.get(i))).nearbyLabels.size();
								for(int k=0;k<count;k++)
								{
									if(3==((NearbyLabelsData)((NearbyIndexData)(indexData.get(i))).nearbyLabels.get(k)).labelId)
									{
										fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$5$1(this));
									}
									if(2==((NearbyLabelsData)((NearbyIndexData)(indexData.get(i))).nearbyLabels.get(k)).labelId){
										fragment.labelCount=((NearbyLabelsData)((NearbyIndexData)(indexData.get(i))).nearbyLabels.get(k)).count;
										fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$5$2(this));
										
									}
								}
							} 
							
							else if (groupId
									.equals("3"))
							{
								// Group "3" labels become list items, so an entry with 4 labels
								// adds 4 items; other group ids are ignored.
								int count=((NearbyIndexData)(indexData.get(i))).nearbyLabels.size();
								for(int k=0;k<count;k++)
								{
									fragment.indexItems.add(((NearbyIndexData) (indexData.get(i))).nearbyLabels.get(k));
								}
								
							}
							
						}
						
						// Posted once, after every entry is processed, so the adapter gets the
						// finished indexItems.
						fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$5$3(this));
					}
        	}
    		// These two posts run for any JsonObject reply, even when the error check fails or
    		// result is missing.
    		fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$5$4(this));
    		fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$5$5(this));
		
    	}
    
}	
	
}
