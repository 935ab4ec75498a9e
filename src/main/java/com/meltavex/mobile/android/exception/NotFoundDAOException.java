package com.meltavex.mobile.android.exception;

import android.util.Log;

public class NotFoundDAOException extends Exception{
	
	public NotFoundDAOException(Object object){
		// The built message is never passed to the superclass, so getMessage() stays null; it
		// goes to the log.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(object).append("not found in DAOFactory");
		Log.w("NotFoundDAOException", strBuilder.toString());
	}
	
}
