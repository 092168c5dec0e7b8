/*
 * Push messaging tests. The first launch registers the device with the stub server and stores the
 * registration id through Utils. A later launch does not register again, and a forced registration
 * sends the stored id exactly. Pushed broadcasts become notifications whose title, text, ticker,
 * vibration pattern and tap target are checked.
 */
package com.torneren.drsaloonapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.drsaloonapp.download.WebServiceHandler;
import com.torneren.drsaloonapp.download.WebServiceHandlerDelegateWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestBase {

	@Test
	public void firstLaunchRegistersForPushOnce() throws Exception {
		launch();
		// Registration runs in the background, so the test waits for the app's log under this tag
		// before reading what was stored.
		waitFor(() -> !ShadowLog.getLogsForTag("Registered with server").isEmpty());
		assertEquals("SUCCESS", ShadowLog.getLogsForTag("Registered with server").get(0).msg);
		String regId = Utils.getRegistrationId(app);
		assertNotEquals("", regId);
		assertEquals(regId, server.devices.get(ANDROID_ID));

		// The second launch finds the stored id. The sleep gives any second registration time to
		// log before the count of one is checked.
		launch();
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, ShadowLog.getLogsForTag("Registered with server").size());
		assertEquals(regId, server.devices.get(ANDROID_ID));

		// a token holding a character that the form encoding escapes reaches the server as it is
		Utils.storeRegistrationId(app, "cX3kQ9:APA91bHk2_Zt-8");
		// Forcing registration resends the stored id. The server must receive it with the colon
		// intact after form encoding.
		new WebServiceHandler().registerForNotifications(new WebServiceHandlerDelegateWrapper(), app, true);
		waitFor(() -> !regId.equals(server.devices.get(ANDROID_ID)));
		assertEquals("cX3kQ9:APA91bHk2_Zt-8", server.devices.get(ANDROID_ID));
	}

	static Notification receive(Context context, Intent message) {
		// The action and category are those of a push delivery, so the app's receiver handles the
		// broadcast as a pushed message.
		context.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory("com.torneren.gtech"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both messages are read back from id 0, so the second check sees the notification that
		// replaced the first.
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void pushedMessageShowsNotification() {
		Notification notification = receive(app, new Intent().putExtra("title", "Summer sale").putExtra("message", "All cuts 20% off"));
		assertEquals("Summer sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("All cuts 20% off", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("G-Tech Notification Received", notification.tickerText.toString());
		assertArrayEquals(new long[] { 0, 200, 200, 200, 200, 200, 200, 200, 200, 200, 1000 }, notification.vibrate);
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A message without title or message extras gives an empty title and text rather than
		// failing.
		notification = receive(app, new Intent().putExtra("from", "gcm"));
		assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
