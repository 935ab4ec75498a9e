/*
 * Shows a full-screen barcode guide overlay on an activity's root view and records its state in
 * the default SharedPreferences. Showing adds the overlay and marks it as on screen; a tap on it,
 * or hideBarcodeGuide, removes it and clears that mark. The preferences, root view and overlay
 * live in static fields, so hideBarcodeGuide acts only after initGuide or showBarcodeGuide has set
 * them.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public class DesktopGuideManager {
	
	static SharedPreferences preferences;
	static View rootView;
	static View barcodeGuideView;
	private static LayoutInflater inflater ;
	
	/**
	 * Fills the shared statics without attaching the overlay or writing any flag.
	 */
	private static void initGuide(Activity activity){
		preferences=PreferenceManager.getDefaultSharedPreferences(activity);
		rootView=activity.getWindow().getDecorView().getRootView();
		inflater = activity.getLayoutInflater();
		barcodeGuideView = inflater.inflate(R.layout.v5_9_3_barcode_guide_layout, null);
	}
	
	private static void showBarcodeGuide(Activity activity){
		preferences=PreferenceManager.getDefaultSharedPreferences(activity);
		rootView=activity.getWindow().getDecorView().getRootView();
		inflater = activity.getLayoutInflater();
		barcodeGuideView = inflater.inflate(R.layout.v5_9_3_barcode_guide_layout, null);
		barcodeGuideView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public final void onClick(View v) {
				preferences.edit().putBoolean("bt_show_barcode_guide_show",false).commit();
				((ViewGroup)rootView).removeView(barcodeGuideView);
				
				
			}});
		barcodeGuideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		((ViewGroup)rootView).addView(barcodeGuideView);
		
		// bt_show_barcode_guide is cleared, and bt_show_barcode_guide_show is set to true so
		// hideBarcodeGuide knows the overlay is attached.
		preferences.edit().putBoolean("bt_show_barcode_guide",false).commit();
		preferences.edit().putBoolean("bt_show_barcode_guide_show",true).commit();
	}
	
	private static void hideBarcodeGuide(){
		// Guarded by the show flag, so the view is removed only while it is recorded as showing.
		if(preferences!=null&&preferences.getBoolean("bt_show_barcode_guide_show",false)){
			((ViewGroup)rootView).removeView(barcodeGuideView);
			preferences.edit().putBoolean("bt_show_barcode_guide_show",false).commit();
		}
	}


}
