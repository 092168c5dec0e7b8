/*
 * Shows the about-us HTML held in the shared AppModel inside a WebView; onCreateView inflates the
 * layout, keeps the WebView and then fills it through refreshUI.
 */
package com.torneren.drsaloonapp.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torneren.drsaloonapp.model.AppModel;
import com.torneren.gtech.R;

public class AboutFragment extends Fragment {
	private ProgressDialog progress = null;
    private WebView aboutWebView = null;
    
	public static AboutFragment newInstance(Bundle args) {
		AboutFragment about = new AboutFragment();
		about.setArguments(args);
		return about;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
  
    /**
     * Loads appDetails.aboutUsText only when app details exist and otherwise leaves the view as it
     * is. It uses aboutWebView, so it must run only after onCreateView has set that field.
     */
    public void refreshUI() {
        // load html here
        
        if(AppModel.GetInstance().appDetails != null)
        {
            String htmlRaw = AppModel.GetInstance().appDetails.aboutUsText;
            
            // The asset base URL makes relative links and images in the HTML resolve to files
            // bundled in the app's assets folder.
            aboutWebView.loadDataWithBaseURL("file:///android_asset/", htmlRaw, "text/html", "UTF-8", null);
            aboutWebView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
        aboutWebView = (WebView) view.findViewById(R.id.about_webView);
        refreshUI();
		return view;
	}


	@Override
	public void onPause() {
		
		super.onPause();
	}
}
