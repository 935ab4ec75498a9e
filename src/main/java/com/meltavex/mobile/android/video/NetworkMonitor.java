/*
 * Receives connectivity broadcasts and keeps networkState as mobile, wifi or other, based on the
 * active network. register and unregister must be paired on the same context. The first wifi
 * broadcast creates and acquires a WifiLock, which is held until unregister releases it. A toast
 * is shown only on a change into mobile data.
 */
package com.meltavex.mobile.android.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

public class NetworkMonitor extends BroadcastReceiver{

	private ConnectivityManager connectivityManager = null;
	
	/**
	 * Created on the first wifi broadcast. It is non-null only while it is held.
	 */
	private WifiManager.WifiLock wifiLock = null;
	
	private Context context = null;
	
	private final static int STATE_OTHER = 0;
	
	private final static int STATE_MOBILE = 1;
	
	private final static int STATE_WIFI = 2;
	
	//这里默认为wifi状态
	private int networkState = STATE_WIFI;
	
	public NetworkMonitor(Context context){
		this.context = context;
		
		this.connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * Listens for connectivity changes and for changes to the background-data setting. Every call
	 * must be matched by unregister, which also releases the WifiLock.
	 */
	public final void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
		context.registerReceiver(this, filter);
	}
	
	public final void unregister(){
		context.unregisterReceiver(this);
		if(wifiLock != null){
			wifiLock.release();
			wifiLock = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// No active network, or one that is not connected, counts as STATE_OTHER.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			
			switch (info.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// The toast appears only on a transition into mobile. Because the state starts as
				// wifi, the first mobile broadcast shows it and repeated mobile broadcasts do not.
				if(networkState != STATE_MOBILE){
					networkState = STATE_MOBILE;

					Methods.showToast(RenrenApplication.getInstance()
							.getResources().getString(
									R.string.video_install_no_wifi),true);
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				
				// The lock is created only once. Later wifi broadcasts skip this block until
				// unregister clears the field.
				if (this.wifiLock == null) {

					WifiManager wm = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					wm.setWifiEnabled(true);
					wifiLock = wm.createWifiLock("renren_video");
					wifiLock.acquire();
				}
				
				if(networkState != STATE_WIFI){
					networkState = STATE_WIFI;
				}
				break;
			// Connected network types other than mobile and wifi fall into STATE_OTHER.
			default:
				if(networkState != STATE_OTHER){
					networkState = STATE_OTHER;
				}
				break;
			}
		} else {
			if(networkState != STATE_OTHER){
				networkState = STATE_OTHER;
			}
		}

	}

}
