/*
 * Lists the offers held in the shared AppModel and lets the user sign up for a newsletter by
 * email. onCreateView inflates the layout, builds an OffersAdapter over the current offers and
 * wires the subscribe button; onResume, which runs after it, refreshes the adapter and locks the
 * sign-up form when an email is already stored. A tap validates the address, shows one progress
 * dialog and hands the request to WebServiceHandler, whose callback reports the result, stores the
 * address on success and dismisses the dialog. The view, list and dialog fields are shared between
 * these steps.
 */
package com.torneren.drsaloonapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.drsaloonapp.common.Utils;
import com.torneren.drsaloonapp.download.ResultEntity;
import com.torneren.drsaloonapp.download.WebServiceHandler;
import com.torneren.drsaloonapp.download.WebServiceHandlerDelegateWrapper;
import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.drsaloonapp.model.Offer;
import com.torneren.gtech.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class OffersFragment extends Fragment {
    private View view = null;
    
    private ListView listView = null;
    private EditText emailTextBox = null;
    private Button subscribeButton = null;
    private ProgressDialog progressDialog = null;
    
    /**
     * Offer image names are appended to this base to form each cell's image URL.
     */
    private static final String URL_IMAGE_BASE = "http://images.example/cms/images/";
    
	public static OffersFragment newInstance(Bundle args) {
		OffersFragment fragment = new OffersFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    /**
     * Has no body; the list is refreshed in onResume instead.
     */
    public void reloadContent()
    {
    }
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A null offers array becomes an empty one, because the adapter's getCount reads length
		// without a null check.
		Offer[] offersArray = AppModel.GetInstance().offers == null? new Offer[0]: AppModel.GetInstance().offers;
		
		// Reuses the adapter set in onCreateView, which always runs before onResume, and points it
		// at the latest offers.
		OffersAdapter adapter = ((OffersAdapter)listView.getAdapter());
		
		adapter.offersArray = offersArray;
		
		adapter.notifyDataSetChanged();
		
        Utils.Credentials cred = Utils.GetCredentials(this.getActivity());

        // An email already saved means the user has subscribed: the button is hidden, the box is
        // disabled and filled with that email, and the frame takes the disabled background.
        if(cred != null && cred.email != null && cred.email.length() > 0)
        {
	        view.findViewById(R.id.subscribe_button).setVisibility(View.GONE);
	        view.findViewById(R.id.subscribe_text).setEnabled(false);
	        ((EditText)view.findViewById(R.id.subscribe_text)).setText(cred.email);
	        view.findViewById(R.id.newsletter_register_layout).setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_disabled));
        }
        
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_offers, container, false);
		
		Offer[] offersArray = AppModel.GetInstance().offers == null? new Offer[0]: AppModel.GetInstance().offers;
		
		listView = (ListView) view.findViewById(R.id.offers_list_view);
		
		OffersAdapter adapter = new OffersAdapter();
		
		adapter.inflator = inflater;
		adapter.offersArray = offersArray;
		
		listView.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
		
		// The toast appears once per view creation, not on each resume.
		if(offersArray.length == 0)
		{
			Toast.makeText(getActivity(), "No Offers Available.", Toast.LENGTH_SHORT).show();
		}
		
		emailTextBox = (EditText)view.findViewById(R.id.subscribe_text);
		subscribeButton = (Button) view.findViewById(R.id.subscribe_button);
		
		subscribeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final String emailAddress = emailTextBox.getText().toString();
				
				if(OffersFragment.this.isValidEmail(emailAddress))
				{
					WebServiceHandler handler = new WebServiceHandler();
				
					// Creating the dialog only when none is showing keeps repeated taps from
					// stacking dialogs; the callback nulls the field so the next request gets a
					// fresh one.
					if(OffersFragment.this.progressDialog == null)
					{
						OffersFragment.this.progressDialog = ProgressDialog.show(getActivity(), null, "Loading...");
					}
					
					handler.subscribe(new WebServiceHandlerDelegateWrapper()
					{
						@Override
				        public void  subscribeForNewsletterCompleted(ResultEntity result, String message, int status)
				        {
				        	super.subscribeForNewsletterCompleted(result, message, status);
				        	
							// A fragment that has left its activity meanwhile has nothing left to show.
							if(OffersFragment.this.getActivity() == null)
							{
								return;
							}
							
							// Only 1 counts as success; message, if present, replaces the
							// default success text.
							if(status == 1)
						  	{
								
								Toast.makeText(OffersFragment.this.getActivity(), (message == null? "Subscription successfull.":message), Toast.LENGTH_LONG).show();
					
								// Saves the email with empty strings in the other two credential
								// fields, then reads the credentials back so the form shows what
								// was stored, the same locked state that onResume applies.
								Utils.WriteCredentialsToDisk(OffersFragment.this.getActivity(), "", emailAddress, "");
								Utils.Credentials cred = Utils.GetCredentials(OffersFragment.this.getActivity());
								
								if(cred.email!= null && cred.email.length() > 0)
								{
							        view.findViewById(R.id.subscribe_button).setVisibility(View.GONE);
							        view.findViewById(R.id.subscribe_text).setEnabled(false);
							        ((EditText)view.findViewById(R.id.subscribe_text)).setText(cred.email);
							        view.findViewById(R.id.newsletter_register_layout).setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_disabled));
								}
							}
							else
							{
								Toast.makeText(OffersFragment.this.getActivity(), "Sorry. We could not register you for the newsletter.", Toast.LENGTH_LONG).show();
							}
							
							// Hides the soft keyboard opened by the email box, whatever the
							// outcome.
							InputMethodManager imm = (InputMethodManager)OffersFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(emailTextBox.getWindowToken(), 0);
							
							if(OffersFragment.this.progressDialog != null)
							{
								OffersFragment.this.progressDialog.dismiss();
								
								OffersFragment.this.progressDialog = null;
							}
				        }
						
					}, OffersFragment.this.getActivity(), emailAddress);
				}
				else
				{
					// Invalid input never reaches the service; a dialog with a single OK button,
					// which just closes it, explains the problem.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					  builder.setTitle("Invalid Email")
					  .setMessage("The email you entered is incorrect. Please enter a valid email address.")
					  .setPositiveButton("OK", null);
					    
					  AlertDialog dialog = builder.create();
					  
					  dialog.show();
				}
			}
		});
		
		return view;
	}
	
	public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

	@Override
	public void onPause() {		
		super.onPause();
	}
	
	
    /**
     * Holds its inflater and offers array in public fields that the fragment sets before use;
     * offersArray must not be null.
     */
    class OffersAdapter extends BaseAdapter
    { 	
    	public LayoutInflater inflator = null;
    	public Offer[] offersArray = null;
    	
		@Override
		public int getCount() {
			return offersArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the Offer at the position, while getItemId returns 0 for all rows.
			return offersArray[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager()
              .getDefaultDisplay()
              .getMetrics(metrics);
			
			Offer offer = offersArray[position];
			
			// Inflates a new cell for every row and ignores convertView, so nothing from an
			// earlier row carries over.
			View v = inflator.inflate(R.layout.cell_offers, null);
			
			TextView titleText = (TextView)v.findViewById(R.id.offer_cell_title_text_view);
			ImageView img = (ImageView)v.findViewById(R.id.offer_cell_image);
			
			img.setPadding(2, 2, 2, 2);
			
			// Options: memory and disk caching, corners rounded with radius 10, a 10 ms delay, and
			// the not-available drawable on failure or an empty name; no stub image is configured
			// for the loading phase.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.delayBeforeLoading(10)  
			.showImageOnFail(R.drawable.gallery_imageg_not_available)
			.showImageForEmptyUri(R.drawable.gallery_imageg_not_available)                     
			.build();
			
			
			// Builds the URL by plain concatenation, e.g. an image value of "spa.jpg" loads
			// URL_IMAGE_BASE followed by "spa.jpg"; the listener only logs.
			ImageLoader.getInstance()
			.displayImage(URL_IMAGE_BASE + offer.image, img, defaultOptions ,  new ImageLoadingListener()
			{
	
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.v("Started to load", imageUri);
				}
	
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					Log.v("Fail Reason " +  imageUri, failReason.getType().name() + (failReason.getCause() == null ? "" : failReason.getCause().getMessage()));
				}
	
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Log.v("Load Complete", imageUri);
				}
	
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}					
				
			});
			
			titleText.setText(offer.text);
			
			return v;
		}
    }
}
