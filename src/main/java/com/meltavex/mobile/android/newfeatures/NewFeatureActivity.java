/*
 * Activity that shows the new-feature guide as a swipeable gallery of full-screen pages, built by
 * NewFeatureAdapter inside a NewFeatureGallery; the adapter's last page carries the button that
 * leaves the guide.
 */
package com.meltavex.mobile.android.newfeatures;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;

public class NewFeatureActivity extends Activity{
	private NewFeatureGallery gallery;
	private NewFeatureAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Methods.recordEventPair(this, "tag", "我来到了新功能引导");
		setContentView(R.layout.newfeatures_main);
		SharedPrefHelper.putLong("news_request_time", new Long(0));
		gallery = (NewFeatureGallery) this.findViewById(R.id.main_gallery);
		gallery.setPressed(false);
		adapter = new NewFeatureAdapter(this);
		
		gallery.setAdapter(adapter);
		
		gallery.setOnItemSelectedListener(new NewFeatureActivity$1(this));
	}
}
