package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

/**
 * Stand-in for the iFlytek SDK's RecognizerDialog (the recognizer and its cloud are not served): a text
 * field stands in for the microphone. What is typed comes back to the listener as the recognized result;
 * an empty field gets the SDK's "no speech" error, shown in the dialog as the SDK shows it.
 */
public class RecognizerDialog extends Dialog {
	private final String initParams;
	private RecognizerDialogListener listener;
	private SpeechConfig.RATE rate = SpeechConfig.RATE.rate16k;
	private String engine;
	private final EditText speech;
	private final TextView status;

	public RecognizerDialog(Context context, String initParams) {
		super(context);
		this.initParams = initParams;
		setTitle("语音输入");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		speech = new EditText(context);
		speech.setHint("请说话");
		status = new TextView(context);
		Button done = new Button(context);
		done.setText("说完了");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				recognize();
			}
		});
		layout.addView(speech);
		layout.addView(status);
		layout.addView(done);
		setContentView(layout);
	}

	public void a(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void a(SpeechConfig.RATE rate) {
		// The rate is kept but never read in this stub, which records no audio, whereas the SDK's
		// dialog records and recognizes speech at the rate set here.
		this.rate = rate;
	}

	/** engine ("sms" for free dictation), grammar and parameters of the session */
	public void a(String engine, String grammar, String params) {
		// Only the engine is kept here, and nothing reads it; grammar and params are dropped,
		// whereas the SDK's dialog runs its recognition session with all three.
		this.engine = engine;
	}

	@Override
	public void show() {
		speech.setText("");
		status.setText("");
		super.show();
	}

	private void recognize() {
		String text = speech.getText().toString().trim();
		if (text.length() == 0) {
			status.setText(new SpeechError(1, SpeechError.ERROR_NO_SPEECH).getMessage());
			if (listener != null) {
				listener.a();
			}
			return;
		}
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(new RecognizerResult(text, 100));
		if (listener != null) {
			listener.a(results);
			listener.a();
		}
		dismiss();
	}
}
