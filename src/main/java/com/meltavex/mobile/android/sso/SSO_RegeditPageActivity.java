/*
 * Builds the registration screen: onCreate wraps the inflated sso_regist layout in an
 * SSO_BaseScreen, wires the title action to close the activity and the layout's button to open an
 * SMS composer, then shows the screen. The logo's vertical margins come from orientation and
 * display height at creation and are recomputed in onConfigurationChanged, which relies on
 * onCreate having assigned logoView first.
 */
package com.meltavex.mobile.android.sso;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;

public class SSO_RegeditPageActivity extends SSO_BaseActivity {

	private SSO_BaseScreen screen;
	private View rootView;
	private String text;
	private ImageView logoView;

	/**
	 * Launches this activity from any Context with a plain explicit intent and no extras.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, SSO_RegeditPageActivity.class));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// logoView is assigned only in onCreate, so a configuration change before then skips the
		// margin update.
		if (logoView != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				if (dm.heightPixels > 480) {
					((ViewGroup.MarginLayoutParams) logoView.getLayoutParams())
							.setMargins(0, 30, 0, 22);
				} else {
					((ViewGroup.MarginLayoutParams) logoView.getLayoutParams())
							.setMargins(0, 20, 0, 15);
				}

				((ViewGroup.MarginLayoutParams) logoView.getLayoutParams()).setMargins(0, 20, 0, 15);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Display height picks the margin pair: a portrait display 800 pixels tall exceeds
				// 480 and gets 82 above and 45 below the logo, while one 480 pixels tall gets 55
				// and 30.
				if (dm.heightPixels > 480) {
					((ViewGroup.MarginLayoutParams) logoView.getLayoutParams())
							.setMargins(0, 82, 0, 45);
				} else {
					((ViewGroup.MarginLayoutParams) logoView.getLayoutParams())
							.setMargins(0, 55, 0, 30);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screen = new SSO_BaseScreen(this);
		screen.setShowListener(new SSO_RegeditPageActivity$1(this));

		screen.getTitleLayout().setActionClickListener(new SSO_RegeditPageActivity$2(this));

		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root gets no layout params from a container; the next
		// lines give it MATCH_PARENT in both directions.
		rootView = inflater.inflate(R.layout.sso_regist, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(lp);

		logoView = (ImageView) rootView.findViewById(R.id.renren_logo);
		int orientation = this.getResources().getConfiguration().orientation;
		// Initial portrait margins scale with display height, so 800 pixels gives 80 above and
		// below the logo; landscape removes both margins.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			((ViewGroup.MarginLayoutParams) logoView.getLayoutParams())
					.setMargins(0, screenHeight / 10, 0, screenHeight / 10);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((ViewGroup.MarginLayoutParams) logoView.getLayoutParams())
					.setMargins(0, 0, 0, 0);
		}

		screen.setContent(rootView);

		Button goRegistPage = (Button) rootView.findViewById(R.id.ssoreg_resend_bt);
		goRegistPage.setOnClickListener(new SSO_RegeditPageActivity$3(this));
		showScreen(screen);
	}
}
