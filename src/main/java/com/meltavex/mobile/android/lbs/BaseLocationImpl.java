/*
 * Binds to LocationService on demand and runs locate requests against it, delivering outcomes to a
 * LocateStatusListener. A locate call posts its work to the front of the main queue; there a valid
 * LocationCache entry can answer at once, otherwise the service is bound and a worker thread waits
 * on bindLock until the connection notifies, then hands startLocate back to the main thread.
 * startLocate creates one LocateHandler per request under the emptyBytes lock, which the handler
 * also takes when it changes this object's state.
 */
package com.meltavex.mobile.android.lbs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

public class BaseLocationImpl implements BaseLocation {

	/**
	 * Callbacks for one request: success, timeout and failure come from the request's
	 * LocateHandler, and locate calls onLocateSuccess directly on a cache hit.
	 */
	public interface LocateStatusListener {
		public void onLocateSuccess(long latitude, long longitude, JsonObject poiJsoninfo, int errorCode, boolean isCache, boolean isActivity);

		public void onTimeout();

		public void onStop();

		public void onFailure();
	}
	/**
	 * Passed to LocationService.requestLocation; loadPrefs reloads it from the "edittimeout"
	 * preference, falling back to defaultTimeout.
	 */
	int timeout = defaultTimeout;
	/**
	 * Monitor shared by the connection callback and threads waiting for the bind; as a string
	 * literal it is the same object as every other "a" literal in the process, so all instances
	 * share it.
	 */
	final Object bindLock = "a";
	private boolean autoLocate = true;
	private boolean forceLocate = false;
	private boolean started;
	private boolean ready = false;
	private boolean pendingLocate;
	private boolean cacheCheck = true;
	boolean passive = false;
	boolean background = false;
	/**
	 * Both handlers run on the main looper: resultHandler takes locate's front-of-queue work,
	 * mainHandler the hand-back from the bind-wait thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private SharedPreferences prefs;
	private boolean useCache = false;
	private JsonObject lastResult = null;
	private boolean locationEnabled = true;
	/**
	 * One hour in milliseconds: 1 * 60 * 60 * 1000 = 3,600,000; resume and checkLocationCache
	 * refresh only when the cache is older than this.
	 */
	private static final int cacheExpiry = 1 * 60 * 60 * 1000;
	protected long latitude;
	protected long longitude;
	private boolean waitingForResult;
	private int locateStatus;

	public BaseLocationImpl(Context context) {
		this.context = context;
	}

	private Handler resultHandler = new Handler(Looper.getMainLooper());

	/**
	 * Connect stores the service from the binder and wakes every thread waiting on bindLock;
	 * disconnect clears it so the next locate goes through binding again.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			locationService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			locationService = ((LocationService$LocationBinder) service).getService();
			if (locationService != null) {
				bound = false;
				synchronized (bindLock) {
					Methods.recordEvent(null, "*************** service notifyall=====");
					bindLock.notifyAll();
				}
			}
		}
	};

	private void setServiceConnection(ServiceConnection sc) {
		this.serviceConnection = sc;
	}

	boolean bound = false;
	Context context;

	private void setPrefs(SharedPreferences prefs2) {
		this.prefs = prefs2;
	}

	protected LocationService locationService;

	/**
	 * Zero-length array used only as a monitor, locked by startLocate and, through getEmptyBytes,
	 * by LocateHandler.
	 */
	final byte[] emptyBytes = new byte[0];

	/**
	 * Must run on a looper thread, since LocateHandler uses the no-argument Handler constructor,
	 * which binds to the calling thread's looper. With no service bound here, the request is
	 * dropped and the listener gets no callback.
	 */
	private void startLocate(final BaseLocationImpl.LocateStatusListener listener, boolean notifyEnabled) {
		synchronized (emptyBytes) {
			// one waiting request per caller (the listener class): a page and the cache check do not replace each other
			String tag = listener.getClass().getName();
			BaseLocationImpl$LocateHandler locateHandler = new BaseLocationImpl$LocateHandler(this, listener, tag);
			locateHandler.setNotifyEnabled(notifyEnabled);
			if (locationService != null) {
				locationService.requestLocation(locateHandler, timeout, background, !passive);
			}
		}
	}

	protected static void noop() {

	}

