/*
 * Shows the signed-in user's booked time slots in a list and reloads them from the web service
 * each time the activity resumes. Tapping a row asks for a Yes/No confirmation and then cancels
 * that booking. The download callback and the cancel callback share timeSlotsArray, which backs
 * the adapter, and progressDialog, which each of them dismisses and clears. After a successful
 * cancel, the list is replaced with the times carried in the cancel reply, so no second fetch is
 * made.
 */
package com.torneren.drsaloonapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.drsaloonapp.download.ResultEntity;
import com.torneren.drsaloonapp.download.WebServiceHandler;
import com.torneren.drsaloonapp.download.WebServiceHandlerDelegateWrapper;
import com.torneren.drsaloonapp.model.CancelDetails;
import com.torneren.drsaloonapp.model.TimeSlot;
import com.torneren.gtech.R;

public class MyTimesActivity extends FragmentActivity {
	
	/**
	 * Starts as an empty array so getCount returns 0 before the first download finishes.
	 */
	private TimeSlot[] timeSlotsArray = new TimeSlot[0];
	private ListView listView;
	
	/**
	 * A non-null value means a loading dialog is showing; onResume checks it so it does not open a
	 * second one on top.
	 */
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_times);
		listView = (ListView)findViewById(R.id.mytimes_list_view);
		
		// The adapter reads timeSlotsArray on every call, so replacing the array and calling
		// notifyDataSetChanged is enough to redraw the list.
		listView.setAdapter(
				new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						TimeSlot slot = timeSlotsArray[position];
						
						// Reuses a recycled row when the list passes one in, and inflates a new
						// one only when convertView is null.
						View cell = convertView;
						if (cell == null)
						cell = getLayoutInflater().inflate(R.layout.cell_time_slot, null);
						
						TextView textView = (TextView) cell.findViewById(R.id.time_slot_text_view);
						textView.setText(slot.dateAndTime);
						
						return cell;
					}
					
					@Override
					public long getItemId(int position) {
						// Every row reports id 0; the click listener looks the slot up by position
						// instead.
						return 0;
					}
					
					@Override
					public Object getItem(int position) {
						return timeSlotsArray[position];
					}
					
					@Override
					public int getCount() {
						return timeSlotsArray.length;
					}
				});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// Captured as final so the dialog and the web callback both use the tapped
					// slot, even if timeSlotsArray is replaced before they run.
					final TimeSlot slot = timeSlotsArray[position];
		
					AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(MyTimesActivity.this);
					confirmBuilder.setMessage("Are you sure you want to cancel your booking on "
														+ slot.dateAndTime + "?") .setTitle("Cancel Booking");
		
					confirmBuilder.setPositiveButton("Yes", 
							new DialogInterface.OnClickListener() {
		
									public void onClick(DialogInterface dialog, int which) {
									// Kept in the field so the cancel callback can dismiss it when
									// the reply arrives.
									progressDialog = ProgressDialog.show(MyTimesActivity.this, "",
									"Loading...");
					
									WebServiceHandler handler = new WebServiceHandler();
									handler.cancelTime(slot, new WebServiceHandlerDelegateWrapper(){
											
											@Override
											public void cancelTimeCompleted(
															ResultEntity result,
															CancelDetails cancelDetails) {
						
												// Only status 1 counts as a successful cancel;
												// anything else, or no answer, shows the "cannot
												// cancel" dialog.
												if ("1".equals(cancelDetails.status)) {
													AlertDialog.Builder builder = new AlertDialog.Builder(MyTimesActivity.this);
													builder.setTitle("Booking Canceled").setMessage(
																				"Your booking " + slot.dateAndTime + " was canceled.").setPositiveButton("OK", null);
													
													AlertDialog dialog = builder.create();
													dialog.show();
													
													// The cancel reply's times replace the whole array,
													// so the cancelled slot drops out without another
													// myTimes call.
													timeSlotsArray = cancelDetails.times;
													BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
													adapter.notifyDataSetChanged();
													
												}
												
												else {
													AlertDialog.Builder builder = new AlertDialog.Builder(MyTimesActivity.this);
													builder.setTitle("Cannot Cancel Booking")
													.setMessage("Your booking " + slot.dateAndTime + " cannot be canceled. " +
																"Please call our customer service.").setPositiveButton("OK",
																								null);
					
													AlertDialog dialog = builder.create();
													dialog.show();
												}
												
												// Runs after either result dialog is shown, and the
												// field is cleared so the next onResume opens a
												// fresh dialog.
												progressDialog.dismiss();
												progressDialog = null;
											}},Utils.GetCredentials(MyTimesActivity.this));
									}

							})
													.setNegativeButton("No", null);
		
									AlertDialog dialog = confirmBuilder.create();
									dialog.show();
				}
		});
		
		
	}
	
	protected void onResume(){
		super.onResume();
		// Skips opening a dialog if the cancel flow already has one showing.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", "Loading...");
		}
		WebServiceHandler webHandler = new WebServiceHandler();
		webHandler.myTimes(Utils.GetCredentials(this), new WebServiceHandlerDelegateWrapper() {
			
			@Override
			public void myTimesDownloaded(ResultEntity result,TimeSlot[] myTimes){
				super.myTimesDownloaded(result, myTimes);
				
				// A null or empty result empties the list and shows the "No Bookings" dialog.
				if(myTimes == null || myTimes.length ==0 ){
					timeSlotsArray = new TimeSlot[0];
					AlertDialog.Builder builder = new AlertDialog.Builder(MyTimesActivity.this);
					builder.setMessage("There are no bookings.").setTitle("No Bookings");
					builder.setPositiveButton("OK", null);

					AlertDialog dialog = builder.create();
		            dialog.show(); 
				}else{
				timeSlotsArray = myTimes;
				}
				
				// The refresh runs in both branches, so an empty result also clears any rows left
				// from an earlier load.
				BaseAdapter baseAdapter = (BaseAdapter)listView.getAdapter();
				baseAdapter.notifyDataSetChanged();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	
}
