/*
 * Handles the server's reply to a share request and reports back through the event's handler: a
 * JSON object that passes Methods.handleRequestError posts message 1 when its "result" is 1, and
 * message 2 for any other value.
 */
package com.meltavex.mobile.android.hotshare;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class HotShareEvent$HotShareEventHandler$ShareResponse
  implements INetResponse
{
  private HotShareEvent$HotShareEventHandler handler;

  private HotShareEvent$HotShareEventHandler$ShareResponse(HotShareEvent$HotShareEventHandler handler)
  {
    this.handler = handler;
  }

  HotShareEvent$HotShareEventHandler$ShareResponse(HotShareEvent$HotShareEventHandler handler, byte unused)
  {
    this(handler);
  }

  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    if ((value instanceof JsonObject))
    {
      JsonObject jsonObject = (JsonObject)value;
      if (Methods.handleRequestError(request, jsonObject))
      {
        if (1L == jsonObject.getLong("result"))
        {
          // Posts to event.handler, the handler most recently stored in the event's field, which
          // may not be the one held here.
          this.handler.event.handler.sendEmptyMessage(1);
          return;
        }
        this.handler.event.handler.sendEmptyMessage(2);
        return;
      }
      // Reached when the error check returns false; a session error then shows a toast, and no
      // message is posted.
      if (Methods.isSessionError(jsonObject)) {
        Methods.showNetErrorToast();
      }
    }
  }
}
