/*
 * Sends one HTTP request with name/value parameters URL-encoded as UTF-8, placed in the query
 * string for GET or in a form body for POST, and keeps the UTF-8 decoded body of a 2xx answer for
 * getResponse(). Parameters are gathered through AddParam before Execute. Each Execute clears the
 * last response first, so a thrown or non-2xx call leaves it null.
 */
package com.app.weatherclock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A small HTTP client: parameters go URL-encoded into the query for GET and into a form body for
 * POST. getResponse() is the body of the answer, or null when the request failed.
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST
	}

	private final String url;
	private final ArrayList<String[]> params = new ArrayList<String[]>();
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new String[]{name, value});
	}

	public String getResponse() {
		return response;
	}

	public void Execute(RequestMethod method) throws Exception {
		response = null;
		StringBuilder query = new StringBuilder();
		for (String[] param : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			// Each pair becomes name=value joined by '&': q and "a b" give q=a+b, and a null value
			// is sent as the text null.
			query.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param[1]), "UTF-8"));
		}
		String target = url;
		if (method == RequestMethod.GET && query.length() > 0) {
			// A url that already has a query gets the parameters after '&' instead of a second
			// '?'.
			target = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(30000);
		try {
			if (method == RequestMethod.POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// Integer division keeps only the status class, so 204 passes as 2, while 404 or 500
			// return with the response still null.
			if (connection.getResponseCode() / 100 != 2) {
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
