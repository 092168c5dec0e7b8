/*
 * Callback through which a finished download returns its ResultEntity.
 */
package com.torneren.drsaloonapp.download;

public interface DownloadDelegate {
	public void downloadCompleted(ResultEntity result, Object options);
}
