/*
 * Plain holder for one web request: a POST flag, the URL, an int tag and the form's key-value
 * pairs.
 */
package com.torneren.drsaloonapp.download;

public class RequestEntity {
	public boolean isPOST;
	public String url;
	public int tag;
	public KeyValuePair[] dict;

	public static class KeyValuePair {
		public String key;
		public String value;

		public KeyValuePair() {

		}

		public KeyValuePair(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
