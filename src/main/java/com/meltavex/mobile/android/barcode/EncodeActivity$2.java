/*
 * Receives the outcome of an encode on the main thread, which created encodeHandler in a field
 * initializer. A success message carries the QR bitmap in obj: the bitmap is shown over a
 * background drawable and kept in qrBitmap for the save button, and the encoder's contents are
 * displayed. A failure shows an error dialog that finishes the activity, and the encoder is
 * dropped.
 */
package com.meltavex.mobile.android.barcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

class EncodeActivity$2 extends Handler 
	{
		
		private EncodeActivity activity;
		
		EncodeActivity$2(EncodeActivity tempActivity) {
			activity = tempActivity;
		}
        //监听图像处理的事件，根据message.what是否等于某个值作出了一系列功能

        @Override
        public void handleMessage(Message message) 
        {
        	
            switch (message.what) 
            {
            
                case R.id.encode_succeeded: 
                {
                	
                    Bitmap image = (Bitmap)message.obj;
                    ImageView view = (ImageView)activity.findViewById(R.id.image_view);
                    
                    int _QRBgWidth = image.getWidth();
                    int _QRBgHeight = image.getHeight();
                    String _displayQRSize = "image:getWidth--px值" + _QRBgWidth + "image:getHegiht--px值" + _QRBgHeight;
                    view.setBackgroundResource(R.drawable.qr_code_bg);

                    Bitmap _headPhoto = activity.getScaledHeadPhoto();
                    // qrBitmap is what the save button writes and what onDestroy recycles; it
                    // stays null until an encode succeeds.
                    activity.qrBitmap = Bitmap.createBitmap(image);
                    view.setImageBitmap(image);
                    TextView contents = (TextView)activity.findViewById(R.id.contents_text_view);
                    contents.setText(activity.encoder.getContents());
                }
                break;
                case R.id.encode_failed: 
                {
                	activity.showErrorDialog(R.string.msg_encode_failed);
                	activity.encoder = null;
                }
                break;
            }
        }
    };
