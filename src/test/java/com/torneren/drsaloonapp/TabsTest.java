/*
 * Gallery, offers and newsletter tab tests against the stub server. An image counts as loaded once
 * it appears in the image loader's memory cache. One test restarts the server on a changed copy of
 * its data to alter what is served.
 */
package com.torneren.drsaloonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torneren.drsaloonapp.common.Utils;
import com.torneren.gtech.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import salonserver.SalonServer;

public class TabsTest extends AppTestBase {

	/**
	 * Universal Image Loader keys its memory cache by URI, underscore and size, so a prefix match
	 * finds the image at any size.
	 */
	static boolean imageLoaded(String uri) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(uri + "_")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void galleryShowsServerImagesAndOpensDetail() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.imageButton2).performClick();
		// The grid's cells are counted only after the last of its images is cached.
		waitFor(() -> imageLoaded("http://images.example/gallery/4.png"));
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(4, grid.getChildCount());

		// Emptying the memory cache means the later wait can only pass once the detail screen
		// loads image 3 itself.
		ImageLoader.getInstance().clearMemoryCache();
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		shadowOf(activity.getMainLooper()).idle();
		GalleryDetailActivity detail = next(activity, GalleryDetailActivity.class).get();
		// Grid position 2 shows as "3/4" because the label counts from one.
		assertEquals("3/4", ((TextView) detail.findViewById(R.id.gallery_index_text_view)).getText().toString());
		waitFor(() -> imageLoaded("http://images.example/gallery/3.png"));
	}

	@Test
	public void offersListsServerOffers() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.imageButton3).performClick();
		waitFor(() -> imageLoaded("http://images.example/cms/images/offer2.png"));
		ListView list = (ListView) activity.findViewById(R.id.offers_list_view);
		assertEquals(2, list.getChildCount());
		assertEquals("Free hair wash with every cut",
				((TextView) list.getChildAt(1).findViewById(R.id.offer_cell_title_text_view)).getText().toString());
	}

	@Test
	public void noOffersSaysSo() throws Exception {
		stopServer();
		Path data = Files.createTempDirectory("salon");
		// Properties loading keeps the last value for a key, so the appended empty offers line
		// makes the server serve no offers.
		Files.writeString(data.resolve("salon.properties"),
				Files.readString(Path.of("stubs/salon-server/salon.properties")) + "\noffers=\n");
		server = new SalonServer(data);
		MainActivity activity = launch();
		activity.findViewById(R.id.imageButton3).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("No Offers Available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsletterSubscribesValidAddressOnce() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.imageButton3).performClick();
		shadowOf(activity.getMainLooper()).idle();
		EditText email = (EditText) activity.findViewById(R.id.subscribe_text);

		// An address without a dotted domain is rejected with an alert, and no credentials are
		// stored.
		email.setText("anna@example");
		activity.findViewById(R.id.subscribe_button).performClick();
		waitForDialog("Invalid Email");
		assertEquals(null, Utils.GetCredentials(activity));

		email.setText("anna@example.com");
		activity.findViewById(R.id.subscribe_button).performClick();
		waitFor(() -> "Thank you for subscribing to our newsletter.".equals(ShadowToast.getTextOfLatestToast()));
		// A successful subscribe stores the address as the credentials' email, hides the button,
		// disables the field and swaps the background to the disabled shape.
		assertEquals("anna@example.com", Utils.GetCredentials(activity).email);
		assertFalse(activity.findViewById(R.id.subscribe_button).isShown());
		assertFalse(email.isEnabled());
		assertEquals(R.drawable.round_shape_disabled,
				shadowOf(activity.findViewById(R.id.newsletter_register_layout).getBackground()).getCreatedFromResId());

		// the same address from a second install is refused
		activity.getSharedPreferences("drsaloonapp", 0).edit().clear().commit();
		activity = launch();
		activity.findViewById(R.id.imageButton3).performClick();
		shadowOf(activity.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.subscribe_text)).setText("anna@example.com");
		activity.findViewById(R.id.subscribe_button).performClick();
		waitFor(() -> "Sorry. We could not register you for the newsletter.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.findViewById(R.id.subscribe_button).isShown());
	}

	@Test
	public void rotationWhileSubscribingShowsAboutTabAlone() throws Exception {
		ActivityController<MainActivity> controller = launchScreen();
		controller.get().findViewById(R.id.imageButton3).performClick();
		shadowOf(controller.get().getMainLooper()).idle();
		((EditText) controller.get().findViewById(R.id.subscribe_text)).setText("anna@example.com");
		controller.get().findViewById(R.id.subscribe_button).performClick();
		// The activity is recreated while the subscribe request is still pending.
		controller.recreate();

		// Delivering the pending result after recreation must not bring the offers tab back over
		// the About tab.
		finishDownloads();
		assertNull(controller.get().findViewById(R.id.offers_list_view));
		assertTrue(controller.get().findViewById(R.id.about_webView).isShown());
	}
}
