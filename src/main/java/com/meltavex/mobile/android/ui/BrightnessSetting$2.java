/*
 * Seek bar listener in the brightness dialog. While the user drags, it previews brightness on the
 * activity window; when the drag ends, it writes the final level to the system setting, but only
 * in manual mode.
 */
package com.meltavex.mobile.android.ui;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

	class BrightnessSetting$2 implements SeekBar.OnSeekBarChangeListener{
		
		private BrightnessSetting bsetting;
		BrightnessSetting$2(BrightnessSetting bsetting){
					this.bsetting=bsetting;
		}
		@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// Floor of 15 on the 0–255 system scale, so the system is never set darker than
				// that; for example, progress 4 stores 15.
				progress = Math.max(progress, 15);
						if (!bsetting.isAutoBrightness()) {
							Settings.System.putInt(bsetting.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress); 
						}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				WindowManager.LayoutParams lp = bsetting.activity.getWindow().getAttributes();
				// Converts 0–255 progress to the window's 0–1 range with the same 15 floor.
				// Progress 200 gives 201/255 ≈ 0.79, and progress 0 gives 15/255 ≈ 0.06.
				lp.screenBrightness = Math.max((progress + 1) / 255f, 15 / 255f);
				bsetting.activity.getWindow().setAttributes(lp);
			}
		}
