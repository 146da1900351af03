/*
 * Dialog that shows an update message and an upgrade button which opens the URL from
 * ApiConstants.getAppUpdateUrl with an ACTION_VIEW intent. The message goes in through newInstance
 * as the "updateMsg" argument and is read back in setView, which runs from onActivityCreated after
 * the layout is inflated.
 */
package com.ixrevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrevex.app.ApiConstants;

/**
 * Update App Dialog Fragment.
 */
public class UpdateAppDialogFragment extends DialogFragment {

	private String updateMsg;
	
	/**
	 * Creates a new instance of UpdateAppDialogFragment
	 * 
	 * @return New instance of UpdateAppDialogFragment
	 */

	public static UpdateAppDialogFragment newInstance(String msg) {

		UpdateAppDialogFragment f = new UpdateAppDialogFragment();
		// The message is kept in the arguments, so a fragment recreated by the system shows it too.
		Bundle args = new Bundle();
		args.putString("updateMsg", msg);
		f.setArguments(args);
		return f;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.update_app_dialog, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setView();
	}
	

	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	public void setView(){
		if(getView()!=null){
			// This reads the argument that newInstance stores, so the fragment must be created
			// through newInstance.
			updateMsg = getArguments().getString("updateMsg");
			TextView updateMsgTextView = (TextView)getView().findViewById(R.id.tv_msg);
			if(updateMsgTextView!=null)
				updateMsgTextView.setText(updateMsg);
			Button btnUpgrade = (Button)getView().findViewById(R.id.btn_upgrade);
			if(btnUpgrade!=null){
				btnUpgrade.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// A click with no activity attached does nothing.
						if (getActivity()!=null){
							Intent intent = new Intent(Intent.ACTION_VIEW,
								    Uri.parse(ApiConstants.getAppUpdateUrl(getActivity())));
							getActivity().startActivity(intent);
						}
					}
				});
			}
		}
	}

}
