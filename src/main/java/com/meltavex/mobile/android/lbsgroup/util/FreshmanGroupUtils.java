package com.meltavex.mobile.android.lbsgroup.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stateless helper; every member is static.
 */
public class FreshmanGroupUtils {
	
	/**
	 * 显示一个对话框
	 * @param activity
	 * @param msg
	 * @param cancelable
	 * @param enter
	 * @param listener
	 * @param hasCancelButton
	 * @param cancel
	 * @param cancelListener
	 */
	public static void showConfirmDialog(Activity activity,String msg,boolean cancelable,String enter,DialogInterface.OnClickListener listener,boolean hasCancelButton,String cancel,DialogInterface.OnClickListener cancelListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setPositiveButton(enter, listener);
		if(hasCancelButton){
			// Without this flag the dialog shows only the positive button, and cancel and
			// cancelListener are ignored.
			builder.setNegativeButton(cancel, cancelListener);
		}
		builder.setCancelable(cancelable);
		AlertDialog dialog = builder.create();
		// Touches outside the dialog are always blocked; whether the back key closes it follows
		// the cancelable argument.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
