/*
 * Full-screen text entry for one tag field. It reads a position and initial words from the
 * launching intent, limits input by position, and on confirm returns "input_text" and the same
 * position with RESULT_OK. Cancel, or the soft keyboard closing as reported by ResizeLinerLayout,
 * finishes without setting a result.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

public class InputTextActivity extends BaseActivity implements View.OnClickListener {
	private int position;
	private String initialText;
	private ResizeLinerLayout resizeLayout;

	private EditText editText;
	private TextView confirmView;
	private View cancelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_tag_input);
		readIntent(getIntent());
		initViews();
	}

	private void readIntent(Intent intent) {
		// Defaults to -1 when the caller passes no position, which falls through to the plain-text
		// case.
		position = intent.getIntExtra("position", -1);
		initialText = intent.getStringExtra("words");
	}

	private void initViews() {
		resizeLayout = (ResizeLinerLayout) findViewById(R.id.image_input_layout);
		editText = (EditText) findViewById(R.id.image_input);
		if (!TextUtils.isEmpty(initialText)) {
			editText.setText(initialText);
			// The cursor is placed after the existing text so typing appends to it.
			editText.setSelection(initialText.length());
		}
		confirmView = (TextView) findViewById(R.id.image_confirm);
		cancelView = findViewById(R.id.image_cancel);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		resizeLayout.setOnSoftInputListener(new ResizeLinerLayout$OnSoftInputListener() {
			@Override
			public void onSoftInputOpened() {
				Methods.recordWarning("onOpened");
			}

			@Override
			public void onSoftInputClosed() {
				// Closing the keyboard ends entry in the same way as cancel.
				finish();
				Methods.recordWarning("onClosed");

			}
		});
		// position 9 takes a number of at most two digits
		if (position == 9) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			// All other positions accept free text of up to 100 characters.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		}

	}

	/**
	 * Performs the same steps as the confirm branch of onClick.
	 */
	private void returnResult() {
		hideSoftInput();
		Intent data = new Intent();
		data.putExtra("input_text", editText.getText().toString());
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before finishing so it does not stay open over the previous
		// screen.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The typed text and the original position go back together, so the caller can tell which
		// field was edited.
		case R.id.image_confirm: {

			hideSoftInput();
			Intent data = new Intent();

			data.putExtra("input_text", editText.getText().toString());
			data.putExtra("position", position);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
		case R.id.image_cancel: {
			hideSoftInput();
			finish();
			break;
		}

		default:
			break;
		}

	}

}
