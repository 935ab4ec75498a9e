/*
 * Main-thread task posted by setDate that copies the stored year, month and day into the open
 * dialog. It does nothing when no dialog is open.
 */
package com.meltavex.mobile.android.webview;

import android.app.DatePickerDialog;

class DatePickExtension$1 implements Runnable 
{
	private DatePickExtension extension;
	DatePickExtension$1(DatePickExtension extension) 
	{
		this.extension = extension;
	}
	public void run() 
	{
		DatePickerDialog dialog = extension.dialog;
		if(dialog != null){
			dialog.updateDate(extension.year, extension.month, extension.day);
		}
	}
}
