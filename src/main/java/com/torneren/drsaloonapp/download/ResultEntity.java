/*
 * Holds one download's request tag, its success or failure code, and the raw response body.
 */
package com.torneren.drsaloonapp.download;

public class ResultEntity {
	public static final int RESULT_CODE_SUCCESS = 1;
	public static final int RESULT_CODE_FAIL = 2;

	public int tag;
	public int resultCode;
	public String responseString;
}
