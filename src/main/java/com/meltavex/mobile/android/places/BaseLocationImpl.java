/*
 * Runs location requests against a bound LocationService and reports the results to
 * LocateStatusListener callbacks. locate and locateWithFlag post their work to the front of the
 * main-looper queue. When the cache is allowed and PreferenceLocationCache is valid, they answer
 * from it. Otherwise they bind the service, and a background thread waits on monitor until
 * onServiceConnected sets service and notifies; it then runs requestLocate back on the main
 * thread. requestLocate makes a LocateHandler for the service to message, and handleMessage turns
 * each message code into a listener callback or into fallback fields guarded by lock. start binds
 * and auto-locates, and stop unbinds and stops the service.
 */
package com.meltavex.mobile.android.places;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import org.json.JSONObject;

public class BaseLocationImpl implements BaseLocation {

	
	/**
	 * Keeps the context for preferences, cache loading and service binding; preferences stays null
	 * until loadSettings or setPreferences runs.
	 */
	public BaseLocationImpl(Context context){
		this.context = context;
	}
	/**
	 * LocateHandler calls this on message 6 while it holds lock; it does nothing here.
	 */
	protected static void onTimeout(){
	}
	
    private void setServiceConnection(ServiceConnection connection){
    	this.connection = connection;
    }
    
    private void setPreferences(SharedPreferences pre){
    	this.preferences = pre;
    }
    
    /**
     * Must run before resetTimeout, which edits preferences; it reads the saved timeout from
     * MY_PREF under edittimeout and falls back to DEFAULT_TIMEOUT (20) when none is stored.
     */
    public final void loadSettings(){
        preferences = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        timeout = preferences.getInt("edittimeout", DEFAULT_TIMEOUT);        
    } 
    
    /**
     * Callbacks for one locate request. Cache hits in locate pass null location JSON, false for
     * isFallBack and true for isForce; LocateHandler passes its cached flag as isFallBack and
     * false as isForce.
     */
    public static interface LocateStatusListener {
		public void onStart();
		public void onLocated(long lat,long log,JsonObject locationData, int isMix,boolean isFallBack,boolean isForce);
		public void onFailure();
		public void onCancel();
	}
    /**
     * Set by onServiceConnected and cleared on disconnect and in stop; while it is null, locate
     * must bind and wait before requesting.
     */
    protected  LocationService service;
    
    public final void setAllowCache(boolean allowCache) {
		this.allowCache = allowCache;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = 1;
	}

