/*
 * Shows the signed-in user's card, a name above a QR code of a profile link built from the user
 * id. startWithUserInfo packs the user's details into an argument bundle and opens the fragment
 * through TerminalIndependenceActivity. onCreateView reads the name and uid back from that bundle
 * and draws the code with createProfileCode, which QRCodeEncoder renders.
 */
package com.meltavex.mobile.android.barcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

/**
 * My card: my name over the QR code of my profile link, which CaptureActivity reads back as a
 * profile code (see ScanResultParser.getQrCodeId).
 */
public class MyBarCodeFragment extends BaseFragment {
	static final String PROFILE_QR_URL = "http://mt.sns.example/qr/profile/";
	private static final int QR_SIZE = 400;

	/**
	 * The bundle keys here must match the ones onCreateView reads, "uid" and "name", or the card
	 * shows an empty name and the code for uid 0.
	 */
	public static void startWithUserInfo(Activity activity, long uid, String name, String headUrl, String largeHeadUrl) {
		Bundle args = new Bundle();
		args.putLong("uid", uid);
		args.putString("name", name);
		args.putString("head_url", headUrl);
		args.putString("large_head_url", largeHeadUrl);
		TerminalIndependenceActivity.startFragmentWithBundle(activity, MyBarCodeFragment.class, args, true, false, 0);
	}

	/** The QR bitmap of uid's profile link, or null when it cannot be encoded. */
	static Bitmap createProfileCode(long uid, int size) {
		// The text encoded is the prefix followed by the decimal uid, so uid 42 encodes the prefix
		// with "42" appended.
		try {
			return QRCodeEncoder.encodeAsBitmap(PROFILE_QR_URL + uid, BarcodeFormat.QR_CODE, size, size);
		} catch (WriterException e) {
			// A failed encode gives null rather than an exception, and onCreateView then leaves
			// the image view without a bitmap.
			return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_barcode, container, false);
		// Without arguments an empty bundle stands in, so getString gives null and getLong gives 0
		// instead of a NullPointerException.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		((TextView) view.findViewById(R.id.my_barcode_name)).setText(args.getString("name"));
		Bitmap code = createProfileCode(args.getLong("uid"), QR_SIZE);
		if (code != null) {
			((ImageView) view.findViewById(R.id.my_barcode_image)).setImageBitmap(code);
		}
		return view;
	}

	@Override
	public void clearSessions() {
	}
}
