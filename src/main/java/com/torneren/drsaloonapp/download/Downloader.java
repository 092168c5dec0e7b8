/*
 * Performs one blocking HTTP call per RequestEntity with Apache HttpClient and folds the outcome
 * into a ResultEntity. startDownload either sends a POST with a UTF-8 form body or a GET whose
 * query string comes from buildURL. It then executes the request, reads the body as UTF-8 and
 * shuts the client down. Exceptions are logged and turned into RESULT_CODE_FAIL rather than
 * thrown. The request's tag is copied across so the caller can match the result to its request.
 */
package com.torneren.drsaloonapp.download;

import android.util.Log;

import com.torneren.drsaloonapp.download.RequestEntity.KeyValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Downloader {

	public Downloader() {

	}

	/**
	 * Keys are appended raw and only values are URL-encoded, with '&' between pairs but not after
	 * the last. Example: reqURL "u" with pairs (date,"a b") and (x,"1") gives "u?date=a+b&x=1",
	 * and an empty array gives "u?".
	 */
	private String _buildURL(String reqURL, KeyValuePair[] dict) throws UnsupportedEncodingException {
		String newURL = reqURL + "?";
		int i;

		for (i = 0; i < dict.length; i++) {
			KeyValuePair keyValPair = dict[i];
			if (i == dict.length - 1) {
				newURL += (keyValPair.key + "=" + URLEncoder.encode(keyValPair.value, "utf-8"));
			} else {
				newURL += (keyValPair.key + "=" + URLEncoder.encode(keyValPair.value, "utf-8") + "&");
			}
		}
		return newURL;
	}

	/**
	 * Returns null instead of throwing if UTF-8 encoding fails; UTF-8 is a charset every Java
	 * platform must support.
	 */
	public String buildURL(String reqURL, KeyValuePair[] dict) {
		String newURL = null;
		try {
			newURL = _buildURL(reqURL, dict);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newURL;
	}

	public ResultEntity makePostRequest() {
		return null;
	}

	public ResultEntity startDownload(RequestEntity request) {
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = null;
		HttpPost postRequest = null;

		if (request.isPOST) {
			postRequest = new HttpPost(request.url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(request.dict.length);
			for (int i = 0; i < request.dict.length; i++) {
				KeyValuePair keyValPair = request.dict[i];
				nameValuePairs.add(new BasicNameValuePair(keyValPair.key, keyValPair.value));
			}
			try {
				postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// A null dict sends the bare URL and a non-empty one appends the query string; an
			// empty array matches neither branch and leaves getRequest null.
			if (request.dict == null) {
				getRequest = new HttpGet(request.url);
			} else if (request.dict.length > 0) {
				getRequest = new HttpGet(this.buildURL(request.url, request.dict));
			}
		}
		boolean hasError = false;
		HttpResponse response = null;
		try {
			response = client.execute(request.isPOST ? postRequest : getRequest);
		} catch (ClientProtocolException e) {
			hasError = true;
			e.printStackTrace();
		} catch (IOException e) {
			hasError = true;
			e.printStackTrace();
		}

		String result = null;

		// The HTTP status code is not inspected, so any response whose body can be read counts as
		// success.
		if (!hasError) {
			try {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (ParseException e) {
				hasError = true;
				e.printStackTrace();
			} catch (IOException e) {
				hasError = true;
				e.printStackTrace();
			}
		}
		// Shutdown comes after the body is read because EntityUtils.toString consumes the
		// connection's stream.
		client.getConnectionManager().shutdown();
		if (result != null) {
			Log.v("RESPONSE", result);
		}
		ResultEntity resultEntity = new ResultEntity();
		resultEntity.tag = request.tag;
		resultEntity.responseString = result;
		if (hasError) {
			resultEntity.resultCode = ResultEntity.RESULT_CODE_FAIL;
		} else {
			resultEntity.resultCode = ResultEntity.RESULT_CODE_SUCCESS;
		}
		return resultEntity;
	}
}