	private void setStarted(boolean started) {
		this.started = started;
	}

	private boolean isStarted() {
		return started;
	}

	private SharedPreferences getPrefs() {
		return prefs;
	}

	private ServiceConnection getServiceConnection() {
		return this.serviceConnection;
	}

	/**
	 * Starts a cache-accepting locate only when the cache is stale and no POI check runs; an
	 * update 30 minutes ago gives 1,800,000 <= 3,600,000 and returns early. Success goes to
	 * PoiCheckManager; other outcomes are ignored.
	 */
	private void checkLocationCache() {
		LocationCache cache = LocationCache.getInstance(context);
		if (System.currentTimeMillis() - cache.updateTime <= cacheExpiry) {
			return;
		}
		if (PoiCheckManager.isChecking) {
			return;
		}
		locate(true, new BaseLocationImpl.LocateStatusListener() {
			@Override
			public final void onTimeout() {

			}

			@Override
			public final void onStop() {

			}

			@Override
			public final void onLocateSuccess(long latitude, long longitude, JsonObject poiJsoninfo, int errorCode, boolean isCache, boolean notify) {
				Methods.recordEvent(null, "=====shua pao locate success======");
				PoiCheckManager.checkPoiActivityNotice(latitude, longitude, errorCode, poiJsoninfo, context, notify, true);
			}

			@Override
			public final void onFailure() {

			}
		});
	}

	/**
	 * Binds only while bound is false and locating is enabled, then marks bound so repeat calls do
	 * not bind again before the connection arrives.
	 */
	final synchronized void bindLocationService() {
		if (!bound && locationEnabled) {
			Intent intent = new Intent(context, LocationService.class);
			context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			bound = true;
		}
	}

	@Override
	public final void release() {

	}

	@Override
	public final void resetTimeout(int newTimeout) {
		timeout = defaultTimeout;
		// prefs is null until loadPrefs runs, so loadPrefs must be called first.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("edittimeout", defaultTimeout);
		editor.commit();
	}

	public final void setLastResult(JsonObject result) {
		lastResult = result;
	}

	@Override
	public final void setLocationEnabled(boolean isEnabled) {
		// Sets whether locating is enabled.
		locationEnabled = isEnabled;
	}

