/*
 * Passes downloaded image bytes from the JSON "img" field to ContactOperations.updatePhotoData,
 * using the contact's contactId and rawContactId and the requested URL as the SYNC2 key.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoUpdateResponse implements INetResponse {
	ContactOperations ops;
	Contact contact;
	String key;
	PhotoUpdateResponse(ContactOperations ops, Contact contact, String key) {
	  this.ops = ops;
	  this.contact = contact;
	  this.key = key;
	}
	@Override
	public final void onResponse(INetRequest request, JsonValue data) {
        if ((data instanceof JsonObject)) {
            JsonObject json = (JsonObject)data;
            // Nothing is written or reported when the reply is not a JSON object or
            // handleRequestError returns false.
            if (Methods.handleRequestError(request, json)) {
                byte[] photoData = json.getBytes("img");
                ops.updatePhotoData(photoData, contact.contactId, contact.rawContactId, key);
            }
        }
    }
}
