/*
 * Full-screen image viewer that pages through a list of picture URLs in a horizontal gallery. The
 * static launch method packs the URL list and a starting index into the intent. onCreate builds
 * the gallery, hands the URLs to a PictureViewerAdapter, and jumps to the requested index.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.photo.PhotoGalleryNew;
import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.util.ArrayList;

public class PictureViewerActivity extends BaseActivity{
	private PhotoGalleryNew gallery;
	private PictureViewerAdapter adapter;
	private ArrayList photoUrls;
	
	/**
	 * Puts the list under "urls" as a Serializable and the start index under "position"; onCreate
	 * reads back these same keys.
	 */
	public static void launch(Context context,ArrayList urls,int position) {
		Intent intent = new Intent(context,PictureViewerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("urls", urls);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gallery = new PhotoGalleryNew(this);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setCallbackDuringFling(false);
        gallery.requestFocus();
        gallery.setSpacing(0);
        adapter = new PictureViewerAdapter(this,this);
        // Starts as an empty list so the field is non-null when the intent carries no extras.
        photoUrls = new ArrayList();
        setContentView(gallery);
        
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
        	photoUrls = (ArrayList) bundle.getSerializable("urls");
        	adapter.setUrls(photoUrls);
        	// The adapter is attached only when extras exist, so without extras the gallery stays
        	// empty.
        	gallery.setAdapter(adapter);
        	int position = bundle.getInt("position");
        	// Out-of-range indexes are ignored and the gallery keeps its default selection. For
        	// example, position 5 with 3 URLs is skipped.
        	if (position >=0 && position< photoUrls.size()) {
        		gallery.setSelection(position);
        	}
        }
	}
}
