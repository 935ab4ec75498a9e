/*
 * Dialog showing a birthday card for one recipient with a gift picker over four fixed gifts.
 * onCreate sizes the window, and onStart fills in the name, picks a random starting gift and wires
 * the previous and next listeners, which share the selectedIndex field and gifts array with the
 * dialog.
 */
package com.meltavex.mobile.android.news;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Variables;

import java.util.Random;

public class BirthdayDialog extends Dialog {

	/**
	 * Index into gifts of the shown gift, kept within 0 to gifts.length - 1 by the previous and
	 * next listeners.
	 */
	int selectedIndex;
	private long birthdayTime;
	private String recipientName;
	BirthdayDialog$BirthdayGift[] gifts = {
			new BirthdayDialog$BirthdayGift(this, R.drawable.news_friend_birthday_dialog_gift1,
					"礼物1号"),
			new BirthdayDialog$BirthdayGift(this, R.drawable.news_friend_birthday_dialog_gift2,
					"礼物2号"),
			new BirthdayDialog$BirthdayGift(this, R.drawable.news_friend_birthday_dialog_gift3,
					"礼物3号"),
			new BirthdayDialog$BirthdayGift(this, R.drawable.news_friend_birthday_dialog_gift4,
					"礼物4号") };

	/**
	 * Only the name is stored; userId is not kept.
	 */
	private void setRecipient(long userId, String name) {
		recipientName = name;
	}

	private BirthdayDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.news_friend_birthday);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window width is 90% of the stored screen width, truncated: 720 gives 648.
		lp.width = (int) (Variables.screenWidth * .9);
		window.setAttributes(lp);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TextView nameText = (TextView) this
				.findViewById(R.id.news_friend_birthday_dialog_recipient_name);
		String nameLog = "birthday name--" + recipientName;
		// A null recipientName shows as TO:null through string concatenation.
		nameText.setText("TO:" + recipientName);

		Button button = (Button) findViewById(R.id.news_friend_birthday_dialog_btn2chat);
		button.setOnClickListener(new BirthdayDialog$1(this));

		ImageView prev = (ImageView) findViewById(R.id.news_friend_birthday_dialog_previous_btn);
		ImageView next = (ImageView) findViewById(R.id.news_friend_birthday_dialog_next_btn);
		ImageView giftImage = (ImageView) findViewById(R.id.news_friend_birthday_dialog_birthday_gift);
		EditText giftText = (EditText) findViewById(R.id.news_friend_birthday_dialog_gift_description);

		Random random = new Random();
		// Runs on every show, so each time the dialog appears the starting gift is drawn anew from
		// 0 to 3 and the listeners are replaced.
		this.selectedIndex = random.nextInt(gifts.length);

		giftImage.setImageResource(gifts[this.selectedIndex].imageResId);
		giftText.setText(gifts[this.selectedIndex].text);

		prev.setOnClickListener(new BirthdayDialog$2(this, giftImage, giftText));

		next.setOnClickListener(new BirthdayDialog$3(this, giftImage, giftText));
	}
}
