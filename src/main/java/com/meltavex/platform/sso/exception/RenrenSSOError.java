/*
 * Unchecked exception for sign-on failures that may keep a server error code and the raw response
 * text beside the message. toString prints all three on separate lines, showing null for any value
 * never set.
 */
package com.meltavex.platform.sso.exception;

public class RenrenSSOError extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String orgResponse;
    private String errorCode;

    public RenrenSSOError(String detailMessage) {
        super(detailMessage);
    }
    
	public RenrenSSOError(String errorCode, String errorMessage, String orgResponse) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.orgResponse = orgResponse;
	}

	private String getOrgResponse() {
		return orgResponse;
	}

	private String getErrorCode() {
		return errorCode;
	}
    
	@Override
	public String toString() {
		return "errorCode:" + errorCode + "\nerrorMessage:"
				+ getMessage() + "\norgResponse:" + orgResponse;
	}
}