	public final void setFallback(boolean fallback) {
		this.fallback = fallback;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	public final void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public final void setLocationData(JsonObject locationData) {
		this.locationData = locationData;
	}

	public final void setConsumed(boolean consumed) {
		this.consumed = false;
	}

	private SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * LocateHandler writes these on message 4, under lock, when caching is allowed.
	 */
	protected long latitude;
    protected long longitude;
	Context context;
    boolean bound;
	private boolean running;
	/**
	 * Passed to service.locate on every request; loadSettings and resetTimeout overwrite it.
	 */
	int timeout = DEFAULT_TIMEOUT;
	/**
	 * A zero-length array used only as a monitor; it guards handler creation in requestLocate and
	 * the fallback-field updates in LocateHandler.
	 */
	final byte[] lock = new byte[0];
    private int status;
	/**
	 * Compared with the cache age in locateIfCacheExpired: a cache written 3,600,001 ms ago passes
	 * the check, one written 3,599,999 ms ago does not.
	 */
	private static final int CACHE_EXPIRY_MS = 3600 * 1000; // 1小时过期
	/**
	 * While true, message 4 stores the fallback data in fields instead of calling the listener.
	 */
	private boolean allowCache = true;
    private boolean consumed;
	private boolean fallback = false;
	private boolean forceRefresh = false;
	private boolean autoLocate = true;
	private boolean pending = false;
	private boolean locating;
	private JsonObject locationData = null;
	/**
	 * Binder callbacks arrive on the main thread; onServiceConnected publishes service and wakes
	 * the worker threads blocked in locate.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ((LocationService.LocationBinder) binder).getService();
			if(service!=null){
				bound = false;
				// wakes the threads waiting for the service to be bound
				synchronized (monitor) {
					Methods.recordEvent(null, "*************** service notifyall=====");
					// notifyAll rather than notify, because several locate calls may each have
					// started a thread that is waiting here.
					monitor.notifyAll();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Later locate calls see null and go through bindLocationService again.
			service = null;
		}
	};
	private SharedPreferences preferences;
	 private boolean enabled = true;
	/**
	 * Both the main-thread block in locate and its waiting thread synchronize on this object.
	 */
	final Object monitor="a";
	/**
	 * Set by configure; when true, start binds early, and its negation is passed to
	 * service.locate.
	 */
	boolean bindOnStart = false;
	/**
	 * Becomes true once configure runs, and is passed to every service.locate call.
	 */
	boolean forceUpdate = false;
	public final byte[] getLock(){
		return this.lock;
	}

	public final JsonObject getLocationData(){
		return this.locationData;
	}
	
	/**
	 * The waiting thread uses this to return to the main thread before it calls requestLocate.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	private void setRunning(boolean running) {
		this.running = running;
	}

	public final boolean isFallback() {
		return fallback;
	}

	public final boolean isPending() {
		return pending;
	}

	public final boolean isForceRefresh() {
		return forceRefresh;
	}

	
	public final boolean isConsumed() {
		return consumed;
	}

	private boolean isRunning() {
		return running;
	}

	public final boolean isAllowCache() {
		return allowCache;
	}

	private ServiceConnection getServiceConnection() {
		return connection;
	}

	/**
	 * Also on the main looper; locate posts at the front of its queue so the request runs ahead of
	 * other pending main-thread messages.
	 */
	private Handler queueHandler = new Handler(Looper.getMainLooper());

	@Override
	public final void init() {
	}
	
	@Override
	public final  void resetTimeout(int timeout) {
		this.timeout = DEFAULT_TIMEOUT;		
		// preferences is null unless loadSettings or setPreferences ran first, and in that case
		// edit() throws NullPointerException; commit writes synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("edittimeout", this.timeout);
		editor.commit();
	}
	
	
    @Override
    public final void setEnabled(boolean enabled) {
        // While false, locate and locateWithFlag return without calling the listener, and
        // bindLocationService does nothing.
        this.enabled = enabled;
    }
    
    @Override
    public final void locate(final boolean useCache, final BaseLocationImpl.LocateStatusListener listener) {
        if(!enabled){
        	Methods.recordEvent(null, "======disable locate===");
        	return;
        }
        Methods.recordEvent(null, "=========check location====");
        // postAtFrontOfQueue returns false when the looper is exiting; the result is only logged,
        // so the listener is then never called.
        boolean result = queueHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Methods.recordEvent(null, "---get location object--" + useCache);
                // A valid cache answers at once with null location JSON and never touches the
                // service.
                if (useCache) {
                    PreferenceLocationCache cache = PreferenceLocationCache.load(context);
                    if (cache.valid) {
                        listener.onLocated(cache.lat,cache.lon,null,cache.needDeflect,false,true);
                        return;
                    }
                }
                synchronized (monitor){               
                    if(service==null){
                        bindLocationService();
                        // The wait must stay off the main thread, because onServiceConnected is
                        // delivered there; waiting on the main thread would block the very
                        // callback that ends the wait.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (monitor) {
                                        // Looping on service==null under monitor means a notifyAll
                                        // sent before this thread began waiting is not missed, and
                                        // a spurious wakeup simply waits again.
                                        while(service==null){
                                            Methods.recordEvent(null, "===waitting for bind service========");
                                            monitor.wait();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestLocate(listener,true);
                                    }
                                });
                            }
                        }.start();               
                    }
                    else{
                    	// Already bound, so the request goes out directly on the main thread.
                    	requestLocate(listener,true);
                    }
                }
            }
        });
        Methods.recordEvent(null, "=========handler result=========" + result);
    }
    
    @Override
    public final void locateWithFlag(final boolean useCache, final BaseLocationImpl.LocateStatusListener listener, boolean force) {
        if(!enabled){
        	Methods.recordEvent(null, "======disable locate===");
        	return;
        }
        Methods.recordEvent(null, "=========check location====");
        boolean result = queueHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Methods.recordEvent(null, "---get location object--" + useCache);
                if (useCache) {
                    PreferenceLocationCache cache = PreferenceLocationCache.load(context);
                    if (cache.valid) {
                        listener.onLocated(cache.lat,cache.lon,null,cache.needDeflect,false,true);
                        return;
                    }
                }
                synchronized (monitor){               
                    if(service==null){
                        bindLocationService();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    if(service==null){
                                        Methods.recordEvent(null, "===waitting for bind service========");
                                        synchronized (monitor) {
                                            monitor.wait();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Runs after a wakeup or an interrupt; requestLocate sends nothing
                                // if service is still null.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestLocate(listener,true);
                                    }
                                });
                            }
                        }.start();               
                    }
                    else{
                    	requestLocate(listener,true);
                    }
                }
            }
        });
        Methods.recordEvent(null, "=========handler result=========" + result);
    }

    /**
     * Builds a new LocateHandler for each call, tagged with the runtime class name. The handler is
     * created on the calling main thread's looper, so the service's messages are handled there.
     * Both callers pass true for forceLocate, which becomes the handler's active flag and lets
     * deliverResult report.
     */
    private void requestLocate(LocateStatusListener listener, boolean forceLocate){
        String key;
        LocateHandler handler;
        synchronized (lock) {
            key = getClass().getName();
            handler = new LocateHandler(this,listener,key);
            handler.setActive(forceLocate);
            if(service!=null){
                service.locate(handler, timeout, forceUpdate,!bindOnStart);
            }
        }
    }
    
    /**
     * Synchronized on this and gated by bound, so repeated calls before the first bind bind only
     * once; BIND_AUTO_CREATE creates the service if it is not running.
     */
    final synchronized void bindLocationService(){
    	if(!bound && enabled){
    		Intent intent = new Intent(context,LocationService.class);
    		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    		bound = true;
    	}
    	
    }
	
	@Override
	public final void configure(boolean enabled,boolean bindOnStart) {
		this.bindOnStart = bindOnStart;
		forceUpdate = true;
	}
	
		
	@Override
	public final void disableAutoLocate(boolean autoLocate) {
		this.autoLocate = false;
	}
	
	/**
	 * Binds early if configured, then auto-locates only when both enabled and autoLocate are true;
	 * running is set last.
	 */
	public final void start() {
		if(bindOnStart){
			bindLocationService();
		}
		
		if(enabled&&autoLocate){
			locateIfCacheExpired();
		}
		running = true;
	}

	// locates again when the cached location is older than one hour
	private void locateIfCacheExpired() {
		PreferenceLocationCache cache = PreferenceLocationCache.load(context);
		// For example, an age of now minus cache.time = 3,700,000 ms exceeds 3,600,000, so locate
		// runs unless PoiActivityNotice.requesting is set; because useCache is true, a cache still
		// marked valid answers at once.
		if(System.currentTimeMillis()-cache.time> CACHE_EXPIRY_MS &&!PoiActivityNotice.requesting){
			locate(true, new BaseLocationImpl.LocateStatusListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onLocated(long lat,long log,final JsonObject locationData,int isMix, final boolean isFallback, final boolean isForce) {
					Methods.recordEvent(null, "=====shua pao locate success======");
					PoiActivityNotice.checkNotice(lat,log,isMix,locationData, context, isForce,true);
				}					
				@Override
				public void onFailure() {
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Unbinds before stopping the service and clears service, so later locate calls bind again;
	 * any exception, such as unbinding a connection that was never registered, is printed, and
	 * running still becomes false.
	 */
	public final void stop() {
		try {
			if(service!=null&&connection!=null) {
				context.unbindService(connection);
				service.stopService(new Intent(context,LocationService.class));
				service = null;
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		running = false;
	}

	/**
	 * One instance per request, bound to the main looper, with impl kept for access to the service
	 * and the shared fallback fields.
	 */
	static class LocateHandler extends Handler {
	    private LocateStatusListener listener;
		private BaseLocationImpl impl;
		
		
		public LocateHandler(BaseLocationImpl impl, LocateStatusListener listener,String tag) {
			this.impl = impl;
			this.listener = listener;
			this.tag = tag;
		}

		private void setTag(String tag) {
			this.tag = tag;
		}
		
		 /**
		  * Converts the org.json object to its string form and parses it into the app's
		  * JsonObject; a parse result that is not an object leaves data null. Only an active
		  * handler with a listener reports. Any exception, including one from a null locationData,
		  * is printed and swallowed.
		  */
		 private void deliverResult(JSONObject locationData, boolean cached) {
	        try {
	        	if (listener != null&&active) {
	        		   String dataStr = locationData.toString();
	                    JsonObject data = null;
	                    if (dataStr != null) {
	                        JsonValue value = JsonParser.parse(dataStr);
	                        if (value instanceof  JsonObject){
	                        	data = (JsonObject)value;
	                        }
	                    }
	                    listener.onLocated(255000000L, 255000000L, data, 1, cached,false);			
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		private void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

		private boolean isActive() {
			return active;
		}

		private void setFinished(boolean finished) {
			this.finished = finished;
		}

		private boolean isCancelled() {
			return cancelled;
		}

		private void setPaused(boolean paused) {
			this.paused = paused;
		}

		private boolean isFinished() {
			return finished;
		}

		private boolean isPaused() {
			return paused;
		}

		 /**
		  * requestLocate sets this from forceLocate; while it is false, deliverResult stays
		  * silent.
		  */
		 public final void setActive(boolean active) {
		     this.active = active;
		    }
		
		 /**
		     * returns whether the handler was marked done
		     */
		    public final boolean isDone() {
		        return done;
		    }
		    
		    /**
		     * returns the tag associated with the handler
		     */
		    public final String getTag() {
		        return tag;
		    }

		    /**
		     * marks the handler as done
		     */
		    public final void markDone(boolean done) {
		        this.done = true;
		    }
		
		private String tag;
		private boolean cancelled = false;
		private boolean finished = false;
		private boolean done = false;
		private boolean paused = false;
		private boolean active=true;

		@Override
		public void handleMessage(Message msg) {
			// Reads the service's current location data once per message; if the service is gone,
			// every message becomes onFailure.
			if(impl.service!=null){
				
				JSONObject locationData = impl.service.getLocationData();
				// Message codes other than 0, 1, 2, 4, 6 and 7 fall through with no effect.
				switch (msg.what) {
				case 0:
					if (listener != null) {
						listener.onStart();
					}
					break;
				case 1:
					deliverResult(locationData, false);
					break;
				case 2:
					if (listener != null) {
						listener.onFailure();
					}
					break;
				// Under lock, marks fallback. With allowCache true and data present, it stores
				// coordinates, status and the parsed data in impl for later reading; with
				// allowCache false, it reports straight to the listener.
				case 4:
					synchronized (impl.getLock()) {
						impl.setFallback(true);
						if (impl.isAllowCache()) {
							// When locationData is null and caching is allowed, only the fallback
							// flag changes.
							if (locationData != null) {
								String locationDataStr = locationData.toString();
		                        JsonObject data = null;
		                        if (locationDataStr != null) {
		                            JsonValue value = JsonParser.parse(locationDataStr);
		                            if (value instanceof  JsonObject){
		                                data = (JsonObject)value;
		                            }
		                        }
		                        
								
								impl.latitude = 255000000L;
								impl.longitude = 255000000L;
								impl.setStatus(1);
								impl.setLocationData(data);
								impl.setConsumed(false);
							}
						} else {
							deliverResult(locationData, false);
						}
					}
					break;
				// Marks fallback and forceRefresh and calls the static onTimeout hook; the
				// listener is not called.
				case 6:
					synchronized (impl.getLock()) {
						impl.setFallback(true);
						impl.setForceRefresh(true);
						impl.onTimeout();
					}
					break;
				// Same as message 1, but the listener receives true for isFallBack.
				case 7:
					deliverResult(locationData, true);
					break;
				}
			}else{
				if (listener != null) {
					listener.onFailure();
				}
			}
			
		}

	}
	
}
