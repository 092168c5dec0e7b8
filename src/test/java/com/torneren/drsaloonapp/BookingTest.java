/*
 * Booking flows against the stub salon server, driven through Robolectric. Each test launches
 * MainActivity and opens the free-times or my-bookings screen by sending the broadcasts
 * MainActivity listens for. It then taps list rows and answers dialogs. A screen's list is read
 * only after its progressDialog field is null. The confirm helper presses the positive button,
 * then waits for and dismisses the result dialog. Stopping the server part way through checks how
 * refresh, booking and cancel fail.
 */
package com.torneren.drsaloonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.gtech.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTestBase {
	/**
	 * Tomorrow, unless tomorrow is Sunday, then the day after. Sunday is the day the tests expect
	 * to have no times.
	 */
	static final LocalDate OPEN_DAY = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY
			? LocalDate.now().plusDays(2) : LocalDate.now().plusDays(1);

	TimesAvailableActivity openTimes(MainActivity main, LocalDate day) throws InterruptedException {
		return openTimesScreen(main, day).get();
	}

	ActivityController<TimesAvailableActivity> openTimesScreen(MainActivity main, LocalDate day) throws InterruptedException {
		// The month is sent zero-based, so January goes as 0.
		main.sendBroadcast(new Intent(MainActivity.BROADCAST_SHOW_TIMES_LIST).putExtra("year", day.getYear())
				.putExtra("month", day.getMonthValue() - 1).putExtra("day", day.getDayOfMonth()));
		// Idling the main looper delivers the broadcast, so MainActivity has asked for the next
		// activity before next() reads that request.
		shadowOf(main.getMainLooper()).idle();
		ActivityController<TimesAvailableActivity> times = next(main, TimesAvailableActivity.class);
		// A null progressDialog is taken as the sign that the slot download has been handled and
		// the list filled.
		waitFor(() -> times.get().progressDialog == null);
		return times;
	}

	static ListView list(android.app.Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		shadowOf(activity.getMainLooper()).idle();
		return list;
	}

	static String row(ListView list, int position) {
		// A fresh row view is built from the adapter rather than taken from the list's children,
		// so the text can be read for any position.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.time_slot_text_view)).getText().toString();
	}

	static AlertDialog tap(ListView list, int position, String dialogTitle) throws InterruptedException {
		// The dialog title that follows tells which path the click took.
		list.performItemClick(list.getChildAt(position), position, 0);
		return waitForDialog(dialogTitle);
	}

	static void confirm(AlertDialog dialog, String resultTitle) throws InterruptedException {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForDialog(resultTitle).dismiss();
	}

	ActivityController<MyTimesActivity> openMyTimes(MainActivity main) throws InterruptedException {
		main.sendBroadcast(new Intent(MainActivity.BROADCAST_SHOW_MYTIMES_LIST));
		shadowOf(main.getMainLooper()).idle();
		ActivityController<MyTimesActivity> myTimes = next(main, MyTimesActivity.class);
		waitFor(() -> myTimes.get().progressDialog == null);
		return myTimes;
	}

	@Test
	public void freeTimesForOpenAndClosedDays() throws Exception {
		MainActivity main = launch();
		ActivityController<TimesAvailableActivity> times = openTimesScreen(main, OPEN_DAY);
		ListView list = list(times.get(), R.id.times_available_list_view);
		assertEquals("Please Select a time slot to make a booking.", ShadowToast.getTextOfLatestToast());
		// Eight hourly slots: row 0 is 09:00 and row 7 is 16:00.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("09:00", row(list, 0));
		assertEquals("16:00", row(list, 7));

		openTimes(main, LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)));
		assertEquals("No Times Available.", ShadowToast.getTextOfLatestToast());

		// a refresh that brings no times empties the list shown before
		stopServer();
		// Pausing and resuming reloads the slots. With the server stopped, the reload fails, and
		// the list must end up empty rather than keep the earlier day.
		times.pause().resume();
		waitFor(() -> times.get().progressDialog == null);
		assertEquals(0, list.getCount());
	}

	@Test
	public void registerThenBookThenSlotIsTaken() throws Exception {
		TimesAvailableActivity times = openTimes(launch(), OPEN_DAY);
		ListView list = list(times, R.id.times_available_list_view);
		// No credentials are stored yet, so tapping a slot starts registration with the register
		// request code instead of showing a confirm dialog.
		list.performItemClick(list.getChildAt(1), 1, 0);
		ShadowActivity.IntentForResult request = shadowOf(times).getNextStartedActivityForResult();
		assertEquals(MainActivity.ACTIVITY_REQUEST_CODE_REGISTER, request.requestCode);

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
		((EditText) register.findViewById(R.id.editTextName)).setText("Kari Nordmann");
		((EditText) register.findViewById(R.id.editTextEmail)).setText("kari@example.com");
		// The phone field is still blank, so this click must show the alert and leave the activity
		// open.
		register.findViewById(R.id.register_button).performClick();
		waitForDialog("Missing Details");
		assertFalse(register.isFinishing());
		((EditText) register.findViewById(R.id.editTextPhone)).setText("+4791234567");
		register.findViewById(R.id.register_button).performClick();
		assertTrue(register.isFinishing());
		assertEquals("Kari Nordmann", Utils.GetCredentials(times).username);

		// Feeding the register result back to the times screen makes it continue with the slot
		// tapped before registering.
		shadowOf(times).receiveResult(request.intent, shadowOf(register).getResultCode(), null);
		AlertDialog dialog = waitForDialog("Confirm Booking");
		// Row 1 is the 10:00 slot. The date in the message comes from the same formatter the app
		// uses.
		assertEquals("Your booking will be on " + Utils.GetFormattedShortDate(OPEN_DAY.toString()) + " from 10:00",
				shadowOf(dialog).getMessage().toString());
		confirm(dialog, "Booking Completed");

		// The same slot again is refused by the server. With the server stopped, a failed request
		// shows the same title.
		confirm(tap(list, 1, "Confirm Booking"), "Time Slot Unavailable");

		stopServer();
		confirm(tap(list, 2, "Confirm Booking"), "Time Slot Unavailable");
	}

	@Test
	public void myBookingsListsTheCustomersTimes() throws Exception {
		// Credentials written up front skip registration, so slot taps go straight to the confirm
		// dialog.
		Utils.WriteCredentialsToDisk(app, "Ola", "ola@example.com", "+4790011223");
		MainActivity main = launch();
		openMyTimes(main);
		// A customer without bookings gets a titled dialog rather than an empty list.
		waitForDialog("No Bookings");

		ListView times = list(openTimes(main, OPEN_DAY), R.id.times_available_list_view);
		confirm(tap(times, 2, "Confirm Booking"), "Booking Completed");
		ActivityController<MyTimesActivity> myTimes = openMyTimes(main);
		ListView list = list(myTimes.get(), R.id.mytimes_list_view);
		assertEquals(1, list.getAdapter().getCount());
		// Row 2 is the 11:00 slot. My-bookings rows show the date, then the time.
		assertEquals(OPEN_DAY + " 11:00", row(list, 0));

		// resumed twice before the reload arrives: no spinner is left over
		myTimes.pause().resume().pause().resume();
		waitFor(() -> myTimes.get().progressDialog == null);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void cancelBookingOrRefusedCancel() throws Exception {
		Utils.WriteCredentialsToDisk(app, "Ola", "ola@example.com", "+4790011223");
		MainActivity main = launch();
		ListView times = list(openTimes(main, OPEN_DAY), R.id.times_available_list_view);
		confirm(tap(times, 0, "Confirm Booking"), "Booking Completed");
		confirm(tap(times, 3, "Confirm Booking"), "Booking Completed");
		ListView first = list(openMyTimes(main).get(), R.id.mytimes_list_view);
		// Both screens load the same two bookings, so after the first screen cancels one, the
		// second still lists it.
		ListView second = list(openMyTimes(main).get(), R.id.mytimes_list_view);

		// Cancelling the 09:00 booking leaves only the 12:00 one, booked from row 3.
		confirm(tap(first, 0, "Cancel Booking"), "Booking Canceled");
		assertEquals(1, first.getAdapter().getCount());
		assertEquals(OPEN_DAY + " 12:00", row(first, 0));

		// The second screen offers the booking already cancelled, and the server refuses it.
		confirm(tap(second, 0, "Cancel Booking"), "Cannot Cancel Booking");

		stopServer();
		// With the server stopped, cancelling fails under the same title.
		confirm(tap(first, 0, "Cancel Booking"), "Cannot Cancel Booking");
	}
}
