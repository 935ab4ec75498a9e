/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS SSLContext. That
 * context is backed only by the delegating trust manager in AuthUtil$MySSLSocketFactory$1. Layered
 * sockets must pass the configured hostname verifier before they are returned.
 */
package com.meltavex.mobile.android.webview;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class AuthUtil$MySSLSocketFactory extends SSLSocketFactory 
{
	private SSLContext sslContext;

	public AuthUtil$MySSLSocketFactory(final KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException
	{
		// The truststore is used only by the superclass constructor; both createSocket overrides
		// below draw from sslContext instead.
		super(truststore);

		this.sslContext = SSLContext.getInstance("TLS");

		final X509TrustManager tm = new AuthUtil$MySSLSocketFactory$1(this);

		// Null key managers mean no client certificate is presented, and a null SecureRandom
		// selects the default source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}


	@Override
	public Socket createSocket() throws IOException 
	{
		return sslContext.getSocketFactory().createSocket();
	}



	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException 
	{
		final SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		// verify throws an IOException on a name mismatch, so a socket for the wrong host is never
		// returned. AuthUtil sets the browser-compatible verifier.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
