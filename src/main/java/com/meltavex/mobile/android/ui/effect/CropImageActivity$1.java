/*
 * Click handler for the crop screen's two buttons, holding a reference to its activity. Save
 * writes the crop to a JPEG with a timestamp in its name in the image cache directory, at the
 * activity's output width. Only if that succeeds does it return the file's Uri under
 * "extra_image_uri" with RESULT_OK and close. Cancel closes without setting a result.
 */
package com.meltavex.mobile.android.ui.effect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.gallery.MultiImageManager;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;

class CropImageActivity$1 implements android.view.View.OnClickListener{

	private CropImageActivity activity;
	
	CropImageActivity$1(CropImageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_button_save:
			String outputPath = MultiImageManager.getImageCacheDir() + "crop_"
					+ System.currentTimeMillis() + ".jpg";
			Methods.recordWarning("path:" + outputPath);
			// On failure the screen stays open and nothing is reported.
			if (this.activity.cropView.saveCroppedImage(outputPath, this.activity.cropWidth)) {
				Intent intent = new Intent();
				intent.putExtra("extra_image_uri", Uri.fromFile(new File(outputPath)));
				this.activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			break;
		case R.id.crop_button_cancel:
			activity.finish();
			break;
		default:
			break;
		}
	}
	
	
}
