/*
 * Listener for the dialog that DatePickExtension$2 opens. It copies the chosen date into the
 * extension, keeping the month zero-based, and clears the dialog reference so the next show builds
 * a fresh dialog.
 */
package com.meltavex.mobile.android.webview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickExtension$2$1 implements DatePickerDialog.OnDateSetListener 
{
	private DatePickExtension$2 owner;

	DatePickExtension$2$1(DatePickExtension$2 task) {
		this.owner = task;
	}
	public void onDateSet(DatePicker view, int year_, int monthOfYear_, int dayOfMonth_){
		owner.extension.year = year_;
		owner.extension.month = monthOfYear_;
		owner.extension.day = dayOfMonth_;
	
		owner.extension.dialog = null;
	}
}
