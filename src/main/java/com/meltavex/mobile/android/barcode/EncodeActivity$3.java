/*
 * Handles the save button: a click passes qrBitmap to saveQrImageToGallery, and does nothing while
 * the field is still null because no encode has succeeded.
 */
package com.meltavex.mobile.android.barcode;

import android.view.View;

class EncodeActivity$3 implements android.view.View.OnClickListener 
			{
				
				private  EncodeActivity activity;
				
				EncodeActivity$3(EncodeActivity temActivity) {
					activity = temActivity;
				}
                public void onClick(View view) 
                {
                    if (activity.qrBitmap != null) 
                    {
                    	activity.saveQrImageToGallery(activity.qrBitmap);
                    }
                }
            };
