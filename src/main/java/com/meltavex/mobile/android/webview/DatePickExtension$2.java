/*
 * Main-thread task posted by showDialog that creates and shows a date picker seeded with the
 * extension's current date.
 */
package com.meltavex.mobile.android.webview;

import android.app.DatePickerDialog;

class DatePickExtension$2 implements Runnable 
{//内部类改变外部对象
	final DatePickExtension extension;

	DatePickExtension$2(DatePickExtension extension) 
	{
		this.extension = extension;
	}
	public void run() 
	{
		// The null check keeps repeated calls from stacking a second dialog over an open one.
		if(extension.dialog == null)
		{
			extension.dialog = new DatePickerDialog(extension.context, new DatePickExtension$2$1(this), extension.year,extension.month,extension.day);
	
				extension.dialog.show();
		}
	}
}
