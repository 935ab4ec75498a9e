package com.meltavex.mobile.android.exception;

import com.meltavex.mobile.utils.CLog;

public class NotFoundDAOException extends Exception{
	
	public NotFoundDAOException(Object object){
		// The built message is never passed to the superclass or the log call, so getMessage()
		// stays null.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(object).append("not found in DAOFactory");
		// The message is built and then dropped, so the log call carries no text.
		CLog.log();
	}
	
}
