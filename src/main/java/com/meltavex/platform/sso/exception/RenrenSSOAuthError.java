/*
 * Unchecked exception carrying an error code, description and URI, with the description also used
 * as the exception message. buildJson turns the three values into a JSON object with the keys
 * error, error_uri and error_description.
 */
package com.meltavex.platform.sso.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class RenrenSSOAuthError extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private String error;
    private String errorDescription;
    private String errorUri;
    
    private RenrenSSOAuthError(String error, String errorDescription, String error_uri) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorUri = error_uri;
    }

    /**
     * Passes errorUri before errorDescription to match the parameter order of buildJson.
     */
    private JSONObject toJson() {
        return buildJson(error, errorUri, errorDescription);
    }

    /**
     * Nulls become empty strings, so all three keys are always present. A JSONException from put
     * is printed, and the object filled so far is still returned.
     */
    private static JSONObject buildJson(String error, String errorUri,
            String errorDescription) {
        if (error == null) {
            error = "";
        }
        if (errorUri == null) {
            errorUri = "";
        }
        if (errorDescription == null) {
            errorDescription = "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("error", error);
            json.put("error_uri", errorUri);
            json.put("error_description", errorDescription);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String getError() {
        return error;
    }

    private String getErrorDescription() {
        return errorDescription;
    }

    private String getErrorUri() {
        return errorUri;
    }
    

}
