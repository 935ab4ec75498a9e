/*
 * Receives the location map image for a chat item and shows it only if the view still belongs to
 * this request. The response must be a JSON object that passes the shared error check and carries
 * bytes under "img". Those bytes are decoded, and the bitmap is posted to the main handler.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ChatItemFacade_Poi$3 implements INetResponse {
    final ImageView imageView;

    ChatItemFacade_Poi$3(ChatItemFacade_Poi facade, ImageView imageView) {
        this.imageView = imageView;
        // The view remembers the latest request, so an earlier response does not replace its image.
        this.imageView.setTag(this);
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            String logText = "--" + response.toString();
            final JsonObject jsonObject = (JsonObject) response;
            if (Methods.handleRequestError(request,
                    jsonObject)) {
                byte[] data = jsonObject.getBytes("img");
                // A missing image, a failed decode or a failed error check leaves the view as it
                // was.
                if (data != null) {
                    final Bitmap bitmap = Methods.decodebBitmap(this,data);

                    if(bitmap!=null && imageView.getTag()==this){
                        RenrenApplication.getMainHandler().post(new ChatItemFacade_Poi$3$1(this, bitmap));
                    }
                }
            }
        }
    }
}
