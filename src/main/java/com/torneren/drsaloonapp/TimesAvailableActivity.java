/*
 * Lists the free time slots for one day, taken from year, month and day intent extras, and books a
 * slot the user taps after a confirm dialog. If no credentials are stored, a tap opens the
 * registration screen, and onActivityResult then runs the same confirm and book flow for the slot
 * kept in AppModel.currentlyBookingTimeSlot. timeSlotsArray backs the list adapter and is replaced
 * by each download started in onResume. progressDialog is shared by the load and booking
 * callbacks, and each callback dismisses it and sets it to null. Each booking callback clears the
 * remembered slot after showing its result dialog.
 */
package com.torneren.drsaloonapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.drsaloonapp.download.ResultEntity;
import com.torneren.drsaloonapp.download.WebServiceHandler;
import com.torneren.drsaloonapp.download.WebServiceHandlerDelegateWrapper;
import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.drsaloonapp.model.BookingDetails;
import com.torneren.drsaloonapp.model.TimeSlot;
import com.torneren.gtech.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimesAvailableActivity extends FragmentActivity {

	/**
	 * Can become null when a download returns null, which is why getCount checks for null.
	 */
	private TimeSlot[] timeSlotsArray = new TimeSlot[0];
	private ListView listView;
	/**
	 * Filled from intent extras on each resume; month is zero-based, since onResume adds one
	 * before building the date string.
	 */
	int year;
	int month;
	int day;
	
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_times_available);

		listView = (ListView) findViewById(R.id.times_available_list_view);

		listView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TimeSlot slot = timeSlotsArray[position];

				View cell = convertView;
				// Inflates only when the list has no recycled row to pass in.
				if (cell == null)
					cell = getLayoutInflater().inflate(R.layout.cell_time_slot,
							null);

				TextView textView = (TextView) cell
						.findViewById(R.id.time_slot_text_view);
				textView.setText(slot.timeSlot);

				return cell;
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0; clicks use the position instead.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return timeSlotsArray[position];
			}

			@Override
			public int getCount() {
				// A null array, as set by a null download result, counts as zero rows.
				return timeSlotsArray == null ? 0 : timeSlotsArray.length;
			}
		});

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
	
				// Saved in the shared model before the credentials check, so the slot survives the
				// trip to RegisterActivity and onActivityResult can book it.
				AppModel.GetInstance().currentlyBookingTimeSlot = timeSlotsArray[position];
				
				final TimeSlot current = timeSlotsArray[position];

				Utils.Credentials credentials = Utils.GetCredentials(TimesAvailableActivity.this);

				if (credentials == null) {
					// Not registered yet: register first, booking resumes in onActivityResult.
					Intent registerIntent = new Intent(TimesAvailableActivity.this, RegisterActivity.class);
					// onActivityResult checks this request code to continue the booking.
					TimesAvailableActivity.this.startActivityForResult(registerIntent, MainActivity.ACTIVITY_REQUEST_CODE_REGISTER);
				
				} else {

					AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(
							TimesAvailableActivity.this);
					confirmBuilder.setMessage(
							"Your booking will be on " + Utils.GetFormattedShortDate(current.date) + " from "
									+ current.timeSlot).setTitle(
							"Confirm Booking");

					confirmBuilder.setPositiveButton("Confirm",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Credentials are read again when Confirm is pressed rather
									// than reusing the value checked at tap time.
									Utils.Credentials cred = Utils.GetCredentials(TimesAvailableActivity.this);
									if(cred == null){
										Intent registerIntent = new Intent(TimesAvailableActivity.this, RegisterActivity.class);
										TimesAvailableActivity.this.startActivityForResult(registerIntent, MainActivity.ACTIVITY_REQUEST_CODE_REGISTER);
									}
									else{
										
									WebServiceHandler webServiceHandler = new WebServiceHandler();
									// The slot is looked up by position again here, when Confirm
									// is pressed.
									webServiceHandler.bookTime(
											timeSlotsArray[position],
											cred,
											new WebServiceHandlerDelegateWrapper() {

												@Override
												public void bookTimeCompleted(
														ResultEntity result,
														BookingDetails bookingDetailsDownloaded) {
													// Only status "1" counts as booked; any other status
													// shows the taken message. Both messages read the
													// slot from AppModel, not from the captured current.
													if ("1".equals(bookingDetailsDownloaded.status)) {
														AlertDialog.Builder builder = new AlertDialog.Builder(
																TimesAvailableActivity.this);
														builder.setMessage(
																"Your booking will be on "
																		+ Utils.GetFormattedShortDate(AppModel.GetInstance().currentlyBookingTimeSlot.date)
																		+ " from "
																		+ AppModel
																				.GetInstance().currentlyBookingTimeSlot.timeSlot + ".").setTitle(
																"Booking Completed");
														builder.setPositiveButton(
																"OK", null);

														AlertDialog dialog = builder
																.create();
														dialog.show();
													} else {
														AlertDialog.Builder builder = new AlertDialog.Builder(
																TimesAvailableActivity.this);
														builder.setMessage(
																"The time slot "
																		+ AppModel
																				.GetInstance().currentlyBookingTimeSlot.timeSlot
																		+ " on "
																		+ Utils.GetFormattedShortDate(AppModel.GetInstance().currentlyBookingTimeSlot.date)
																		+ " is already taken. Please select a different time slot.")
																.setTitle(
																		"Time Slot Unavailable");
														builder.setPositiveButton(
																"OK", null);

														AlertDialog dialog = builder
																.create();
														dialog.show();

													}
													
													
													// Cleared after either outcome, so the shared model
													// no longer holds a pending slot.
													AppModel.GetInstance().currentlyBookingTimeSlot = null;
													
													if(progressDialog != null){
													progressDialog.dismiss();
													progressDialog = null;
													}
													
												}
											});
									}
									
									// Kept in the field so the booking callback can dismiss it and
									// set it to null.
									progressDialog = ProgressDialog
											.show(TimesAvailableActivity.this, "",
													"Loading...");
								}
							});

					confirmBuilder.setNegativeButton("Cancel",
							null);

					AlertDialog confirmBookingDialog = confirmBuilder.create();
					confirmBookingDialog.show();
				}
			}
		});
		
		
	}


	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read again on each resume. Bundle.getInt returns 0 for a missing key.
		year = getIntent().getExtras().getInt("year");
		month = getIntent().getExtras().getInt("month");
		day = getIntent().getExtras().getInt("day");
		
		// The month value is shifted by one so it matches the one-based "M" field of the pattern.
		// "M" and "d" accept one or two digits, so single-digit values need no padding.
		String dateInString = year + "/" + (month+1) + "/" + day;		
		SimpleDateFormat df = new SimpleDateFormat("yyyy/M/d");
		// Only this parsed Date is passed to timeSlots. If parsing fails, it stays null.
		Date date = null;
		 		
		try {
			date = df.parse(dateInString);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		// Opens a loading dialog only if none is showing already.
		if(progressDialog == null){
		progressDialog = ProgressDialog.show(this, "",
				"Loading...");
		}
		WebServiceHandler webService = new WebServiceHandler();
		// date is null here if parsing failed, and it is passed on as it is.
		webService.timeSlots(new WebServiceHandlerDelegateWrapper() {

			@Override
			public void timeSlotsDownloaded(ResultEntity result,
					TimeSlot[] timeSlotsArray) {

				super.timeSlotsDownloaded(result, timeSlotsArray);

				// The result replaces the list even when it is null or empty, and the adapter is
				// told to refresh either way.
				TimesAvailableActivity.this.timeSlotsArray = timeSlotsArray;
				BaseAdapter baseAdapter = (BaseAdapter) listView
						.getAdapter();
				baseAdapter.notifyDataSetChanged();
				
				// A null result and an empty result both show "No Times Available."; only a
				// non-empty list prompts the user to pick a slot.
				if(timeSlotsArray == null){
					Toast
					.makeText(TimesAvailableActivity.this, "No Times Available.", Toast.LENGTH_LONG)
					.show();
				}
				else{

					if(timeSlotsArray.length>0){
				Toast
				.makeText(TimesAvailableActivity.this, "Please Select a time slot to make a booking.", Toast.LENGTH_LONG)
				.show();
				}else{
					Toast
					.makeText(TimesAvailableActivity.this, "No Times Available.", Toast.LENGTH_LONG)
					.show();
				}
				}
			
				
				// Runs for every result, so the loading dialog always closes once the download
				// answers.
				if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

		}, date);

	}
	
	/**
	 * Continues a booking after registration. It acts only for request code ACTIVITY_REQUEST_CODE_REGISTER and only when
	 * credentials now exist, and it uses the slot saved in the shared model when the row was
	 * tapped.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Read before the request code is checked; it is the slot saved when the row was tapped.
		final TimeSlot current = AppModel.GetInstance().currentlyBookingTimeSlot;
		
		
		if (requestCode == MainActivity.ACTIVITY_REQUEST_CODE_REGISTER) {

			Utils.Credentials credentials = Utils.GetCredentials(TimesAvailableActivity.this);

			// If registration returns without credentials, nothing is shown and the user stays on
			// the list.
			if (credentials != null) {
				AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(
						TimesAvailableActivity.this);
				confirmBuilder.setMessage(
						"Your booking will be on " + Utils.GetFormattedShortDate(current.date) + " from "
								+ current.timeSlot).setTitle(
						"Confirm Booking");

				confirmBuilder.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Checked again at confirm time; if there are still no
								// credentials, registration opens again and its result comes back
								// to this method.
								Utils.Credentials cred = Utils.GetCredentials(TimesAvailableActivity.this);
								if(cred == null){
									Intent registerIntent = new Intent(TimesAvailableActivity.this, RegisterActivity.class);
									TimesAvailableActivity.this.startActivityForResult(registerIntent, MainActivity.ACTIVITY_REQUEST_CODE_REGISTER);
								}
								else{
								WebServiceHandler webServiceHandler = new WebServiceHandler();
								// Books current, the slot captured when this method ran, rather
								// than looking one up by position.
								webServiceHandler.bookTime(
										current,
										cred,
										new WebServiceHandlerDelegateWrapper() {

											@Override
											public void bookTimeCompleted(
													ResultEntity result,
													BookingDetails bookingDetailsDownloaded) {
												// Same rule as the tap flow: status "1" is success,
												// and anything else shows the taken message.
												if ("1".equals(bookingDetailsDownloaded.status)) {
													AlertDialog.Builder builder = new AlertDialog.Builder(
															TimesAvailableActivity.this);
													builder.setMessage(
															"Your booking will be on "
																	+ Utils.GetFormattedShortDate(AppModel.GetInstance().currentlyBookingTimeSlot.date)
																	+ " from "
																	+ AppModel
																			.GetInstance().currentlyBookingTimeSlot.timeSlot + ".").setTitle(
															"Booking Completed");
													builder.setPositiveButton(
															"OK", null);

													AlertDialog dialog = builder
															.create();
													dialog.show();
												} else {
													AlertDialog.Builder builder = new AlertDialog.Builder(
															TimesAvailableActivity.this);
													builder.setMessage(
															"The time slot "
																	+ AppModel
																			.GetInstance().currentlyBookingTimeSlot.timeSlot
																	+ " on "
																	+ Utils.GetFormattedShortDate(AppModel.GetInstance().currentlyBookingTimeSlot.date)
																	+ " is already taken. Please select a different time slot.")
															.setTitle(
																	"Time Slot Unavailable");
													builder.setPositiveButton(
															"OK", null);

													AlertDialog dialog = builder
															.create();
													dialog.show();

												}
												
												
												// Cleared after either outcome, as in the tap flow.
												AppModel.GetInstance().currentlyBookingTimeSlot = null;
												
												if(progressDialog != null){
												progressDialog.dismiss();
												progressDialog = null;
												}
												
											}
										});
								}
								
								// Kept in the field so the booking callback can dismiss it.
								progressDialog = ProgressDialog
										.show(TimesAvailableActivity.this, "",
												"Loading...");
							}
						});

				confirmBuilder.setNegativeButton("Cancel",
						null);

				AlertDialog confirmBookingDialog = confirmBuilder.create();
				confirmBookingDialog.show();
			}
		}	

}
}
