/*
 * Holds an error code and its message text; both setters are private, so other classes can only
 * read the two values.
 */
package com.meltavex.mobile.android.errorMessage;

public class ErrorMessage
{
	private long errorCode;
	private String errorMessage;
	
	private void setErrorCode(long errorCode)
	{
		this.errorCode = errorCode;
	}
	
	private void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	public final long getErrorCode()
	{
		return this.errorCode;
	}
	
	public final String getErrorMessage()
	{
		return this.errorMessage;
	}
}
