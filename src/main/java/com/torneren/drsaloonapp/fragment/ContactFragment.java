/*
 * Contact tab. When its view is built, it fills the address from the shared app model and
 * registers itself as click listener on three buttons. Each click reads the model again and starts
 * an intent. The intents are dial for the phone number, send-to with mailto for email, and send-to
 * with smsto for text.
 */
package com.torneren.drsaloonapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneren.drsaloonapp.model.AppDetails;
import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.gtech.R;

/**
 * Shows the salon's postal address and lets the user call, email or text the salon.
 */
public class ContactFragment extends Fragment implements View.OnClickListener {

	public static ContactFragment newInstance(Bundle args) {
		ContactFragment fragment = new ContactFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);

		AppDetails details = AppModel.GetInstance().appDetails;
		// Details stay null until the app's content has downloaded. In that case the address label
		// is left as inflated.
		if (details != null) {
			((TextView) view.findViewById(R.id.contact_address_text_view)).setText(details.address);
		}

		view.findViewById(R.id.contact_phone_button).setOnClickListener(this);
		view.findViewById(R.id.contact_email_button).setOnClickListener(this);
		view.findViewById(R.id.contact_sms_button).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		AppDetails details = AppModel.GetInstance().appDetails;
		Intent intent;

		if (v.getId() == R.id.contact_phone_button) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + details.phoneNumber));
		} else if (v.getId() == R.id.contact_email_button) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + details.email));
		} else {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + details.smsNumber));
		}

		startActivity(intent);
	}
}