	/**
	 * The work is posted to the front of the main queue; flag is the post's result and is only
	 * logged, so a failed post leaves the listener uncalled.
	 */
	@Override
	public final void locate(final boolean useCache, final BaseLocationImpl.LocateStatusListener listener) {
		if (!locationEnabled) {
			Methods.recordEvent(null, "======disable locate===");
			return;
		}
		Methods.recordEvent(null, "=========check location====");
		boolean flag = resultHandler.postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {
				Methods.recordEvent(null, "---get location object--" + useCache);
				if (useCache) {
					LocationCache locationCache = LocationCache.getInstance(context);
					if (locationCache.valid) {
						// A cache hit answers at once with null POI data, the cache's
						// needToDeflect as error code, isCache false and isActivity true.
						listener.onLocateSuccess(locationCache.latitude, locationCache.longitude, null, locationCache.needToDeflect, false, true);
						return;
					}
				}
				// Holding bindLock here cannot race the connection: onServiceConnected runs on the
				// main thread, which is busy with this runnable, so its notifyAll cannot come
				// before this block ends.
				synchronized (bindLock) {
					if (locationService == null) {
						bindLocationService();
						// The wait happens off the main thread because the connection callback
						// itself arrives on the main thread; waiting there would block it.
						Thread locateThread = new Thread() {
							@Override
							public void run() {
								try {
									if (locationService == null) {
										Methods.recordEvent(null, "===waitting for bind service========");
										synchronized (bindLock) {
											// checked again under the lock: a connect after the check above has already notified, and would not again
											if (locationService == null) {
												bindLock.wait();
											}
										}
									}
								} catch (InterruptedException e) {
									// An interrupt still falls through to post startLocate, which
									// drops the request if no service is bound yet.
									e.printStackTrace();
								}
								// startLocate goes back to the main looper because this worker
								// thread has no looper for the new handler.
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										startLocate(listener, true);
									}
								});
							}
						};
						locateThread.start();
					} else {
						startLocate(listener, true);
					}
				}
			}
		});
		Methods.recordEvent(null, "=========handler result=========" + flag);
	}

	@Override
	public final void locate(final boolean useCache, final BaseLocationImpl.LocateStatusListener listener, final boolean isActivity) {
		if (!locationEnabled) {
			Methods.recordEvent(null, "======disable locate===");
			return;
		}
		Methods.recordEvent(null, "=========check location====");
		boolean flag = resultHandler.postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {
				Methods.recordEvent(null, "---get location object--" + useCache);
				if (useCache) {
					LocationCache locationCache = LocationCache.getInstance(context);
					if (locationCache.valid) {
						listener.onLocateSuccess(locationCache.latitude, locationCache.longitude, null, locationCache.needToDeflect, false, true);
						return;
					}
				}
				synchronized (bindLock) {
					if (locationService == null) {
						bindLocationService();
						Thread locateThread = new Thread() {
							@Override
							public void run() {
								try {
									if (locationService == null) {
										Methods.recordEvent(null, "===waitting for bind service========");
										synchronized (bindLock) {
											if (locationService == null) {
												bindLock.wait();
											}
										}
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										startLocate(listener, true);
									}
								});
							}
						};
						locateThread.start();
					} else {
						startLocate(listener, true);
					}
				}
			}
		});
		Methods.recordEvent(null, "=========handler result=========" + flag);
	}

	@Override
	public final void setMode(boolean background, boolean passive) {
		this.passive = passive;
		this.background = background;
	}

	public final void setLocateState(int state) {
		this.locateStatus = 1;
	}

	@Override
	public final void setCacheCheck(boolean bool) {
		cacheCheck = bool;
	}

	public final void loadPrefs() {
		prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		timeout = prefs.getInt("edittimeout", defaultTimeout);
	}

	public final void setForceLocate(boolean forceLocate) {
		this.forceLocate = forceLocate;
	}

	/**
	 * Binds eagerly in passive mode, then, when locating and cache checks are enabled, repeats
	 * checkLocationCache's staleness test inline and starts the same refreshing locate; started is
	 * set even if nothing was started.
	 */
	public final void resume() {
		if (passive) {
			bindLocationService();
		}
		if (locationEnabled && cacheCheck) {
			LocationCache cache = LocationCache.getInstance(context);
			if (System.currentTimeMillis() - cache.updateTime > cacheExpiry && !PoiCheckManager.isChecking) {
				locate(true, new BaseLocationImpl.LocateStatusListener() {
					@Override
					public final void onTimeout() {

					}

					@Override
					public final void onStop() {

					}

					@Override
					public final void onLocateSuccess(long latitude, long longitude, JsonObject jsonObject, int errorCode, boolean isCache, boolean notify) {
						Methods.recordEvent(null, "=====shua pao locate success======");
						PoiCheckManager.checkPoiActivityNotice(latitude, longitude, errorCode, jsonObject, context, notify, true);
					}

					@Override
					public final void onFailure() {

					}
				});
			}
		}
		started = true;
	}

	public final void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}

	/**
	 * Unbinds and stops the service only if one is connected; any exception is printed and started
	 * is cleared regardless. stopService below performs the same steps.
	 */
	public final void stopLocate() {
		try {
			if (locationService != null && serviceConnection != null) {
				context.unbindService(serviceConnection);
				Intent serviceIntent = new Intent(context, LocationService.class);
				locationService.stopService(serviceIntent);
				locationService = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		started = false;
	}

	public final void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public final void stopService() {
		try {
			if (locationService != null && serviceConnection != null) {
				context.unbindService(serviceConnection);
				Intent serviceIntent = new Intent(context, LocationService.class);
				locationService.stopService(serviceIntent);
				locationService = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		started = false;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final void clearWaiting(boolean bool) {
		this.waitingForResult = false;
	}

	public final boolean isForceLocate() {
		return forceLocate;
	}

	public final boolean isAutoLocate() {
		return autoLocate;
	}

	public final boolean isUseCache() {
		return useCache;
	}

	public final boolean isReady() {
		return ready;
	}

	public final byte[] getEmptyBytes() {
		return emptyBytes;
	}

	public final JsonObject getLastResult() {
		return lastResult;
	}

	public final boolean isWaiting() {
		return waitingForResult;
	}

	public final int getLocateStatus() {
		return locateStatus;
	}
}
