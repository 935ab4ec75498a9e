/*
 * Turns message codes from LocationService into listener callbacks or host state changes for one
 * locate request. Each message first checks that the host still holds a bound service; without
 * one, any code is reported as onFailure. Codes select timeout, failure, a fresh or cached
 * success, or updates made to the host.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import org.json.JSONObject;

class BaseLocationImpl$LocateHandler extends Handler {
	private boolean resultReceived = false;
	private boolean cancelled = false;
	private BaseLocationImpl.LocateStatusListener listener;
	private String tag;
	private boolean done = false;
	private BaseLocationImpl host;

	public BaseLocationImpl$LocateHandler(BaseLocationImpl locate, BaseLocationImpl.LocateStatusListener listener, String tag) {
		this.host = locate;
		this.listener = listener;
		this.tag = tag;
	}

	private void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * When false, handleResult does not call the listener; startLocate sets it from its argument,
	 * which both locate paths pass as true.
	 */
	private boolean notifyEnabled = true;
	private boolean stopped = false;

	@Override
	public void handleMessage(Message msg) {

		if (this.host.locationService != null) {
			LocationService serverLocationService = this.host.locationService;
			// The result comes from LocationService's static accessor, not from the message, so
			// every code sees whatever result the service holds at that moment.
			JSONObject resultJson = LocationService.getLocationResult();
			switch (msg.what) {
			case 0: {
				// timeout
				if (listener != null) {
					listener.onTimeout();
				}
				break;
			}
			case 1: {
				handleResult(resultJson, false);
				break;
			}
			case 2: {
				if (listener != null) {
					listener.onFailure();
				}
				break;
			}
			case 4: {
				// Locks the host's emptyBytes, the monitor startLocate holds while creating
				// handlers, so these changes do not interleave with request setup.
				synchronized (host.getEmptyBytes()) {
					host.setForceLocate(true);
					// With auto-locate on, its default, the result is stored on the host instead
					// of reaching the listener; a null result still sets forceLocate but nothing
					// else.
					if (host.isAutoLocate()) {
						if (resultJson != null) {
							JsonObject jsonObject = null;
							String jsonString = resultJson.toString();
							if (jsonString != null) {
								JsonValue jsonValue = JsonParser.parse(jsonString);
								if (jsonValue instanceof JsonObject) {
									jsonObject = (JsonObject) jsonValue;
								}
							}
							host.latitude = 255000000L;
							host.longitude = 255000000L;
							host.setLocateState(1);
							host.setLastResult(jsonObject);
							host.clearWaiting(false);
						}
					} else {
						handleResult(resultJson, false);
					}
					break;
				}
			}
			case 6: {
				// Code 6 only marks the host as force-locate and ready; the listener hears
				// nothing.
				synchronized (host.getEmptyBytes()) {
					host.setForceLocate(true);
					host.setReady(true);
					host.noop();
					break;
				}
			}
			case 7: {
				handleResult(resultJson, true);
				break;
			}
			}

		} else {
			if (listener != null) {
				listener.onFailure();
			}
		}
	}

	/**
	 * Reparses the org.json result into the project's JsonObject (null if it is not an object) and
	 * reports the fixed coordinates 255000000 with error code 1 and isActivity false; a null
	 * result throws inside the try, is printed, and no callback is made.
	 */
	private void handleResult(JSONObject resultJson, boolean fromCacke) {
		try {
			if (listener != null && notifyEnabled) {
				JsonObject jsonObject = null;
				String jsonString = resultJson.toString();
				if (jsonString != null) {
					JsonValue jsonValue = JsonParser.parse(jsonString);
					if (jsonValue instanceof JsonObject) {
						jsonObject = (JsonObject) jsonValue;
					}
				}
				listener.onLocateSuccess(255000000L, 255000000L, jsonObject, 1, fromCacke, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setResultReceived(boolean resultReceived) {
		this.resultReceived = resultReceived;
	}

	private boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	private void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	private boolean isResultReceived() {
		return resultReceived;
	}

	private void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	private boolean isCancelled() {
		return cancelled;
	}

	private boolean isStopped() {
		return stopped;
	}

	public final void setNotifyEnabled(boolean b) {
		notifyEnabled = b;
	}

	public final boolean isDone() {
		return done;
	}

	public final String getTag() {
		return tag;
	}

	public final void setDone(boolean done) {
		this.done = true;
	}
}
