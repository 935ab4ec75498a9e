/*
 * Certificate checker that passes every client and server check to the platform's default X509
 * trust manager, looked up again on each call. AuthUtil$MySSLSocketFactory installs it as the only
 * trust manager of its TLS context.
 */
package com.meltavex.mobile.android.webview;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class AuthUtil$MySSLSocketFactory$1 implements X509TrustManager 
{
	  private AuthUtil$MySSLSocketFactory factory;

	  AuthUtil$MySSLSocketFactory$1(AuthUtil$MySSLSocketFactory factory)
	  {
	  }
	  public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException
	  {
	    // A CertificateException is thrown if the chain fails default validation or no default
	    // manager can be found.
	    systemTrustManager().checkClientTrusted(chain, authType);
	  }
	  public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException
	   {
	    systemTrustManager().checkServerTrusted(chain, authType);
	  }
	  public X509Certificate[] getAcceptedIssuers() {
	      return null;
	  }

	  // Validates against the platform's default trust store.
	  private static X509TrustManager systemTrustManager() throws CertificateException {
	    try {
	      // Initialising the factory with a null KeyStore makes it load the system's default trust
	      // anchors.
	      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	      tmf.init((KeyStore) null);
	      // The first X509TrustManager offered is returned, and trust managers of other kinds are
	      // skipped.
	      for (TrustManager tm : tmf.getTrustManagers()) {
	        if (tm instanceof X509TrustManager) {
	          return (X509TrustManager) tm;
	        }
	      }
	    } catch (GeneralSecurityException e) {
	      // Lookup failures, such as an unknown algorithm, are wrapped so callers only ever see a
	      // CertificateException.
	      throw new CertificateException(e);
	    }
	    // This is reached only when the factory offers no X509 trust manager at all.
	    throw new CertificateException("No default X509TrustManager");
	  }
}
