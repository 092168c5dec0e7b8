/*
 * Gives every WebServiceHandlerDelegate callback an empty body, so a caller can subclass it and
 * override only the callbacks for the requests it makes. WebServiceHandler accepts this class
 * rather than the interface, so callers pass an instance or subclass of it.
 */
package com.torneren.drsaloonapp.download;

import com.torneren.drsaloonapp.model.AppDetails;
import com.torneren.drsaloonapp.model.BookingDetails;
import com.torneren.drsaloonapp.model.CancelDetails;
import com.torneren.drsaloonapp.model.Offer;
import com.torneren.drsaloonapp.model.TimeSlot;

public class WebServiceHandlerDelegateWrapper implements WebServiceHandlerDelegate {

	@Override
	public void appDetailsDownloaded(ResultEntity result, AppDetails appDetails) {

	}

	@Override
	public void myTimesDownloaded(ResultEntity result, TimeSlot[] myTimes) {

	}

	@Override
	public void bookTimeCompleted(ResultEntity result, BookingDetails bookingDetails) {

	}

	@Override
	public void cancelTimeCompleted(ResultEntity result, CancelDetails cancelTime) {

	}

	@Override
	public void offersDownloaded(ResultEntity result, Offer[] offerArray) {

	}

	@Override
	public void timeSlotsDownloaded(ResultEntity result, TimeSlot[] timeSlotArray) {

	}

	@Override
	public void registerForNotificationsCompleted(ResultEntity result) {

	}

	/**
	 * A callback that is not overridden discards its result.
	 */
	@Override
	public void subscribeForNewsletterCompleted(ResultEntity result, String message, int status) {
	}
}
