/*
 * Builds a RequestEntity for each salon web-service call and runs it on a fresh DownloadTask with
 * itself as callback. It then turns the returned JSON into model objects for a
 * WebServiceHandlerDelegateWrapper. Each request method first stores the caller's wrapper in the
 * shared delegate field, then tags the request. That tag lets downloadCompleted, which
 * DownloadTask calls on the UI thread, pick the parser and callback. Because the field holds one
 * wrapper, results of overlapping requests all go to whichever wrapper was stored last. Failures
 * reach callers as RESULT_CODE_FAIL in the ResultEntity rather than as exceptions.
 */
package com.torneren.drsaloonapp.download;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.drsaloonapp.common.Utils.Credentials;
import com.torneren.drsaloonapp.download.RequestEntity.KeyValuePair;
import com.torneren.drsaloonapp.model.AppDetails;
import com.torneren.drsaloonapp.model.BookingDetails;
import com.torneren.drsaloonapp.model.CancelDetails;
import com.torneren.drsaloonapp.model.MyTimeDetails;
import com.torneren.drsaloonapp.model.Offer;
import com.torneren.drsaloonapp.model.TimeSlot;

import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceHandler implements DownloadDelegate {

	/**
	 * Downloader copies the tag into ResultEntity.tag, and downloadCompleted compares only against
	 * these values to choose a branch. Each must therefore stay distinct, and a tag with no branch
	 * gets no callback.
	 */
	public static final int TAG_APP_DETAILS = 1;
	public static final int TAG_BOOK_TIME = 2;
	public static final int TAG_CANCEL_TIME = 3;
	public static final int TAG_MY_TIMES = 4;
	public static final int TAG_OFFERS = 5;
	public static final int TAG_REGISTER_NOTIFICATIONS = 6;
	public static final int TAG_TIME_SLOTS = 7;
	public static final int TAG_SUBSCRIBE = 8;
	
	public static final String URL_APP_DETAILS = "https://api.salonbooking.example/app/prod/app_details.php";
	public static final String URL_BOOK_TIME = "https://api.salonbooking.example/app/prod/book_time.php";
	public static final String URL_CANCEL_TIME = "https://api.salonbooking.example/app/prod/cancel_time.php";
	public static final String URL_MY_TIMES = "https://api.salonbooking.example/app/prod/my_times.php";
	public static final String URL_OFFERS = "https://api.salonbooking.example/app/prod/offers.php";
	public static final String URL_REGISTER_NOTIFICATIONS = "https://api.salonbooking.example/app/prod/register_notification.php";
	public static final String URL_TIME_SLOTS = "https://api.salonbooking.example/app/prod/time_slots.php";
	public static final String URL_SUBSCRIBE = "https://api.salonbooking.example/app/prod/subscribe.php";

	/**
	 * Replaced by every request method and read whenever any response arrives; it stays null until
	 * the first request method runs.
	 */
	private WebServiceHandlerDelegateWrapper delegate = null;

	/**
	 * Sent as GET, so Downloader.buildURL appends email, uuid and app_v as a query string in this
	 * array order, URL-encoding each value. The reply is parsed in the TAG_SUBSCRIBE branch of
	 * downloadCompleted.
	 */
	public void subscribe(WebServiceHandlerDelegateWrapper delegate, Context context, String emailAddress) {
		this.delegate = delegate;

		RequestEntity request = new RequestEntity();
		request.isPOST = false;
		request.url = URL_SUBSCRIBE;
		request.tag = WebServiceHandler.TAG_SUBSCRIBE;
		KeyValuePair email = new KeyValuePair("email", emailAddress);
		KeyValuePair deviceUUID = new KeyValuePair("uuid", Utils.getAndroidId(context));
		KeyValuePair appVersion = new KeyValuePair("app_v", Utils.getAppTypeString());
		request.dict = new KeyValuePair[] { email, deviceUUID, appVersion };
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}
	
	/**
	 * Sent as a POST form body rather than a query string. The flag travels as "1" or "0", and the
	 * reply is handled in the TAG_REGISTER_NOTIFICATIONS branch.
	 */
	public void registerForNotifications(WebServiceHandlerDelegateWrapper delegate, Context context, boolean isNotificationsEnabled) {
		this.delegate = delegate;

		RequestEntity request = new RequestEntity();
		request.isPOST = true;
		request.url = URL_REGISTER_NOTIFICATIONS;
		request.tag = WebServiceHandler.TAG_REGISTER_NOTIFICATIONS;
		KeyValuePair appType = new KeyValuePair("app_type", Utils.getAppTypeString());
		KeyValuePair deviceToken = new KeyValuePair("device_token", Utils.getRegistrationId(context));
		KeyValuePair deviceId = new KeyValuePair("device_id", Utils.getAndroidId(context));
		KeyValuePair isNotificationsEnabledPair = new KeyValuePair("is_notification_enabled", isNotificationsEnabled ? "1" : "0");
		request.dict = new KeyValuePair[] { appType, deviceToken, deviceId, isNotificationsEnabledPair };
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}
	
	/**
	 * Sends a single date parameter; the integer division drops milliseconds, so a getTime() of
	 * 90999 sends "90".
	 */
	public void timeSlots(WebServiceHandlerDelegateWrapper delegate, Date date) {
		this.delegate = delegate;
		RequestEntity request = new RequestEntity();
		KeyValuePair keyValPair = new KeyValuePair();
		keyValPair.key = "date";
		// The server expects the date as seconds since the epoch
		keyValPair.value = String.valueOf(date.getTime() / 1000);
		request.dict = new KeyValuePair[]{keyValPair};
		request.url = URL_TIME_SLOTS;
		request.tag = WebServiceHandler.TAG_TIME_SLOTS;
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}

	/**
	 * No dict is assigned here, and Downloader sends the bare URL only when dict is null.
	 */
	public void downloadOffers(WebServiceHandlerDelegateWrapper delegate) {
		this.delegate = delegate;

		RequestEntity request = new RequestEntity();
		request.url = URL_OFFERS;
		request.tag = WebServiceHandler.TAG_OFFERS;
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}

	/**
	 * cred is dereferenced here, so it must be non-null; its three fields become the query
	 * parameters email, name and phone.
	 */
	public void myTimes(Credentials cred, WebServiceHandlerDelegateWrapper delegate) {
		this.delegate = delegate;

		RequestEntity request = new RequestEntity();
		request.url = URL_MY_TIMES;
		request.tag = WebServiceHandler.TAG_MY_TIMES;
		KeyValuePair email = new KeyValuePair("email", cred.email);
		KeyValuePair username = new KeyValuePair("name", cred.username);
		KeyValuePair phone = new KeyValuePair("phone", cred.phone);

		request.dict = new KeyValuePair[] { email, username, phone };
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}

	/**
	 * Identifies the slot to cancel by both its id and its date_and_time string, alongside the
	 * user's name, phone and email from cred.
	 */
	public void cancelTime(TimeSlot cancelTime, WebServiceHandlerDelegateWrapper delegate, Credentials cred) {
		this.delegate = delegate;

		RequestEntity request = new RequestEntity();
		request.url = URL_CANCEL_TIME;
		request.tag = WebServiceHandler.TAG_CANCEL_TIME;
		KeyValuePair name = new KeyValuePair("name", cred.username);
		KeyValuePair phone = new KeyValuePair("phone", cred.phone);

		KeyValuePair dateTime = new KeyValuePair("date_and_time", cancelTime.dateAndTime);
		KeyValuePair id = new KeyValuePair("id", cancelTime.id);
		KeyValuePair email = new KeyValuePair("email", cred.email);
		request.dict = new KeyValuePair[] { name, phone, dateTime, id, email };
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}

	/**
	 * Sends six parameters, taking id, time_slot and date from the chosen TimeSlot and name, phone
	 * and email from cred. The reply becomes a BookingDetails.
	 */
	public void bookTime(TimeSlot bookingTime, Credentials cred, WebServiceHandlerDelegateWrapper delegate) {
		this.delegate = delegate;

		RequestEntity request = new RequestEntity();
		request.url = URL_BOOK_TIME;
		request.tag = WebServiceHandler.TAG_BOOK_TIME;
		KeyValuePair name = new KeyValuePair("name", cred.username);
		KeyValuePair id = new KeyValuePair("id", bookingTime.id);
		KeyValuePair timeSlot = new KeyValuePair("time_slot", bookingTime.timeSlot);
		KeyValuePair phone = new KeyValuePair("phone", cred.phone);
		KeyValuePair email = new KeyValuePair("email", cred.email);
		KeyValuePair date = new KeyValuePair("date", bookingTime.date);

		request.dict = new KeyValuePair[] { name, id, timeSlot, phone, email, date };
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}

	/**
	 * Requests app details with no parameters; the reply is parsed into an AppDetails.
	 */
	public void downloadAppDetails(Object options, WebServiceHandlerDelegateWrapper delegate) {
		this.delegate = delegate;
		RequestEntity request = new RequestEntity();
		request.url = URL_APP_DETAILS;
		request.tag = WebServiceHandler.TAG_APP_DETAILS;
		DownloadTask task = new DownloadTask();
		task.delegate = this;
		task.execute(request);
	}

	/**
	 * Called by DownloadTask.onPostExecute on the UI thread, with options passed as null.
	 * Dispatches on result.tag, and each branch calls one wrapper method, so a caller gets one
	 * callback per finished request whether it succeeded or not.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void downloadCompleted(ResultEntity result, Object options) {
		JSONObject json;

		// The app details, booking, cancel and my-times branches share one pattern. They parse
		// only a successful body and downgrade resultCode to RESULT_CODE_FAIL on a JSONException.
		// They deserialize only if the result is still successful. They always pass the model, or
		// for my times its myTimes field, left as freshly constructed on failure.
		if (result.tag == WebServiceHandler.TAG_APP_DETAILS) {
			AppDetails details = new AppDetails();
			json = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
				}
			} catch (JSONException e) {
				// Downgrading here is what keeps the check below from calling deserializeFromJSON
				// with a null json.
				result.resultCode = ResultEntity.RESULT_CODE_FAIL;
				e.printStackTrace();
			}
			if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
				details.deserializeFromJSON(json, null);
			}
			delegate.appDetailsDownloaded(result, details);
		} else if (result.tag == WebServiceHandler.TAG_BOOK_TIME) {
			BookingDetails bookingDetails = new BookingDetails();
			json = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
				}
			} catch (JSONException e) {
				result.resultCode = ResultEntity.RESULT_CODE_FAIL;
				e.printStackTrace();
			}
			if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
				bookingDetails.deserializeFromJSON(json, null);
			}
			delegate.bookTimeCompleted(result, bookingDetails);
		} else if (result.tag == WebServiceHandler.TAG_CANCEL_TIME) {
			CancelDetails cancelDetails = new CancelDetails();
			json = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
				}
			} catch (JSONException e) {
				result.resultCode = ResultEntity.RESULT_CODE_FAIL;
				e.printStackTrace();
			}
			if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
				cancelDetails.deserializeFromJSON(json, null);
			}
			delegate.cancelTimeCompleted(result, cancelDetails);
		} else if (result.tag == WebServiceHandler.TAG_MY_TIMES) {
			MyTimeDetails myTimeDetails = new MyTimeDetails();
			json = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
				}
			} catch (JSONException e) {
				result.resultCode = ResultEntity.RESULT_CODE_FAIL;
				e.printStackTrace();
			}
			if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
				myTimeDetails.deserializeFromJSON(json, null);
			}
			// Only the myTimes array inside MyTimeDetails reaches the callback, matching the
			// TimeSlot[] parameter.
			delegate.myTimesDownloaded(result, myTimeDetails.myTimes);
		} else if (result.tag == WebServiceHandler.TAG_OFFERS) {
			// Unlike the branches above, a JSONException here leaves resultCode at
			// RESULT_CODE_SUCCESS. The json != null check below then skips parsing, so the
			// callback can see success together with a null array.
			json = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Offer[] offersArray = null;
			if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS && json != null) {
				// optJSONArray yields null when "offers" is absent or not an array, which leaves
				// offersArray null. A body of {"offers":[{...},{...}]} yields an array of two
				// Offer objects in server order.
				JSONArray offersJSONArray = json.optJSONArray("offers");
				if (offersJSONArray != null) {
					offersArray = new Offer[offersJSONArray.length()];
					for (int i = 0; i < offersJSONArray.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and
						// that null is passed straight to deserializeFromJSON.
						JSONObject offerJSON = offersJSONArray.optJSONObject(i);
						Offer offer = new Offer();
						offer.deserializeFromJSON(offerJSON, null);
						offersArray[i] = offer;
					}
				}
			}

			delegate.offersDownloaded(result, offersArray);
		} else if (result.tag == WebServiceHandler.TAG_TIME_SLOTS) {
			json = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			TimeSlot[] timeSlotArray = null;
			// No resultCode check is needed: the try above creates json only when the download
			// succeeded and the body parsed.
			JSONArray timeSlotJSONArray = json != null ? json.optJSONArray("times") : null;
			if (timeSlotJSONArray != null) {
				timeSlotArray = new TimeSlot[timeSlotJSONArray.length()];
				for (int i = 0; i < timeSlotArray.length; i++) {
					JSONObject timeSlotJSON = timeSlotJSONArray.optJSONObject(i);
					TimeSlot timeSlot = new TimeSlot();
					timeSlot.deserializeFromJSON(timeSlotJSON, TimeSlot.TIME_TYPE.TIME_SLOTS, null);
					timeSlotArray[i] = timeSlot;
				}
			}

			delegate.timeSlotsDownloaded(result, timeSlotArray);
		} else if (result.tag == WebServiceHandler.TAG_REGISTER_NOTIFICATIONS) {
			// Lowercasing with Locale.US keeps the "success" match independent of the device
			// locale.
			if (result.responseString != null && result.responseString.toLowerCase(Locale.US).contains("success")) {
				this.delegate.registerForNotificationsCompleted(result);
			} else {
				this.delegate.registerForNotificationsCompleted(result);
			}
		} else if (result.tag == WebServiceHandler.TAG_SUBSCRIBE) {
			// status stays 0 and message null unless the download succeeded and the body has the
			// expected shape. For {"response":[{"status":1,"msg":"ok"}]} the callback gets 1 and
			// "ok".
			int status = 0;
			String message = null;
			try {
				if (result.resultCode == ResultEntity.RESULT_CODE_SUCCESS) {
					json = new JSONObject(result.responseString);
					// getJSONArray and getJSONObject throw JSONException when "response" is
					// missing or empty, and the catch leaves the defaults in place. optInt and
					// optString instead yield 0 and "" for missing fields.
					JSONArray response = json.getJSONArray("response");
					JSONObject firstObject = response.getJSONObject(0);
					status = firstObject.optInt("status");
					message = firstObject.optString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.delegate.subscribeForNewsletterCompleted(result, message, status);
		}
	}
}
