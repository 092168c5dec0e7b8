/*
 * Hosts a four-tab screen: tapping one of four image buttons swaps the matching fragment into a
 * single container, restyles the buttons and rebuilds the options menu. On creation it sets up the
 * shared image loader and starts two web downloads. Their callbacks combine bit flags in
 * downloadStatus to decide when to hide the loading view, and a background push registration runs
 * when no registration id is stored. While resumed, it listens for three broadcast actions that
 * open other activities. It also feeds GPS and network fixes into the AppModel singleton, which
 * the directions menu item reads; onPause and onDestroy undo these registrations.
 */
package com.torneren.drsaloonapp;

import android.app.AlertDialog;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.drsaloonapp.download.ResultEntity;
import com.torneren.drsaloonapp.download.WebServiceHandler;
import com.torneren.drsaloonapp.download.WebServiceHandlerDelegateWrapper;
import com.torneren.drsaloonapp.fragment.AboutFragment;
import com.torneren.drsaloonapp.fragment.ContactFragment;
import com.torneren.drsaloonapp.fragment.GalleryFragment;
import com.torneren.drsaloonapp.fragment.OffersFragment;
import com.torneren.drsaloonapp.model.AppDetails;
import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.drsaloonapp.model.Offer;
import com.torneren.gtech.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public static final int ACTIVITY_REQUEST_CODE_REGISTER = 1001;
	public static final int ACTIVITY_REQUEST_CODE_REGISTER_DONE = 1002;
	/**
	 * These are the actions of the receivers registered in onResume; a broadcast sent while the
	 * activity is paused reaches none of them, because onPause unregisters them.
	 */
	public static final String BROADCAST_SHOW_GALLERY_DETAIL = "com.torneren.drsaloonapp.show.gallery.detail";
	public static final String BROADCAST_SHOW_TIMES_LIST = "com.torneren.drsaloonapp.show.times.list";
	public static final String BROADCAST_SHOW_MYTIMES_LIST = "com.torneren.drsaloonapp.show.mytimes.list";

	private AboutFragment aboutFragment;
	private ImageButton btnAbout;
	private ImageButton btnContact;
	private ImageButton btnGallery;
	private ImageButton btnOffers;

	private ContactFragment contactFragment;
	private GalleryFragment galleryFragment;
	private OffersFragment offersFragment;

	/**
	 * Bit set filled by the download callbacks and checkAndUpdateUI; each constant below is a
	 * separate bit (2, 4, 8, 16), so OR-ing one never clears another.
	 */
	int downloadStatus = 0;

	int downloadStatusAppDetailsCompleted = 2;
	int downloadStatusAppDetailsFailed = 4;
	int downloadStatusOfferDetailsCompleted = 8;
	int downloadStatusOfferDetailsFailed = 16;

	int numberOfTabs = 4;
	/**
	 * Indexed 0 to 3 in the order about, gallery, offers, contact; selectedIndex points into it to
	 * find the button to unhighlight.
	 */
	private ImageButton[] buttons = new ImageButton[numberOfTabs];
	int selectedIndex = 0;
	private Fragment selectedFragment;

	/**
	 * Read by onCreateOptionsMenu to show the directions item; only the contact tab sets it true.
	 */
	private boolean isNavIconShown = false;

	GoogleCloudMessaging gcm = null;
	SharedPreferences prefs = null;

	String regid = null;

	BroadcastReceiver galleryDetailreceiver = null;
	BroadcastReceiver timesListReceiver = null;
	BroadcastReceiver mytimesListReceiver = null;

	LocationManager locationManager = null;
	LocationListener locationListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.w("On Create", "On Create");

		// Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
		// per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).delayBeforeLoading(10)
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // Caching images

		// The downloader gets 300000 ms, five minutes, for both connect and read timeouts; ten
		// loader threads run at top priority and the memory cache may use 75 percent of the app's
		// available memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)

		.imageDownloader(
				new BaseImageDownloader(getApplicationContext(), 300000,
						300000)).threadPriority(Thread.MAX_PRIORITY).memoryCacheSizePercentage(75).threadPoolSize(10)
				.build();

		// The loader singleton is initialised before the layout and fragments exist, so any image
		// display they start finds it ready.
		ImageLoader.getInstance().init(config);

		setContentView(R.layout.activity_main);

		btnAbout = (ImageButton) findViewById(R.id.imageButton1);
		btnAbout.setOnClickListener(this);

		btnGallery = (ImageButton) findViewById(R.id.imageButton2);
		btnGallery.setOnClickListener(this);

		btnOffers = (ImageButton) findViewById(R.id.imageButton3);
		btnOffers.setOnClickListener(this);

		btnContact = (ImageButton) findViewById(R.id.imageButton4);
		btnContact.setOnClickListener(this);

		buttons[0] = btnAbout;
		buttons[1] = btnGallery;
		buttons[2] = btnOffers;
		buttons[3] = btnContact;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// After a recreation the restored tab gives way to the about tab, which selectedIndex names.
		Fragment restoredFragment = fm.findFragmentById(R.id.fragment_container);
		if (restoredFragment != null) {
			ft.remove(restoredFragment);
		}

		// The fragment fields are null on every new activity instance, so each onCreate builds
		// fresh fragments; only the about fragment is added now, and the other three wait for a
		// tab click.
		if (aboutFragment == null) {
			aboutFragment = AboutFragment.newInstance(null);
			ft.add(R.id.fragment_container, aboutFragment);
			selectedFragment = aboutFragment;
			selectedIndex = 0;
		}

		if (galleryFragment == null) {
			galleryFragment = GalleryFragment.newInstance(null);
		}

		if (offersFragment == null) {
			offersFragment = OffersFragment.newInstance(null);
		}

		if (contactFragment == null) {
			contactFragment = ContactFragment.newInstance(null);
		}

		ft.commit();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// When offline, nothing is downloaded and no registration runs, so downloadStatus stays 0
		// and checkAndUpdateUI never hides the loading view.
		if (isInternetAvailable()) {
			downloadAll();

			gcm = GoogleCloudMessaging.getInstance(this);

			regid = Utils.getRegistrationId(this);

			// Utils.getRegistrationId must return a non-null string; an empty one means no id has
			// been stored yet.
			if (regid.isEmpty() == true) {
				// We need to register with server.
				registerInBackground();

			}
		} else {
			Toast.makeText(
					this,
					"You are offline now. Please connect to the Internet to use this app.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.w("On Stop", "On Stop");

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Log.w("On Restart", "On Restart");

	}

	/**
	 * Runs GCMRegisterTask with a delegate that only logs the outcome; doInBackground ignores the
	 * three empty strings passed to execute.
	 */
	public void registerInBackground() {
		GCMRegisterTask task = new GCMRegisterTask();
		task.delegate = new GCMRegisterDelegate() {

			@Override
			public void registrationSuccess() {
					Log.i("Registered with server","SUCCESS");
			}

			@Override
			public void registrationFailed() {
					Log.i("Registered with server","FAIL");
			}
		};
		task.execute("", "", "");

	}

	/**
	 * Each field is nulled after unregistering, so the call from onDestroy after onPause skips it;
	 * unregistering the same receiver twice would throw IllegalArgumentException.
	 */
	private void unregisterBroadcastReceivers(){
		if(galleryDetailreceiver != null) {
			unregisterReceiver(galleryDetailreceiver);
		}
		
		if (mytimesListReceiver != null){
			unregisterReceiver(mytimesListReceiver);
		}
		
		if (timesListReceiver != null) {
			unregisterReceiver(timesListReceiver);
		}
		
		galleryDetailreceiver = null;
		mytimesListReceiver = null;
		timesListReceiver =  null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Undoes what onResume registered, keeping the two methods balanced across every pause and
		// resume.
		unregisterBroadcastReceivers();
		unregisterForLocationService();
		
		Log.w("On Pause", "On Pause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterBroadcastReceivers();
		unregisterForLocationService();
		
		Log.w("On Destroy", "On Destroy");
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.w("On Resume", "On Resume");

		registerForLocationServices();
		
		// A new receiver is created on each resume; it forwards the int "position" extra, 0 when
		// absent, to GalleryDetailActivity.
		galleryDetailreceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Intent intent2 = new Intent(MainActivity.this,
						GalleryDetailActivity.class);

				intent2.putExtra("position",
						intent.getExtras().getInt("position"));
				startActivity(intent2);
			}
		};

		IntentFilter galleryDetailFilter = new IntentFilter(
				BROADCAST_SHOW_GALLERY_DETAIL);

		registerReceiver(galleryDetailreceiver, galleryDetailFilter);

		// Copies the year, month and day ints from the broadcast onto the intent for
		// TimesAvailableActivity; any that are missing arrive as 0.
		timesListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent intent2 = new Intent(MainActivity.this,
						TimesAvailableActivity.class);

				intent2.putExtra("year", intent.getExtras().getInt("year"));
				intent2.putExtra("month", intent.getExtras().getInt("month"));
				intent2.putExtra("day", intent.getExtras().getInt("day"));

				startActivity(intent2);
			}
		};

		IntentFilter timesFilter = new IntentFilter(BROADCAST_SHOW_TIMES_LIST);

		registerReceiver(timesListReceiver, timesFilter);

		// Carries no extras and only opens MyTimesActivity.
		mytimesListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent intent2 = new Intent(MainActivity.this,
						MyTimesActivity.class);

				startActivity(intent2);
			}
		};
		
		IntentFilter mytimesFilter = new IntentFilter(BROADCAST_SHOW_MYTIMES_LIST);

		registerReceiver(mytimesListReceiver, mytimesFilter);
		
	}

	/**
	 * A network that is still connecting counts as available; with no active network this returns
	 * false.
	 */
	private boolean isInternetAvailable() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

			return true;
		}

		return false;

	}

	/**
	 * removeUpdates runs only when a manager exists, and both fields are nulled so a repeat call
	 * from onDestroy skips it.
	 */
	private void unregisterForLocationService() {
		if (locationManager != null){
			locationManager.removeUpdates(locationListener);
		}
		
		locationListener = null;
		locationManager = null;
	}
	
	/**
	 * Both the GPS and network providers report to one listener, at most every 1000 ms or 10 m of
	 * movement, and each fix overwrites AppModel.currentLocation.
	 */
	private void registerForLocationServices() {

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		
		locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				Log.i("Status Change", String.valueOf(status));

			}

			@Override
			public void onProviderEnabled(String provider) {
				

			}

			@Override
			public void onProviderDisabled(String provider) {
				
			}

			@Override
			public void onLocationChanged(Location location) {
				AppModel.GetInstance().currentLocation = location;

				Log.i("Loc Update",
						"Lat:" + String.valueOf(location.getLatitude())
								+ ",Lon:" + String.valueOf(location.getLongitude()));
			}
		};
		
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, (float) 10.0, locationListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, (float) 10.0, locationListener);

		// Seeds the location before any update arrives, preferring the GPS fix; if both are null,
		// currentLocation becomes null and the directions item shows its alert.
		Location gpsLocation = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location networkLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (gpsLocation != null) {
			AppModel.GetInstance().currentLocation = gpsLocation;
		} else {
			AppModel.GetInstance().currentLocation = networkLocation;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);

		// Item 0 is the directions item; onClick calls invalidateOptionsMenu, so this method runs
		// again after each tab switch and applies the new visibility.
		menu.getItem(0).setVisible(isNavIconShown);

		menu.getItem(0).setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Null here means there was no last-known fix and no update has arrived
						// yet.
						if (AppModel.GetInstance().currentLocation == null) {
							AlertDialog.Builder notifyBuilder = new AlertDialog.Builder(
									MainActivity.this);
							notifyBuilder
									.setMessage(
											"Your location is not available yet. Please check if you have enabled location services in device Settings.")
									.setTitle("Location Not Available")
									.setPositiveButton("Yes", null);
							AlertDialog dialog = notifyBuilder.create();
							dialog.show();
						} else {

							// Builds a route URL from the current fix to the coordinates in
							// appDetails; for example, appDetails at 1.5,2.5 and a fix at 3.0,4.0
							// give ...?daddr=1.5,2.5&saddr=3.0,4.0.
							String page_url = "https://maps.google.com/maps?daddr="
									+ AppModel.GetInstance().appDetails.latitude
									+ ","
									+ AppModel.GetInstance().appDetails.longitude
									+ "&saddr="
									+ String.valueOf(AppModel
											.GetInstance().currentLocation
											.getLatitude())
									+ ","
									+ String.valueOf(AppModel
											.GetInstance().currentLocation
											.getLongitude());

							Intent intent = new Intent(Intent.ACTION_VIEW,	Uri.parse(page_url));
							// Setting the class name sends the intent only to that Maps activity
							// rather than letting the system choose a handler.
							intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
							startActivity(intent);

						}
						// Returning true marks the click as handled.
						return true;
					}
				});

		menu.getItem(1).setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Opens the fb1 link from appDetails in whatever app handles that URL.
						if (isInternetAvailable() == true) {
							
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(AppModel.GetInstance().appDetails.fb1));
							startActivity(intent);
							
						} else {
							Toast.makeText(
									MainActivity.this,
									"You are offline now. Please connect to the Internet to use this feature.",
									Toast.LENGTH_LONG).show();
						}
						return false;
					}
				});

		return super.onCreateOptionsMenu(menu);
	}

	

	@Override
	public void onClick(View v) {

		// The button's tag must be a String holding an integer; it is compared with selectedIndex,
		// so tapping the current tab does nothing.
		int idx = Integer.parseInt((String) v.getTag());

		if (selectedIndex != idx) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The old fragment is removed and the new one added in the same transaction, so the
			// container holds one fragment at a time.
			ft.remove(selectedFragment);

			ImageButton btn = (ImageButton)v;			
			btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected_gradient));
			
			
			ImageButton oldSelectedButton = buttons[selectedIndex];
			oldSelectedButton.setBackgroundColor(Color.TRANSPARENT);

			// All four icons are first reset to their _red images; the branch below then gives
			// only the tapped button its plain image.
			ImageButton btn1 = (ImageButton)findViewById(R.id.imageButton1);
			ImageButton btn2 = (ImageButton)findViewById(R.id.imageButton2);
			ImageButton btn3 = (ImageButton)findViewById(R.id.imageButton3);
			ImageButton btn4 = (ImageButton)findViewById(R.id.imageButton4);
			
			btn1.setImageDrawable(getResources().getDrawable(R.drawable.gtech_red));
			btn2.setImageDrawable(getResources().getDrawable(R.drawable.gallery_red));
			btn3.setImageDrawable(getResources().getDrawable(R.drawable.promo_red));
			btn4.setImageDrawable(getResources().getDrawable(R.drawable.contact_red));
			
			if (v == btnAbout) {
				ft.add(R.id.fragment_container, aboutFragment);
				selectedFragment = aboutFragment;
				selectedIndex = 0;
				isNavIconShown = false;
				
				btn.setImageDrawable(getResources().getDrawable(R.drawable.gtech));
				
			} else if (v == btnGallery) {
				ft.add(R.id.fragment_container, galleryFragment);
				selectedFragment = galleryFragment;
				selectedIndex = 1;
				isNavIconShown = false;
				btn.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
				
			} else if (v == btnOffers) {
				ft.add(R.id.fragment_container, offersFragment);
				selectedFragment = offersFragment;
				selectedIndex = 2;
				isNavIconShown = false;
				
				btn.setImageDrawable(getResources().getDrawable(R.drawable.promo));
				
			} else if (v == btnContact) {
				ft.add(R.id.fragment_container, contactFragment);
				selectedFragment = contactFragment;
				selectedIndex = 3;
				isNavIconShown = true;
				
				btn.setImageDrawable(getResources().getDrawable(R.drawable.contact));
				
			}

			// Rebuilding the menu applies the new isNavIconShown value to the directions item.
			invalidateOptionsMenu();
			ft.commit();

		}

	}

	/**
	 * ORs in the flag passed by a download callback, then acts only once both completed bits, 2
	 * and 8, are set. Callbacks pass their completed bit even after a failure. If app details
	 * fail, the status reaches 4|2 = 6, and the offers callback then adds 8 for 14. Both completed
	 * bits are now set, bit 4 triggers the error toast, and the loading view is hidden.
	 */
	public void checkAndUpdateUI(int completedStatus) {

		downloadStatus = downloadStatus | completedStatus;

		if ((downloadStatus & downloadStatusAppDetailsCompleted) > 0
				&& (downloadStatus & downloadStatusOfferDetailsCompleted) > 0) {

			if ((downloadStatus & downloadStatusAppDetailsFailed) > 0 || (downloadStatus & downloadStatusOfferDetailsFailed) > 0){

				Toast.makeText(this,
						"There was an error downloading the content. Please try again later.",
						Toast.LENGTH_SHORT).show();

			}

			LinearLayout layout = (LinearLayout) findViewById(R.id.main_loading_view);

			layout.setVisibility(View.GONE);

		}

	}

	/**
	 * Starts both downloads at once; their callbacks may arrive in either order, and
	 * checkAndUpdateUI waits for both.
	 */
	public void downloadAll() {

		WebServiceHandler appDetailsHandler = new WebServiceHandler();
		appDetailsHandler.downloadAppDetails(null, new WebServiceHandlerDelegateWrapper() {

							@Override
							public void appDetailsDownloaded(ResultEntity res,AppDetails details) {
								super.appDetailsDownloaded(res, details);

								// The details are stored and the about tab is refreshed even when
								// res reports failure.
								AppModel.GetInstance().appDetails = details;

								aboutFragment.refreshUI();

								Log.i("MainActivity",
										"AppDetails-Download-Completed");

								// This records only the outcome; checkAndUpdateUI then sets the
								// completed bit whatever the result code.
								if (res.resultCode == ResultEntity.RESULT_CODE_FAIL) {
									downloadStatus = downloadStatus| downloadStatusAppDetailsFailed;
								}else{
									downloadStatus = downloadStatus
											| downloadStatusAppDetailsCompleted;
								}

								checkAndUpdateUI(downloadStatusAppDetailsCompleted);
							}
						});

		WebServiceHandler offersHandler = new WebServiceHandler();

		offersHandler.downloadOffers(new WebServiceHandlerDelegateWrapper() {

			@Override
			public void offersDownloaded(ResultEntity res, Offer[] offers) {
				super.offersDownloaded(res, offers);

				// Offers are stored in AppModel whatever the result code.
				AppModel.GetInstance().offers = offers;

				Log.i("MainActivity", "Offers-Download-Complete");

				if (res.resultCode == ResultEntity.RESULT_CODE_FAIL) {
					downloadStatus = downloadStatus| downloadStatusOfferDetailsFailed;
				}else{
					downloadStatus = downloadStatus
							| downloadStatusOfferDetailsCompleted;
				}

				checkAndUpdateUI(downloadStatusOfferDetailsCompleted);
			}
		});
	}

	/**
	 * Shows fragment_layout with its text set to the fragment's tag plus " Content"; with no tag
	 * the text reads "null Content".
	 */
	public static class FragmentTab extends Fragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.fragment_layout, container,
					false);
			TextView tv = (TextView) v.findViewById(R.id.text);
			tv.setText(getTag() + " Content");

			return v;
		}
	}

	/**
	 * As an inner class, the task reads and writes the activity's gcm and regid fields from its
	 * background thread. Its delegate must be set before execute, since both outcomes call it.
	 */
	public class GCMRegisterTask extends AsyncTask<String, String, String> {

		GCMRegisterDelegate delegate = null;
		
		@Override
		protected String doInBackground(String... params) {

			String msg = "";

			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(MainActivity.this);
				}

				// The register call blocks on the network, which is why it runs in doInBackground;
				// an IOException jumps to the catch and reports failure.
				regid = gcm.register("YOUR_GCM_SENDER_ID");
				msg = "Device registered, registration ID=" + regid;

				// The id is stored before the server is told. A later onCreate therefore sees a
				// non-empty id and skips registration, even if the server step below fails.
				Utils.storeRegistrationId(MainActivity.this, regid);

				WebServiceHandler handler = new WebServiceHandler();

				// The server's reply counts as success only if its response string contains
				// "success"; a null string counts as failure.
				handler.registerForNotifications(
						new WebServiceHandlerDelegateWrapper() {

							@Override
							public void registerForNotificationsCompleted(
									ResultEntity res) {
								super.registerForNotificationsCompleted(res);
									
								if (res.responseString != null && res.responseString.contains("success")){
									delegate.registrationSuccess();
								}else{
									delegate.registrationFailed();
								}
									
							}

						}, MainActivity.this, true);
			} catch (IOException ex) {
				msg = "Error :" + ex.getMessage();
				delegate.registrationFailed();

			}

			Log.i("Registration", regid);

			return msg;
		}

		@Override
		protected void onPostExecute(String msg) {

		}
	}

	/**
	 * Reports the outcome of GCMRegisterTask: success when the server reply contains "success",
	 * failure when it does not or when registration throws an IOException.
	 */
	public interface GCMRegisterDelegate {
		public void registrationSuccess();

		public void registrationFailed();
	}

	
	/**
	 * Handles push intents one at a time on the IntentService worker thread, branching on the
	 * message type that GoogleCloudMessaging reports.
	 */
	public static class GcmIntentService extends IntentService {
	    public static final int NOTIFICATION_ID = 1;
	    private NotificationManager mNotificationManager;
	    NotificationCompat.Builder builder;

	    public GcmIntentService() {
	        super("GcmIntentService");
	    }

	    @Override
	    protected void onHandleIntent(Intent intent) {
	        Bundle extras = intent.getExtras();
	        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	        // The getMessageType() intent parameter must be the intent you received
	        // in your BroadcastReceiver.
	        String messageType = gcm.getMessageType(intent);

	        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
	            // Send errors and server-side deletions are passed to sendNotification with the
	            // raw extras text.
	            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
	                    .equals(messageType)) {
	                sendNotification("Send error: " + extras.toString());
	            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
	                    .equals(messageType)) {
	                sendNotification("Deleted messages on server: "
	                        + extras.toString());
	            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
	                    .equals(messageType)) {
	                // Post notification of received message.
	            	
	                for (int i=0; i<5; i++) {
	                    Log.i("a", "Working... " + (i+1)
	                            + "/5 @ " + SystemClock.elapsedRealtime());
	                    try {
	                        Thread.sleep(5000);
	                    } catch (InterruptedException e) {
	                    }
	                }
	                // By this point five 5000 ms sleeps, about 25 s in all, have passed on the
	                // worker thread; an interrupt only cuts a single sleep short.
	                Log.i("a", "Completed work @ " + SystemClock.elapsedRealtime());
	                
	                
	                
	                sendNotification("Received: " + extras.toString());
	                Log.i("a","Received: " + extras.toString());
	            }
	        }
	    }

	    private void sendNotification(String msg) {
	        mNotificationManager = (NotificationManager)
	                this.getSystemService(Context.NOTIFICATION_SERVICE);
	        
	    }
	}

}
