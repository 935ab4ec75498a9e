/*
 * Screen for choosing a chat background from an image URI. launch stores the URI in the arguments
 * and opens this fragment in a CommonResizeActivity. onCreate reads the URI back and sets a header
 * whose done button runs CropBackgroundFragment$1. createContentView decodes the image into a
 * BackgroundView, or finishes the host activity when decoding fails. backgroundView and activity
 * are package-private and read directly by the done handler.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;

public class CropBackgroundFragment extends BaseSecondFragment{

    private static String BACKGROUND_IMAGE_NAME = "sample_chat_bg_image.png";
	private Uri imageUri;
	BackgroundView backgroundView;
	Activity activity;
	private Bitmap bitmap;

    public static void launch(Context context, Uri uri) {
        Bundle args = new Bundle();
        // Stored under the key imageuri, the same key onCreate reads back.
        args.putParcelable("imageuri", uri);

        CommonResizeActivity.startFragmentActivity(context, CropBackgroundFragment.class, args, -1, true, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Captured here, before createContentView runs, because that method needs it for both
		// BackgroundView and finish.
		activity=getHostActivity();
		imageUri=(Uri) getArguments().getParcelable("imageuri");
		setFlipperMode(new BaseFlipperHead.ModeBuilder()
        .setType(1).setTitle(R.string.chat_crop_background_title, new Object[0])
        .setRightButtonVisible(true)
        .setRightText(R.string.chat_crop_background_done, new Object[0])
        .setRightClickListener(new CropBackgroundFragment$1(this)).setLeftButtonVisible(false).build());
    }

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// 编辑背景界面

    	ImageView imageView=new ImageView(RenrenApplication.getInstance());
    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	imageView.setImageURI(imageUri);
    	
    	// The full bitmap is decoded here; on a failure or out-of-memory error bitmap stays null
    	// and the screen is closed.
    	try {
			bitmap=MediaStore.Images.Media.getBitmap(RenrenApplication.getInstance().getContentResolver(), imageUri);
		} catch (Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}
    	FrameLayout root=(FrameLayout) inflater.inflate(R.layout.friend_fragment_root,container,false);
        // Removes whatever the layout inflated, so the root ends up holding only the
        // BackgroundView.
        root.removeAllViews();
        if (bitmap == null) {
            // Returning the empty root still gives the fragment a view while the activity closes.
            activity.finish();
            return root;
        }
        backgroundView=new BackgroundView(activity);
        LinearLayout.LayoutParams imageLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        backgroundView.setLayoutParams(imageLayoutParams);
        // Hands the decoded bitmap over; the done handler later reads the crop back through
        // saveCroppedBitmap.
        backgroundView.setSourceBitmap(bitmap);
        
        root.addView(backgroundView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
        return root; 
	}

}
