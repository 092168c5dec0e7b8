/*
 * Static helpers around one private SharedPreferences file. They store and read back the user's
 * credentials and a push registration id under fixed keys. They also supply the device ANDROID_ID,
 * a fixed app type string and a formatter for slot dates. Writes use commit, which writes
 * synchronously rather than in the background.
 */
package com.torneren.drsaloonapp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Credentials and the GCM registration id, kept in the app's SharedPreferences.
 */
public class Utils {
	private static final String PREFS_NAME = "drsaloonapp";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_REG_ID = "registration_id";

	public static class Credentials {
		public String username;
		public String email;
		public String phone;
	}

	/**
	 * Every read and write goes through here, so all of them share one file; MODE_PRIVATE limits
	 * that file to this app.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Null until credentials were written once.
	 */
	public static Credentials GetCredentials(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// The email key alone decides whether credentials exist. Once it is present, an absent
		// name or phone comes back as an empty string, not null.
		if (!prefs.contains(KEY_EMAIL)) {
			return null;
		}
		Credentials credentials = new Credentials();
		credentials.username = prefs.getString(KEY_USERNAME, "");
		credentials.email = prefs.getString(KEY_EMAIL, "");
		credentials.phone = prefs.getString(KEY_PHONE, "");
		return credentials;
	}

	public static void WriteCredentialsToDisk(Context context, String username, String email, String phone) {
		getPrefs(context).edit().putString(KEY_USERNAME, username).putString(KEY_EMAIL, email)
				.putString(KEY_PHONE, phone).commit();
	}

	/**
	 * "" when no registration id is stored.
	 */
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString(KEY_REG_ID, "");
	}

	public static void storeRegistrationId(Context context, String regId) {
		getPrefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppTypeString() {
		return "android";
	}

	/**
	 * Turns a slot's date as the server sends it (yyyy-MM-dd) into a short date such as "Mon, 5 Jan 2015".
	 */
	public static String GetFormattedShortDate(String date) {
		// Both patterns use Locale.US, so day and month names stay English whatever the device
		// language is.
		try {
			return new SimpleDateFormat("EEE, d MMM yyyy", Locale.US)
					.format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that does not parse is returned unchanged, so callers always get something to
			// display.
			return date;
		}
	}
}
