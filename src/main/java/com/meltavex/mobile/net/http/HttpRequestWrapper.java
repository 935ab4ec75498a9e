/*
 * Holds the settings of one network request and turns its parameter object into a request body.
 * getTag writes the parameters as URL-encoded key=value& pairs. When the tag key is non-empty, it
 * appends a sig value from ServiceProvider.buildSignature, computed over the pairs with each value
 * cut to 50 characters. getBody sends that text as UTF-8, and toString builds the same text
 * without URL-encoding. The retry count also chooses the body form, so setRetryCount changes what
 * getTag, toString and getBody produce.
 */
package com.meltavex.mobile.net.http;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class HttpRequestWrapper implements INetRequest {
    private static final int LOG_VALUE_MAX_LENGTH = 50;
    private JsonObject params=null;
    private String url=null;
    private String method;
    private long rangeStart;
    private int timeout;
    private INetResponse response=null;
    /**
     * Besides counting retries, 6 or 7 makes getTag and toString emit params' message_body
     * verbatim, and 2 or 8 makes getBody send params' data bytes.
     */
    private int retryCount=0;
    private int state=1;
    /**
     * Signing key. It starts as ServiceProvider.secretKey, or empty if that is null, and an empty
     * value leaves sig out. It must be non-null whenever getTag or toString runs, since both call
     * length() on it.
     */
    private String tag=null;

    public HttpRequestWrapper() {
    	tag=ServiceProvider.secretKey==null?"":ServiceProvider.secretKey;
    }

    @Override
    public final void setState(int state) {
        this.state=state;
    }

    @Override
    public final void setResponse(INetResponse iNetResponse) {
        this.response=iNetResponse;
    }

    @Override
    public final void setParams(JsonObject jSONObject) {
        this.params=jSONObject;
    }

    @Override
    public final void setRetryCount(int i) {
        this.retryCount=i;
    }

    @Override
    public final void setTimeout(int i) {
        this.timeout=i;
    }

    @Override
    public final void setRangeStart(long j) {
        this.rangeStart=j;
    }

    @Override
    public final void setUrl(String str) {
        this.url=str;
    }

    @Override
    public final void setMethod(String str) {
        this.method=str;
    }

    @Override
    public final boolean isCompressed() {
        // True only when params holds a value equal to COMPRESSION_HEADER under the key
        // COMPRESSION_GZIP; both constants come from outside this class.
        boolean z = false;
        if (this.params != null) {
            String value = this.params.getString(COMPRESSION_GZIP);
            if (value != null && value.equals(COMPRESSION_HEADER)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final void setTag(String str) {
        this.tag=str;
    }

    @Override
    public final int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public final INetResponse getResponse() {
        return this.response;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final int getTimeout() {
        return this.timeout;
    }

    @Override
    public final long getRangeStart() {
        return this.rangeStart;
    }

    @Override
    public final JsonObject getParams() {
        return this.params;
    }

    @Override
    public final String getMethod() {
        // Returns the signing key held in tag; the value given to setMethod is returned by
        // getContentType instead.
        return this.tag;
    }

	@Override
	public final String getTag() {
		if (this.params == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		// These counts skip pair building and signing entirely.
		if (this.retryCount == 6 || this.retryCount == 7) {
			stringBuilder.append(this.params.getString("message_body"));
		} else {
			String[] keys = this.params.keys();
			if (keys == null || keys.length == 0) {
				return "";
			}
			// Pairs follow the order keys() returns. The one-argument URLEncoder.encode uses the
			// platform default charset and turns a space into '+'.
			String value = this.params.get(keys[0]).toString();
			stringBuilder.append(keys[0]).append('=').append(URLEncoder.encode(value)).append('&');
			// The signature input keeps the unencoded value cut to 50 characters, so the signature
			// covers at most that much of each value.
			Object shortValue = value.length() > 50 ? value.substring(0, 50) : value;
			Vector vector = new Vector();
			vector.add(keys[0] + "=" + shortValue);
			int length = keys.length;
			for (int i = 1; i < length; i++) {
				value = this.params.get(keys[i]).toString();
				stringBuilder.append(keys[i]).append('=').append(URLEncoder.encode(value)).append('&');
				String truncated = value.length() > 50 ? value.substring(0, 50) : value;
				vector.add(keys[i] + "=" + truncated);
			}
			String[] strArr = new String[vector.size()];
			vector.copyInto(strArr);
			// Example: if keys() returns a then b for {a: "x y", b: "1"}, the text is
			// "a=x+y&b=1&sig=" plus the signature of ["a=x y", "b=1"]. An empty tag leaves the
			// trailing '&'.
			if (this.tag.length() != 0) {
				stringBuilder.append("sig=").append(ServiceProvider.buildSignature(strArr, this.tag));
			}
		}
		return stringBuilder.toString();
	}

    @Override
    public final String getBodyText() {
        // Reads the "method" entry of params, so params must be set first.
        return this.params.getString("method");
    }

	@Override
	public final String getContentType() {
		return this.method;
	}

    @Override
    public String toString() {
        if (this.params == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Same steps as getTag except that values are appended unencoded; the signature input is
        // identical, so both produce the same sig.
        if (this.retryCount == 6 || this.retryCount == 7) {
            stringBuilder.append(this.params.getString("message_body"));
        } else {
            String[] keys = this.params.keys();
            if (keys == null || keys.length == 0) {
                return "";
            }
            String value = this.params.get(keys[0]).toString();
            stringBuilder.append(keys[0]).append('=').append(value).append('&');
            String shortValue = value.length() > 50 ? value.substring(0, 50) : value;
            Vector vector = new Vector();
            vector.add(keys[0] + "=" + shortValue);
            int length = keys.length;
            for (int i = 1; i < length; i++) {
                value = this.params.get(keys[i]).toString();
                stringBuilder.append(keys[i]).append('=').append(value).append('&');
                String truncated = value.length() > 50 ? value.substring(0, 50) : value;
                vector.add(keys[i] + "=" + truncated);
            }
            String[] strArr = new String[vector.size()];
            vector.copyInto(strArr);
            if (this.tag.length() != 0) {
                stringBuilder.append("sig=").append(ServiceProvider.buildSignature(strArr, this.tag));
            }
        }
        return stringBuilder.toString();
    }

	@Override
	public final byte[] getBody() {
		byte[] bArr = null;
		if (this.params != null) {
			// Null params give a null body; retry counts other than 2 and 8 send getTag's text as
			// UTF-8.
			if (2 == this.retryCount || 8 == this.retryCount) {
				bArr = this.params.getBytes("data");
			} else {
				try {
					bArr = getTag().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return bArr;
	}
}
