/*
 * Shows the terms and conditions page in a WebView inside a dialog fragment, appending the embed
 * parameters that UIUtils.getWebViewEmbedParams returns to ApiConstants.TERMS_CONDITIONS_URL. When
 * the options menu is prepared, it sets the action bar's custom title to the terms page title,
 * shows the back icon, and hides the menu icon and spinner.
 */
package com.ixrevex;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrevex.app.ApiConstants;
import com.ixrevex.uiutils.UIUtils;

/**
 * Terms Conditions Fragment.
 */
public class TermsConditionsFragment extends DialogFragment {


	/**
	 * Creates a new instance of TermsConditionsFragment
	 * 
	 * @return New instance of TermsConditionsFragment
	 */

	public static TermsConditionsFragment newInstance() {

		TermsConditionsFragment fragment = new TermsConditionsFragment();

		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.terms_conditions_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		setHasOptionsMenu(true);
		setView();
	}
	

	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	
	@Override
	public void onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// This edits the activity's custom action bar view, so it touches only the header views
		// found by these ids.
		if (getActivity() != null){
			View customView = getActivity().getActionBar().getCustomView();
			if(customView!=null){
				TextView titleTextView = (TextView)customView.findViewById(R.id.tv_header_title);
				if (titleTextView != null){
					titleTextView.setText(getActivity().getResources().getString(R.string.terms_conditions_page_title));
				}
				customView.findViewById(R.id.iv_header_back).setVisibility(View.VISIBLE);
				customView.findViewById(R.id.iv_header_menu).setVisibility(View.GONE);
				customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
			}
		}
	}

	
	public void setView(){
		if(getView()!=null && getActivity()!=null){
			WebView wv_main = (WebView)getView().findViewById(R.id.wv_main);
			if(wv_main!=null){
				// The URL starts with a space before the scheme, and it has no '?', so the
				// else branch below always adds the parameters with '?'.
				String url = ApiConstants.TERMS_CONDITIONS_URL;
				String urlParam = UIUtils.getWebViewEmbedParams(getActivity());
				// A null or empty parameter string leaves the URL unchanged.
				if(urlParam!=null && !urlParam.equals("")){
					   if(url.contains("?")){
						   url = url+"&"+urlParam;
					   }else{
						   url = url+"?"+urlParam;
					   }
				}
				wv_main.loadUrl(url);
			}
		}
	}
}
