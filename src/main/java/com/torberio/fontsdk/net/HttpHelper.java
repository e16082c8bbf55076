/*
 * Sends HTTP requests in two ways. The static postForm URL-encodes a map into a form body, posts
 * it over HttpURLConnection and returns the body text. The instance method request uses an Apache
 * DefaultHttpClient, configured from FontConfig's static network type, timeouts and buffer size.
 * It hands a 200 or 206 response stream to a StreamCallback and follows 301/302 by calling itself.
 * The stored Context is read only when looking up the proxy on pre-HONEYCOMB_MR2 devices.
 */
package com.torberio.fontsdk.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.torberio.fontsdk.FontConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public final class HttpHelper {

	private Context context;

	public HttpHelper(Context context)
	{
		this.context = context;
	}
	
	
	/**
	 * Posts the map as the body "k1=v1&k2=v2", with keys raw and values encoded in enc, so {a: "x
	 * y"} with UTF-8 sends "a=x+y". It returns the whole body on 200 and null on any other status.
	 */
	public static String postForm(String path, Map<String, String> params, String enc) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		if(!params.isEmpty())
		{
			Set<Map.Entry<String, String>> sets = params.entrySet();
			for(Map.Entry<String, String> set : sets)
			{
				builder.append(set.getKey()).append('=').append(URLEncoder.encode(set.getValue(), enc)).append('&');
			}
			// Drops the trailing '&'; this sits inside the non-empty check because an empty
			// builder has no character to delete.
			builder.deleteCharAt(builder.length() - 1);
		}
		// Content-Length below counts these bytes, which use the platform default charset, not the
		// characters of the string.
		byte[] data = builder.toString().getBytes();
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Content-Length", String.valueOf(data.length));		
		// The body must be written before getResponseCode, which completes the request and reads
		// the status.
		OutputStream stream = conn.getOutputStream();
		stream.write(data);
		stream.flush();
		stream.close();
		try {
			if(conn.getResponseCode() == 200)
			{
				InputStream stream_1 = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(stream_1);
				BufferedReader reader_buffered = new BufferedReader(reader);
				StringBuffer str_buffer = new StringBuffer();
				String line = null;
				try {
					// readLine strips line terminators, so a multi-line body comes back joined
					// with no newlines.
					while((line = reader_buffered.readLine()) != null)
					{
						str_buffer.append(line);
					}
				} finally {
					reader_buffered.close();
				}
				return str_buffer.toString();
			}
			return null;
		} finally {
			// Runs on both the 200 return and the null return.
			conn.disconnect();
		}
	}

	/**
	 * A networkType of -1 stops the call with HttpException before any connection. Every other
	 * failure is rethrown as HttpException carrying only the original message, including failures
	 * from recursive redirect calls.
	 */
	@SuppressWarnings({ "unchecked" })
	public final void request(String url, HashMap headers, StreamCallback callback, boolean isGet) throws HttpException {

		if(FontConfig.networkType == -1) {
			throw new HttpException("Http NoAvailable");
		}

		DefaultHttpClient httpclient = null;
		InputStream is = null;
		try {
			
			HttpRequestBase requestBase = null;
			
			HttpParams param = new BasicHttpParams();
			
			// network types 3 and 4 go through the system proxy
			if(FontConfig.networkType == 3 || FontConfig.networkType == 4) {
				
				String host = null;
				int port = 80;
				
				// From API 13 the proxy comes from system properties; if http.proxyPort is unset,
				// host stays null and no proxy is set.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					Properties props = System.getProperties();
					String portProp = props.getProperty("http.proxyPort");
					if (portProp != null) {
						host = props.getProperty("http.proxyHost");
						port = Integer.parseInt(portProp);
					}
				} else {
					host = Proxy.getHost(context);
					port = Proxy.getPort(context);
				}
				
				if(host != null) {
					HttpHost proxy = new HttpHost(host, port);
					param.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
			

			HttpConnectionParams.setConnectionTimeout(param, FontConfig.connectTimeout);
			
			HttpConnectionParams.setSoTimeout(param, FontConfig.readTimeout);
			
			HttpConnectionParams.setSocketBufferSize(param, FontConfig.bufferSize);
			
			// Turns off automatic redirects so 301/302 reach the manual handling below.
			HttpClientParams.setRedirecting(param, false);
			
			httpclient = new DefaultHttpClient(param);
			BasicHttpContext localContext = new BasicHttpContext();
			
			HttpResponse response;
			if(isGet) {
				requestBase = new HttpGet(url);
				if (headers != null && headers.size() > 0) {
					// The raw map's keys and values are cast to String; any other type throws and
					// ends up as HttpException.
					for (String key : (Set<String>) headers.keySet()) {
						((HttpGet) requestBase).addHeader(key, (String) headers.get(key));
					}
				}
				response = (HttpResponse) httpclient.execute((HttpGet) requestBase, localContext);
			} else {
				requestBase = new HttpPost(url);
				if (headers != null && headers.size() > 0) {
					for (String key : (Set<String>) headers.keySet()) {
						((HttpPost) requestBase).addHeader(key, (String) headers.get(key));
					}
				}
				response = (HttpResponse) httpclient.execute((HttpPost) requestBase, localContext);
			}
			
			// The callback must finish reading the stream inside onStream, because the finally
			// block shuts the connection manager down afterwards. The length is whatever the
			// entity reports.
			if ( (response.getStatusLine().getStatusCode() == 200) || (response.getStatusLine().getStatusCode() == 206) ) {
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				long length = entity.getContentLength();
				entity.getContentEncoding();
				callback.onStream(is, length);
			} else if (response.getStatusLine().getStatusCode() == 301 || response.getStatusLine().getStatusCode() == 302) {
				// redirects are followed by hand; the callback first gets an empty stream
				String location = response.getHeaders("location")[0].getValue();
				// A callback must accept a null stream with length -1, which marks a redirect hop.
				callback.onStream(null, -1L);
				request(location, headers, callback, isGet);	
			}
			
		} catch (SocketTimeoutException e) {
			throw new HttpException(e.getMessage());
		} catch (IOException e) {
			throw new HttpException(e.getMessage());
		} catch (Exception e) {
			throw new HttpException(e.getMessage());
		} finally {
			// httpclient is still null if the failure came before the client was built.
			if(httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
