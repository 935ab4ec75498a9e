package com.iflytek.ui;

import java.util.ArrayList;

/** Stand-in for the iFlytek SDK's RecognizerDialogListener: results of a session, then its end. */
public interface RecognizerDialogListener {
	/** the session's RecognizerResult list */
	void a(ArrayList results);

	/** the session ended, with or without results */
	void a();
}
