/*
 * Runs the app start under Robolectric. It launches MainActivity through the test base, which
 * waits until the loading view is gone. It then prints every shown text, web page text and content
 * description in the view tree. Finally it draws the whole window into a bitmap and saves it as a
 * PNG.
 */
package com.torneren.drsaloonapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches MainActivity as the launcher does, against the stub salon
 * server, prints what the screen shows and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.getWindow().getDecorView());

		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized to the decor view as laid out after launch.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}

	private static void print(View view) {
		// A hidden view and everything under it are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof WebView) {
			// HTML tags become line breaks and runs of breaks collapse, so the page loaded into
			// the web view prints as plain lines.
			System.out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]+>", "\n").replaceAll("\n+", "\n").trim());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("[" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
