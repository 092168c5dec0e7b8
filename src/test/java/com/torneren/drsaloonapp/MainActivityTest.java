/*
 * Main screen tests against the stub server. The launch download fills the shared AppModel and
 * shows the About tab. A failed download and a missing network each show a toast. The contact tab
 * drives phone, email, SMS and directions intents, and the menu opens the salon's social page.
 * Intents are checked through Robolectric's record of started activities and are never actually
 * run.
 */
package com.torneren.drsaloonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.gtech.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * Returns the drawable resource an image button was created from. That tells the selected
	 * tab's icon apart from the others.
	 */
	static int shownDrawable(MainActivity activity, int buttonId) {
		return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchDownloadsAndShowsAboutTab() throws Exception {
		MainActivity activity = launch();

		assertEquals("Storgata 1, 0155 Oslo", AppModel.GetInstance().appDetails.address);
		assertEquals(2, AppModel.GetInstance().offers.length);
		// The About tab is selected at launch, so its button shows the plain icon; selecting
		// another tab swaps it to the red variant.
		assertEquals(R.drawable.gtech, shownDrawable(activity, R.id.imageButton1));
		for (int id : new int[] { R.id.imageButton2, R.id.imageButton3, R.id.imageButton4 }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		WebView about = (WebView) activity.findViewById(R.id.about_webView);
		assertTrue(about.isShown());
		assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("Cuts, colour and styling"));
		// A successful launch raises no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDownloadShowsError() throws Exception {
		// With no server listening, the launch download fails and the app reports it by toast.
		stopServer();
		launch();
		assertEquals("There was an error downloading the content. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineLaunchShowsOfflineToast() {
		// A null active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The activity is built directly instead of through launch(), which waits for the loading
		// view to go and would time out here.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("You are offline now. Please connect to the Internet to use this app.", ShadowToast.getTextOfLatestToast());
		// Offline, nothing is downloaded, so the loading view stays visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_loading_view).getVisibility());
	}

	@Test
	public void contactTabCallsEmailsAndTextsTheSalon() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.imageButton4).performClick();
		shadowOf(activity.getMainLooper()).idle();

		assertEquals(R.drawable.contact, shownDrawable(activity, R.id.imageButton4));
		assertEquals(R.drawable.gtech_red, shownDrawable(activity, R.id.imageButton1));
		assertEquals("Storgata 1, 0155 Oslo", ((TextView) activity.findViewById(R.id.contact_address_text_view)).getText().toString());
		// The expected values are listed in the same order as the buttons below: phone, email,
		// then SMS.
		String[][] expected = { { Intent.ACTION_DIAL, "tel:+4790000002" }, { Intent.ACTION_SENDTO, "mailto:booking@gtech.example" },
				{ Intent.ACTION_SENDTO, "smsto:+4790000001" } };
		int[] buttons = { R.id.contact_phone_button, R.id.contact_email_button, R.id.contact_sms_button };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(expected[i][0], intent.getAction());
			assertEquals(expected[i][1], intent.getDataString());
		}
	}

	@Test
	public void directionsFromNetworkLocationOnContactTab() throws Exception {
		MainActivity activity = launch();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The directions item is hidden on the About tab and appears only once the contact tab is
		// selected.
		assertFalse(menu.findItem(R.id.action_search).isVisible());

		activity.findViewById(R.id.imageButton4).performClick();
		shadowOf(activity.getMainLooper()).idle();
		menu = shadowOf(activity).getOptionsMenu();
		assertTrue(menu.findItem(R.id.action_search).isVisible());
		menu.performIdentifierAction(R.id.action_search, 0);
		// No location is known yet, so the action shows an alert instead of starting directions.
		waitForDialog("Location Not Available");

		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(59.95);
		location.setLongitude(10.75);
		// After a simulated network location, the directions URI ends with the salon's coordinates
		// as destination and that location as source.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(activity.getMainLooper()).idle();
		menu.performIdentifierAction(R.id.action_search, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().endsWith("daddr=59.9127,10.7461&saddr=59.95,10.75"));
	}

	@Test
	public void facebookOpensPageOrSaysOffline() throws Exception {
		MainActivity activity = launch();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// While online, the social menu item starts a view intent for the salon's page.
		menu.performIdentifierAction(R.id.action_fb, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.facebook.com/gtechsalon", intent.getDataString());

		// After going offline, the same item shows a toast and starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu.performIdentifierAction(R.id.action_fb, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("You are offline now. Please connect to the Internet to use this feature.", ShadowToast.getTextOfLatestToast());
	}
}
