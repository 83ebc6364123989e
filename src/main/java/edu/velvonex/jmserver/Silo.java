package edu.velvonex.jmserver;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodRetryHandler;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.HeadMethod;

/**
 * A name space a series of copies are assigned in a catalog. Copy RESTful
 * operations are located at the url with some added path.
 */
public class Silo {
	private String url;
	private HttpClient client;
	private HttpMethodRetryHandler retryHandler = new HttpMethodRetryHandler() {
		public boolean retryMethod(HttpMethod method, IOException exception, int executionCount) {
			if (executionCount < 3) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Construct with a base url. Generates the HTTP client capable of basic
	 * auth from the url user info.
	 */
	public Silo(String url) {
		this.url = url;
		this.client = new HttpClient();
		client.getParams().setParameter("http.method.retry-handler", retryHandler);
		URL parsedUrl;
		try {
			parsedUrl = new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		// Set basic auth credentials if they exist in the url
		if (parsedUrl.getUserInfo() != null) {
			int port = parsedUrl.getPort() == -1 ? parsedUrl.getDefaultPort() : parsedUrl.getPort();
			AuthScope authScope = new AuthScope(parsedUrl.getHost(), port);
			Credentials credentials = new UsernamePasswordCredentials(parsedUrl.getUserInfo());
			synchronized (client) {
				client.getState().setCredentials(authScope, credentials);
			}
		}
	}

	/**
	 * The url of the silo
	 */
	public String url() {
		return url;
	}

	/**
	 * The HTTP client for making requests
	 */
	public HttpClient client() {
		return client;
	}
	
	/**
	 * true if head succeeds
	 */
	public boolean isOnline() throws StorageException {
		try {
			head();
		} catch(StorageException e) {
			return false;
		}
		return true;
	}

	/**
	 * The response headers for the HEAD request on the silo.
	 */
	public Map<String, String> head() throws StorageException {
		Hashtable<String, String> headerMap = new Hashtable<String, String>();
		HeadMethod head = new HeadMethod(url());
		head.setDoAuthentication(true);
		try {
			int code = client.executeMethod(head);
			HttpHelper.expect(code, 200, 202);
			for (Header header : head.getResponseHeaders()) {
				headerMap.put(header.getName(), header.getValue());
			}
		} catch (Exception e) {
			throw new StorageException(e);
		} finally {
			head.releaseConnection();
		}
		return headerMap;
	}

}
