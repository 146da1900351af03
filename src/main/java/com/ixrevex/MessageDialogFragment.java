/*
 * Shows a full-width dialog with an optional title and message from its arguments bundle, plus an
 * OK button that dismisses it. newInstance stores the values, onCreateView inflates
 * message_dialog_view, and onActivityCreated then calls setView, which needs that view to exist
 * before it can size the window and fill in the text.
 */
package com.ixrevex;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialogFragment extends DialogFragment {

	/**
	 * Copied out of the arguments bundle each time setView runs, not set by the constructor.
	 */
	String title, message;
	boolean showOkButton;

	public MessageDialogFragment() {
	}

	/**
	 * The arguments are kept with setArguments, so a fragment rebuilt by the system after a restore
	 * still has them.
	 */
	public static MessageDialogFragment newInstance(String title, String message, boolean showOkButton) {

		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putBoolean("showOkButton", showOkButton);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		return inflater.inflate(R.layout.message_dialog_view, container,
				false);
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

	public void setView() {
		if (getView() != null) { 
			// Arguments come only from newInstance; a fragment built with the bare constructor has
			// none and this line throws.
			title = getArguments().getString("title");
			message = getArguments().getString("message");
			showOkButton = getArguments().getBoolean("showOkButton");
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			Window window = getDialog().getWindow();
			// Copying the current attributes first keeps every other window setting while only the
			// size changes: full width, and a height that fits the content.
			params.copyFrom(window.getAttributes());

			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);

			// A null title or message leaves that text view with whatever the layout gives it.
			if (title != null) {
				TextView txtTitle = (TextView) getView().findViewById(
						R.id.tv_header_name);

				if (txtTitle != null) {
					txtTitle.setText(title);
				}
			}
			if (message != null) {
				TextView txtMessage = (TextView) getView().findViewById(
						R.id.tv_message);

				if (txtMessage != null) {
					txtMessage.setText(message);
				}
			}
			Button btnOk = (Button) getView().findViewById(
					R.id.btn_ok);

			if (btnOk != null) {
				btnOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

			}

		}
	}
}
