/*
 * Callbacks that WebServiceHandler.downloadCompleted invokes on the UI thread, one per request
 * type. Each receives the ResultEntity so callers can check resultCode before using the parsed
 * data.
 */
package com.torneren.drsaloonapp.download;

import com.torneren.drsaloonapp.model.AppDetails;
import com.torneren.drsaloonapp.model.BookingDetails;
import com.torneren.drsaloonapp.model.CancelDetails;
import com.torneren.drsaloonapp.model.Offer;
import com.torneren.drsaloonapp.model.TimeSlot;

public interface WebServiceHandlerDelegate {
	public void appDetailsDownloaded(ResultEntity result, AppDetails appDetails);

	public void myTimesDownloaded(ResultEntity result, TimeSlot[] myTimes);

	public void cancelTimeCompleted(ResultEntity result, CancelDetails cancelTime);

	public void bookTimeCompleted(ResultEntity result, BookingDetails bookingDetails);

	/**
	 * offerArray and timeSlotArray may be null when the body lacked the expected array or failed
	 * to parse.
	 */
	public void offersDownloaded(ResultEntity result, Offer[] offerArray);

	public void timeSlotsDownloaded(ResultEntity result, TimeSlot[] timeSlotArray);

	public void registerForNotificationsCompleted(ResultEntity result);

	public void subscribeForNewsletterCompleted(ResultEntity result, String message, int status);
}
