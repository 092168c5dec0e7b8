/*
 * Runs one Downloader request on a background thread, then passes the ResultEntity to the delegate
 * on the UI thread.
 */
package com.torneren.drsaloonapp.download;

import android.os.AsyncTask;

public class DownloadTask extends AsyncTask<RequestEntity, RequestEntity, RequestEntity> {

	ResultEntity resultEntity = null;
	/**
	 * Must be assigned before execute, since onPostExecute calls it without a null check.
	 */
	DownloadDelegate delegate;

	@Override
	protected RequestEntity doInBackground(RequestEntity... params) {
		Downloader downloader = new Downloader();
		this.resultEntity = downloader.startDownload(params[0]);
		return params[0];
	}

	@Override
	protected void onProgressUpdate(RequestEntity... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(RequestEntity result) {
		delegate.downloadCompleted(this.resultEntity, null);
	}
}
