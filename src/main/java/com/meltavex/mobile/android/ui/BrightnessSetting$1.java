/*
 * Checkbox listener in the brightness dialog that switches between automatic and manual
 * brightness. It disables the seek bar while automatic is on and writes the matching system
 * brightness mode. In automatic mode it sets the window brightness to -1 so the window follows the
 * system; in manual mode it applies a value saved in the "setting" preferences.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.CompoundButton;

 class BrightnessSetting$1 implements CompoundButton.OnCheckedChangeListener{
			private BrightnessSetting bsetting;
			BrightnessSetting$1(BrightnessSetting bsetting){
				this.bsetting=bsetting;
			}
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				bsetting.seekBar.setEnabled(!isChecked);
				if (isChecked) {
					Settings.System.putInt(bsetting.activity.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				} else {
					Settings.System.putInt(bsetting.activity.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
				if (isChecked) {
					WindowManager.LayoutParams lp = bsetting.activity.getWindow().getAttributes();
					// A negative screenBrightness drops the window's override, so the system
					// brightness applies.
					lp.screenBrightness =-1;
					bsetting.activity.getWindow().setAttributes(lp);
				} else {
					SharedPreferences sp = bsetting.activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
					// The first switch to manual seeds the key from the window value, or from the
					// system level when the window value is at or below 0. For example, a system
					// level of 128 stores 128/255 ≈ 0.50. Later switches reuse the stored value,
					// and a stored -1 again lets the window follow the system.
					if (!sp.contains("brightness")) {
						SharedPreferences.Editor ed = sp.edit();
						WindowManager.LayoutParams lp = bsetting.activity.getWindow().getAttributes();
							ed.putFloat("brightness", lp.screenBrightness <= 0 ? bsetting.getSystemBrightness() : lp.screenBrightness).commit();
					}
										// Read back after the commit, so a value seeded just now
										// and one saved earlier take the same path to the window.
										float brightness=sp.getFloat("brightness", -1);
										WindowManager.LayoutParams lp=bsetting.activity.getWindow().getAttributes();
										lp.screenBrightness=brightness;
										bsetting.activity.getWindow().setAttributes(lp);
					
				}
			}
		}
