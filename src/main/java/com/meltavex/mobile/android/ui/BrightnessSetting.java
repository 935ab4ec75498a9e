/*
 * Builds the screen brightness dialog and holds the helpers its listeners share. createDialog gets
 * its view from getSettingsView, which seeds the checkbox and seek bar from the system brightness
 * mode and level and then attaches BrightnessSetting$1 and BrightnessSetting$2. Those listeners
 * read activity and seekBar directly and call isAutoBrightness and getSystemBrightness. System
 * brightness is read and written through Settings.System on a 0–255 scale, while window brightness
 * uses 0–1, where a negative value means follow the system.
 */
package com.meltavex.mobile.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.meltavex.mobile.android.R;

public final class BrightnessSetting {
	
	public BrightnessSetting(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call wraps the settings view in a new dialog; the view is reused only when no earlier
	 * dialog still holds it.
	 */
	public final AlertDialog createDialog() {
		return new AlertDialog.Builder(activity)
		.setTitle(R.string.main_settings_screen_light)
		.setView(getSettingsView())
		.create();
	}
	
	/**
	 * Returns -1 in automatic mode so the result can go straight into screenBrightness to follow
	 * the system; otherwise returns the 0–1 system level, which can itself be -1.
	 */
	public final float getCurrentBrightness() {
		return isAutoBrightness() ? -1 : getSystemBrightness();
	}
	
	private View getSettingsView() {
		// A cached view that still has a parent belongs to an open dialog and cannot be added to
		// another, so a fresh view is inflated and seekBar is replaced.
		if (settingsView == null || settingsView.getParent() != null) {
			LayoutInflater inflater =
				(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			settingsView = inflater.inflate(R.layout.screen_light_sel, null);
			CheckBox autoBox = (CheckBox)settingsView.findViewById(R.id.screen_light_sel_autochk);
			seekBar = (SeekBar)settingsView.findViewById(R.id.screen_light_sel_seekbar);
			if (isAutoBrightness()) {
				autoBox.setChecked(true);
				seekBar.setEnabled(false);
			} else {
				autoBox.setChecked(false);
				seekBar.setEnabled(true);
			}
			// The listener is attached after setChecked, so seeding the checkbox does not trigger
			// a mode change.
			autoBox.setOnCheckedChangeListener(new BrightnessSetting$1(this));
			
			// Maps the 0–1 level back to 0–255, rounding to nearest: 0.5 × 255 + 0.5 = 128.0 gives
			// 128.
			seekBar.setProgress((int)(getSystemBrightness() * 255 + 0.5));
			seekBar.setOnSeekBarChangeListener(new BrightnessSetting$2(this));
		}
		return settingsView;
	}
	
	/**
	 * Commits synchronously to the same "setting" key that the checkbox listener reads.
	 */
	private void saveBrightness(float brightness) {
		SharedPreferences sp = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
		sp.edit().putFloat("brightness", brightness).commit();
	}
	
	/**
	 * Writes only in manual mode; in automatic mode the level is left to the system.
	 */
	private void setSystemBrightness(int brightness) {
		if (!isAutoBrightness()) {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		}
	}
	
	private void setAutoBrightness(boolean auto) {
		if (auto) {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
	}
	private void setWindowBrightness(float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * A missing mode setting counts as manual.
	 */
	final boolean isAutoBrightness() {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(activity.getContentResolver()
					, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			automicBrightness = false;
		}
		return automicBrightness;
	}
	
	/**
	 * Scales the system level to 0–1, so 204 gives 0.8. A stored 0 and a missing setting both
	 * return -1, the window's follow-system value.
	 */
	final float getSystemBrightness() {
		float nowBrightnessValue = -1;
		try {
			nowBrightnessValue = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS) / 255f;
			nowBrightnessValue = nowBrightnessValue != 0 ? nowBrightnessValue : -1;
		} catch (Settings.SettingNotFoundException e) {
			Log.w(logTag, e);
		}
		return nowBrightnessValue;
	}
	
	/**
	 * Prefers the window's own override; a value at or below 0 means none is set, so the system
	 * level is used.
	 */
	private float getWindowBrightness() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		return lp.screenBrightness <= 0 ? getSystemBrightness() : lp.screenBrightness;
	}
	
	/**
	 * Seeds the key on first read from getWindowBrightness, so the first value saved is what the
	 * screen showed then; after that commit the -1 default is not reached.
	 */
	private float getSavedBrightness() {
		SharedPreferences sp = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
		if (!sp.contains("brightness")) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putFloat("brightness", getWindowBrightness()).commit();
		}
		return sp.getFloat("brightness", -1);
	}
	
	/**
	 * The two listener classes read these fields directly, and seekBar is replaced each time a new
	 * view is inflated.
	 */
	final Activity activity;
	SeekBar seekBar;
	private View settingsView;
    
    private static final String logTag = "BrightnessSetting";
    /**
     * Same value as the literal floor the seek bar listener applies.
     */
    private static final int minBrightness = 15;
}
