/*
 * Sends HTTP POST and GET requests through Apache HttpClient, and HTTPS requests through
 * HttpsURLConnection, returning the response body as a String, or null on failure. Every call
 * first resets mErrCode to 0 and then sets a numeric code for whatever went wrong, so a caller
 * reads getLastError after a request and before the next call on the same instance. A static
 * cookie store, created by the first constructor call, is attached to every POST and GET, so
 * cookies set by one response go out with later requests from any instance. Gzip-encoded bodies
 * are unpacked with AndroidHttpClient.getUngzippedContent and read through streamToString.
 */
package com.welvavik.meta.rp.tvportal.mobile.etc;

import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class Network 
{
	/**
	 * Matched against the lowercased URL, so "DID=NULL" is rejected as well.
	 */
	private static final String URL_DID_NULL_CHECK = "did=null";
	/**
	 * 0 means no error. POST failures use codes from 285278465, GET from 285278721 and HTTPS from
	 * 285278977.
	 */
	private int mErrCode;
	String TAG = Network.class.getSimpleName();
	// The cookie store contains cookies received 
	// from all servers which are stored and 
	// sent again to the same server later
	static CookieStore cookieStore;
	
	private static String CONTENT_ENCODING = "Content-Encoding";
	/**
	 * Checked with contains, so any Content-Encoding value that includes "gzip" takes the unzip
	 * path.
	 */
	private static String mGzipOption = "gzip";	
	/**
	 * Defers to the default verifier at the moment of each check, so a later change to the default
	 * takes effect here as well.
	 */
	private static final HostnameVerifier VERIFY_HOSTNAME = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	/**
	 * Creates the shared cookie store on first use.
	 */
	public Network() {
		mErrCode = 0;
		// Only the first instance creates the store; all later instances reuse it, keeping cookies
		// across requests.
		if ( cookieStore == null ) 
			cookieStore = new BasicCookieStore();
	}


	/**
	 * Reads 2048-byte chunks until read returns -1, then closes the stream. On an IOException it
	 * prints the trace and still returns the bytes read before the failure.
	 */
	public static String streamToString(InputStream content) 
	{
		byte[] buffer = new byte[2048];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int numRead = 0;
		try {
			while (true) {
				numRead = content.read(buffer);
				if (numRead == -1)
					break;
				baos.write(buffer, 0, numRead);
			}
			content.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Bytes are decoded with the platform default charset.
		return new String(baos.toByteArray());
	}
	/**
	* Performs an HTTP Post request to the specified url with the specified
	* request body.
	*/
	public String executeHTTPPOST(String url, String params, int timeout) 
	{
		mErrCode = 0;
		String result = null;
		
		// A null url or body, or a url holding "did=null", returns null at once with code
		// 285278465 and sends nothing.
		if ( (url == null) || (params == null) || ((url.toLowerCase().contains(URL_DID_NULL_CHECK))==true) )
		{
			mErrCode = 285278465;
			return result;
		}
		
		HttpParams httpPars = new BasicHttpParams();
		httpPars.setParameter("http.connection.timeout", timeout);
		httpPars.setParameter("http.socket.timeout", timeout);
		httpPars.setParameter("http.connection.timeout", timeout);
		// Boxed as Long because HttpClient reads the connection-manager timeout as a long
		// parameter.
		httpPars.setParameter("http.connection-manager.timeout", new Long(timeout));
		httpPars.setParameter("http.protocol.head-body-timeout", timeout);	
		HttpConnectionParams.setConnectionTimeout(httpPars, timeout);		
		HttpConnectionParams.setSoTimeout(httpPars, timeout);
		
		// A fresh client for each call; the finally block shuts it down, so no connection is
		// reused between calls.
		HttpClient httpClient = new DefaultHttpClient(httpPars);

		try {
			
			HttpPost httpPost = new HttpPost(url);
			
			// set http Params
			httpPost.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			// Expect: 100-continue is off, so the body goes out with the headers without waiting
			// for an interim reply.
			httpPost.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			httpPost.getParams().setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, "UTF-8");
			httpPost.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
			////Content Encoding
			httpPost.addHeader("Accept-Encoding", "gzip");

			// set HttpEntity
			StringEntity stringEntity = new StringEntity(params, HTTP.UTF_8);
			// The body is sent as UTF-8 with type application/xml.
			stringEntity.setContentType("application/xml");
			httpPost.setEntity(stringEntity);
			// set Cookie Store
			HttpContext localContext = new BasicHttpContext();
			// Binding the shared store here lets cookies from this response persist for later
			// requests.
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			
			HttpResponse response = httpClient.execute(httpPost, localContext);
			
			int statusCode = response.getStatusLine().getStatusCode();
			// set result when status is "ok."
			if (HttpStatus.SC_OK == statusCode) 
			{
				Header contentEncoding = response.getFirstHeader(CONTENT_ENCODING); 
				HttpEntity entity = response.getEntity();
				
				if (entity != null) 
				{
					if(contentEncoding != null && contentEncoding.getValue().contains(mGzipOption))
					{
						InputStream ins = AndroidHttpClient.getUngzippedContent(entity);
						result = streamToString(ins);
					}
					else
						result = EntityUtils.toString(entity);
				}
			}
			else
			{
				// Any 4xx gives 285278466, and 451 also calls HuActivity.showPP; 5xx gives
				// 285278467; any other non-200 status gives 285278468, so a 204 yields that code
				// and a null result.
				if(HttpStatus.SC_BAD_REQUEST <= statusCode && statusCode < HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					mErrCode = 285278466;	
					//Unavailable For Legal Reasons
	                if(statusCode == 451)
	                	HuActivity.showPP();
				}
				else if(HttpStatus.SC_INTERNAL_SERVER_ERROR <= statusCode && statusCode < 600)
					mErrCode = 285278467;	
				else
					mErrCode = 285278468;
			}
		}
		catch (SocketTimeoutException e1)
		{
			// SocketTimeoutException and ClientProtocolException are IOException subclasses, so
			// their catches must come before the IOException catch or the code will not compile.
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			// Timeout: 285278469. Protocol error: 285278470. Other I/O: 285278471. Any other
			// exception: 285278472.
			mErrCode = 285278469;	
			e1.printStackTrace();
		}
		catch (ClientProtocolException e1)
		{
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			mErrCode = 285278470;	
			e1.printStackTrace();
		} 
		catch (IOException e1)
		{
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			mErrCode = 285278471;	
			e1.printStackTrace();
		}
		catch (Exception e1)
		{			
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			mErrCode = 285278472;			
			e1.printStackTrace();
		}
		finally
		{
			// Runs on every path, success included; after a catch this is a second shutdown of the
			// same manager.
			httpClient.getConnectionManager().shutdown();
		}
		// Null after any failure, and also after a 200 response that has no entity.
		return result;
	}

	
	/**
	* Performs an HTTP Get request to the specified url.
	*/
	public String executeHTTPGET(String url, int timeout) 
	{
		// GET uses only connect and socket timeouts and needs no body; an empty or invalid url
		// gives 285278721.
		mErrCode = 0;
		String result = null;	

		if ( (url == null) || ((url.toLowerCase().contains(URL_DID_NULL_CHECK))==true) )
		{
			mErrCode = 285278721;
			return result;
		}

		HttpParams httpPars = new BasicHttpParams();				
		HttpConnectionParams.setConnectionTimeout(httpPars, timeout);		
		HttpConnectionParams.setSoTimeout(httpPars, timeout);		
		DefaultHttpClient httpClient = new DefaultHttpClient(httpPars);
			

		try {

			HttpGet httpget = new HttpGet(url);

			// Fetched inside the try, so a failure here ends in the generic catch with code
			// 285278728.
			final String version = HuLiveTvSettings.getInstance().getAppVersion();
			httpget.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpget.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			httpget.getParams().setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, "UTF-8");
			httpget.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
			httpget.addHeader("Accept-Encoding", "gzip");
			// Use cookie
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			

			// With app version V and OS release R, this gives "Live TV V(Android Phone, OS ver
			// :R)".
			httpget.addHeader("User-Agent", "Live TV " + version + "(Android Phone, OS ver :" + Build.VERSION.RELEASE +")");  
			
			HttpResponse response = httpClient.execute(httpget, localContext);
			
			
            // Runs after execute, so the logged names include cookies set by this response.
            for (Cookie c : cookieStore.getCookies()) {   
                Log.i("cookieStore", c.getName());  
            } 
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) 
			{
				Header contentEncoding = response.getFirstHeader(CONTENT_ENCODING); 
				HttpEntity entity = response.getEntity();
				if (entity != null) 
				{
					if(contentEncoding != null && contentEncoding.getValue().contains(mGzipOption))
					{
						InputStream ins = AndroidHttpClient.getUngzippedContent(entity);
						result = streamToString(ins);
					}
					else
						result = EntityUtils.toString(entity);
				}
			}
			else
			{
				// Same status split as POST: 4xx gives 285278722 (451 also calls
				// HuActivity.showPP), 5xx gives 285278723, and any other non-200 gives 285278724.
				if(HttpStatus.SC_BAD_REQUEST <= statusCode && statusCode < HttpStatus.SC_INTERNAL_SERVER_ERROR)
				{
					mErrCode = 285278722;	
					//Unavailable For Legal Reasons
	                if(statusCode == 451)
	                	HuActivity.showPP();
				}
				else if(HttpStatus.SC_INTERNAL_SERVER_ERROR <= statusCode && statusCode < 600)
					mErrCode = 285278723;	
				else
					mErrCode = 285278724;
			}
		}
		catch (SocketTimeoutException e1)
		{
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			// Timeout: 285278725. Protocol error: 285278726. Other I/O: 285278727. Any other
			// exception: 285278728.
			mErrCode = 285278725;	
			e1.printStackTrace();
		}
		catch (ClientProtocolException e1)
		{
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			mErrCode = 285278726;	
			e1.printStackTrace();
		} 
		catch (IOException e1)
		{
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			mErrCode = 285278727;	
			e1.printStackTrace();
		}
		catch (Exception e1)
		{			
			if(httpClient != null) {
				if( httpClient.getConnectionManager() != null ) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			mErrCode = 285278728;			
			e1.printStackTrace();
		}
		
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	/**
	 * Opens an HTTPS connection to the given url and returns the response body.
	 */
	public String executeHTTPSGET(String urlName) { 
		StringBuilder content = new StringBuilder();
		String result = null;
		HttpsURLConnection https=null;
		BufferedReader bufferedReader=null;
		OutputStreamWriter wr=null;
		mErrCode = 0;
		
		// Neither timeouts nor cookies apply on this path; a null url returns at once with
		// 285278977.
		if (urlName==null){
			mErrCode = 285278977;
			return null;
		}
		
		try{
			// A malformed URL throws here and falls into the generic catch, giving 285278978.
			URL url = new URL(urlName);
			// Replaces the process-wide default SSL socket factory on each call, which affects
			// every later HttpsURLConnection in the app.
			useDefaultTrust();
			// A non-https URL makes this cast throw ClassCastException, which the generic catch
			// turns into 285278978.
			https = (HttpsURLConnection) 
					url.openConnection();
			https.setHostnameVerifier(VERIFY_HOSTNAME);
			// On HttpURLConnection, taking the output stream with doOutput set changes the method
			// from GET to POST, so this sends an empty-bodied POST.
			https.setDoOutput(true);
			wr = new OutputStreamWriter(https.getOutputStream());
			wr.flush();
			wr.close();
			// Set to null so the catch blocks do not close the writer a second time.
			wr = null;
			
			bufferedReader = new BufferedReader(
					new InputStreamReader(
					https.getInputStream()));
			
			// readLine drops line terminators and each line gets "\n" again, so a body of "a\r\nb"
			// becomes "a\nb\n".
			String line = "";
			while ((line = bufferedReader.readLine()) != null) { 
					content.append(line + "\n");
			}

			bufferedReader.close();
			// Cleared so that a failure in disconnect does not close the reader a second time.
			bufferedReader = null;
			
			https.disconnect();

			
		}catch (SocketTimeoutException e1){
			// On failure each resource that is still open is closed, and errors from closing are
			// ignored.
			if (bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (Exception e2) {
				}
			}
			if (wr != null){
				try {
					wr.close();
				} catch (Exception e2) {
				}
			}
			if (https != null) {
				https.disconnect();
			}
		
			// A timeout gets its own code, 285278979; all other exceptions give 285278978.
			mErrCode = 285278979;	
			e1.printStackTrace();
			return null;
		} catch (Exception e1) {
			if (bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (Exception e2) {
				}
			}
			if (wr != null){
				try {
					wr.close();
				} catch (Exception e2) {
				}
			}
			if (https != null) {
				https.disconnect();
			}
			mErrCode = 285278978;	
			e1.printStackTrace();
			return null;
		}
		// Reached only on success; an empty body gives "", not null.
		result = content.toString();

		return result;
	}
	
	/**
	 * Passing null key and trust managers makes init use the platform defaults. If init fails, the
	 * trace is printed and the earlier default factory stays in place.
	 */
	private static void useDefaultTrust() { 
		// Install the default trust manager 
		try { 
			SSLContext sc = SSLContext.getInstance("TLS"); 
			sc.init(null, null, new SecureRandom()); 
			HttpsURLConnection.setDefaultSSLSocketFactory(sc
					.getSocketFactory()); 
			} catch (Exception e) { 
				e.printStackTrace(); 
			} 
	} 
	
	/**
	 * Returns the code of the last error to occur with this HTTP object.
	 */
	public int getLastError() {
		// Code from the most recent execute call on this instance; 0 after a success.
		return mErrCode;
	}

}
