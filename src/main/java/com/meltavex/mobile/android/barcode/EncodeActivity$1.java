/*
 * Starts QR encoding only after layout, because view sizes are zero before then. Every global
 * layout pass calls onGlobalLayout, but the shared layoutPending flag (set by
 * EncodeActivity.onResume) lets only the first pass after a resume do the work. That pass builds
 * the encoder from the launching Intent, retitles the window, and requests a bitmap whose result
 * is posted to encodeHandler.
 */
package com.meltavex.mobile.android.barcode;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meltavex.mobile.android.R;

class EncodeActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private EncodeActivity activity;
	
	EncodeActivity$1(EncodeActivity tempActivity) {
		activity = tempActivity;
	}
        
        //在这个界面创建后在加载二维码

        @Override
        public void onGlobalLayout()
        {
            
            if (activity.layoutPending)
            {
                View _view = activity.findViewById(R.id.qrcode_view);
                int _width = _view.getWidth();
                int _height = _view.getHeight();
                String _widthPx = "width:--px值" + _width;
                int smallerDimension = _width < _height ? _width : _height;
                // Uses five eighths of the shorter side; for example, a 480x800 view gives 480*5/8
                // = 300 pixels.
                smallerDimension = smallerDimension * 5 / 8;
                String _halfWidthPx = "smallerDimension:--px值" + smallerDimension;
                
                //获取启动这个Activity的Intent
                Intent intent = activity.getIntent();

                try
                {
                    activity.encoder = new QRCodeEncoder(activity, intent);
                    activity.setTitle(activity.getString(R.string.app_name) + " - "+ activity.encoder.getTitle());
                    activity.encoder.requestBarcode(activity.encodeHandler, smallerDimension);
                }
                catch (IllegalArgumentException e)
                {
                    // Something is wrong with the contents
                    activity.showErrorDialog(R.string.msg_error_encode);
                }
                // Cleared even after a failure, so later layout passes do not retry the encode.
                activity.layoutPending = false;
            }
        }
    }
