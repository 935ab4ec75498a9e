/*
 * Sends one HTTP request through an Apache HttpClient created anew for each call, choosing GET or
 * POST by the Multipart_Form's isGetRequest. Each send stores its request and connection manager
 * in fields, so abort can stop the latest request and shut down its connections. The cancelled
 * flag is checked both before and after execute, and once cancel has been called every later send
 * returns null. Failure and cancellation both yield null.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**简单的网络访问支持 并不会对响应内容的大小做验证
 */
class HttpManager {

	private Context context;
	
	/**
	 * Replaced on every send, so abort acts only on the most recent request.
	 */
	private HttpRequestBase currentRequest;
	
	private ClientConnectionManager connectionManager;
	
	/**
	 * Set by the first abort and never cleared, so later aborts do nothing.
	 */
	private boolean aborted;
	
	private boolean cancelled;
	
	/** 获得HttpManager实例
	 * @param context 上下文环境，为null时抛出IllegalArgumentException
	 * @return 新的HttpManager实例
	 */
	static HttpManager create(Context context){

		if(null==context){

			throw new IllegalArgumentException("FileTools  Ini()  context==null  ");
		}

		HttpManager manager = new HttpManager(context) ;

		return manager;

	}

	private HttpManager(Context context) {

		this.context = context ;
	}

	/**执行get操作，被取消或出错时返回null
	 */
	private HttpResponse executeGet(String url,Multipart_Form mf){
		
		HttpResponse response = null;

		HttpClient httpClient = createHttpClient();
		
		connectionManager = httpClient.getConnectionManager();

		HttpGet httpGet = new HttpGet(url);

		currentRequest = httpGet;

		httpGet.addHeader("Connection", "keep-alive");

		httpGet.addHeader("Accept","*/*");
		
		// GET and POST send the same multipart Content-Type, carrying the boundary shared through
		// Multipart_Form.
		String str = "multipart/form-data; charset=UTF-8;boundary=" + Multipart_Form.getBoundary();
		
		httpGet.setHeader("Content-Type", str);

		httpGet.removeHeaders("Expect");

		// A cancel that comes before the request runs aborts it without sending.
		if(cancelled)
		{
			abort();

			return response;
		}
		try
		{
			response = httpClient.execute(httpGet);
		}
		catch(Exception e)
		{
			// Any exception or out-of-memory error during execute is reported only as a null
			// response.
			return null ;
		}
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();


			return null ;
		}
		// A cancel that arrives while execute is running takes effect after it returns: the
		// request is aborted and the response discarded.
		if(cancelled)
		{
			abort();
			
			return null;
		}
		
		return response;
	}
	
	/**执行post操作，被取消或出错时返回null
	 */
	private HttpResponse executePost(String url,Multipart_Form mf){
		
		HttpResponse response = null;

		HttpClient httpClient = createHttpClient();
		
		connectionManager = httpClient.getConnectionManager();

		HttpPost httpPost = new HttpPost(url);

		currentRequest = httpPost;

		httpPost.addHeader("Connection", "keep-alive");

		httpPost.addHeader("Accept","*/*");
		
		String str = "multipart/form-data; charset=UTF-8;boundary=" + Multipart_Form.getBoundary();
		
		httpPost.setHeader("Content-Type", str);

		// The form object itself is the request body.
		httpPost.setEntity(mf);

		httpPost.removeHeaders("Expect");

		if(cancelled)
		{
			abort();

			return response;
		}
		try
		{
			response = httpClient.execute(httpPost);
		}
		catch(Exception e)
		{
			return null ;
		}
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();

			return null ;
		}
		if(cancelled)
		{
			abort();
			
			return null;
		}
		
		return response;
	}
	
	private HttpClient createHttpClient()
	{
		BasicHttpParams httpParam = new BasicHttpParams();

		// 90000 ms serves as both the read and the connect timeout, with a 32 KB socket buffer.
		int i = 90000;

		httpParam.setIntParameter("http.socket.timeout", i);

		httpParam.setIntParameter("http.connection.timeout", i);

		httpParam.setIntParameter("http.socket.buffer-size", 32768);

		HttpClient httpClient = new DefaultHttpClient(httpParam);

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// With no active network no proxy is set; on an active non-WiFi network the system default
		// proxy host and port are used when a host exists.
		NetworkInfo intentnetinfo = connectivityManager.getActiveNetworkInfo() ;

		// 非WIFI网络时使用系统默认代理
		if ((intentnetinfo != null) && (intentnetinfo.getType() != ConnectivityManager.TYPE_WIFI)) {

			String proxy = Proxy.getDefaultHost() ;

			int port = Proxy.getDefaultPort() ;

			if ( (proxy != null) ) {

				httpParam.setParameter(ConnRoutePNames.DEFAULT_PROXY,new HttpHost(proxy, port) );
			}
		}

		return httpClient ;
	}

	/** 发送http请求
	 */
	final HttpResponse send(String url,Multipart_Form mf) {

		// Callers must pass a non-null form, because its isGetRequest decides the method.
		if(mf.isGetRequest())return executeGet(url, mf);
		
		else return executePost(url, mf);
	}

	/**标记取消当前请求
	 */
	final void cancel() {

		this.cancelled = true ;
	}

	/** 中断当前请求并关闭连接，只执行一次
	 *
	 */
	final void abort() {

		if(!aborted){

			if(null!=currentRequest)
				currentRequest.abort();

			if(null!=connectionManager)
				connectionManager.shutdown();

			aborted = true;
		}
	}
}
