/*
 * Registration form behind the booking flow. Clicking register reads name, email and phone. If any
 * is empty, it shows an alert and stays open. Otherwise it saves the three values through Utils,
 * sets the register-done result code and finishes.
 */
package com.torneren.drsaloonapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.gtech.R;

/**
 * Asks for name, email and phone, stores them as the credentials and returns to the booking.
 */
public class RegisterActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = ((EditText) findViewById(R.id.editTextName)).getText().toString();
				String email = ((EditText) findViewById(R.id.editTextEmail)).getText().toString();
				String phone = ((EditText) findViewById(R.id.editTextPhone)).getText().toString();

				// An empty string in any field is enough to block saving; the user can correct it
				// and press again.
				if (name.isEmpty() || email.isEmpty() || phone.isEmpty()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
					builder.setTitle("Missing Details")
							.setMessage("Please enter your name, email and phone number.")
							.setPositiveButton("OK", null);
					builder.create().show();
				} else {
					// The values are stored before finishing, so the caller can already read them
					// when it handles the result.
					Utils.WriteCredentialsToDisk(RegisterActivity.this, name, email, phone);
					// BookingTest hands this code back to the times screen, which then asks to
					// confirm the slot tapped before registering.
					setResult(MainActivity.ACTIVITY_REQUEST_CODE_REGISTER_DONE);
					finish();
				}
			}
		});
	}
}
