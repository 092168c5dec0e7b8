package com.torneren.drsaloonapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.gtech.R;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;

import salonserver.SalonServer;

/** Runs each test against a fresh stub salon server, on a device with an ANDROID_ID and the manifest's permissions. */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
	/** Takes Apache HttpClient whole from its own jar, not its SSL classes from android-all's remnant of it. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The trailing dot limits this to org.apache.http and its subpackages.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	static final String ANDROID_ID = "5e1f09a7c3b24d68";
	Application app;
	SalonServer server;

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Set before any activity starts, so Utils.getAndroidId returns this value. The push test
		// looks up the server's device map with the same value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		// Location permissions are granted so the directions test can read a location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Clears the AppModel singleton so no downloaded model carries over from an earlier test.
		// The string must match the private static field's name.
		Field model = AppModel.class.getDeclaredField("appModel");
		model.setAccessible(true);
		model.set(null, null);
		// Each test gets a fresh server that reads its data from this directory.
		server = new SalonServer(Path.of("stubs/salon-server"));
	}

	@After
	public void tearDown() throws InterruptedException {
		// Downloads still under way deliver here, not into the next test.
		finishDownloads();
		stopServer();
		// Destroyed so the next test's app initialises the loader anew.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Waits for the downloads started so far, which run one after another, and delivers their results. */
	static void finishDownloads() throws InterruptedException {
		// The serial executor runs tasks in submission order. This latch therefore opens only
		// after every earlier download has run, and idling the main looper then delivers their
		// results.
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		assertTrue("timed out", drained.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 30 seconds. Each round idles the main looper so results posted by
		// background work arrive, then sleeps 20 ms to let that work progress.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	MainActivity launch() throws InterruptedException {
		return launchScreen().get();
	}

	ActivityController<MainActivity> launchScreen() throws InterruptedException {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The loading view goes away after the start download finishes, whether it succeeded or
		// failed. When offline it never does, so offline tests must not use this.
		waitFor(() -> main.get().findViewById(R.id.main_loading_view).getVisibility() == View.GONE);
		return main;
	}

	/** Waits for an alert dialog with this title, other than a progress spinner, to show. */
	static AlertDialog waitForDialog(String title) throws InterruptedException {
		// Only the latest alert dialog is checked. A matching dialog that a newer one has covered
		// is not found.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The activity that the app asked to start next, created and resumed. */
	static <T extends android.app.Activity> ActivityController<T> next(android.app.Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each call returns the next activity
		// started after the previous call.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup();
	}
}
