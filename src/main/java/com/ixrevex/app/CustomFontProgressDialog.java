/*
 * A progress dialog with its own layout that shows a message and a cancel button tied to a
 * background task. The constructor stores the message and the task, and onCreate inflates
 * progress_content_view, shows the message and wires the button to cancel the task and hide the
 * dialog.
 */
package com.ixrevex.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrevex.R;
import com.ixrevex.uiutils.Logger;

public class CustomFontProgressDialog extends ProgressDialog {
    String message;
    /**
     * Public so callers can replace or clear the task; the cancel handler reads it when clicked,
     * not when the dialog is built.
     */
    public AsyncTask<Void, Void, Void> asyncTask;

    public CustomFontProgressDialog(Context context, String msg,
                                    AsyncTask<Void, Void, Void> asyncTask) {
        super(context);
        this.message = msg;
        this.asyncTask = asyncTask;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_content_view);
        TextView tvItemValue = (TextView) findViewById(R.id.tv_progress_message);

        // Both view lookups are null-checked, so a layout missing either view still shows without
        // crashing.
        if (tvItemValue != null) {
            tvItemValue.setText(message);
        }

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (asyncTask != null) {
                            // cancel(true) also interrupts the task's thread, but the task's own
                            // work stops only where it checks isCancelled or reacts to the
                            // interrupt.
                            asyncTask.cancel(true);
                        }
                        // hide() keeps the dialog instance alive rather than dismissing it, so a
                        // later show() displays the same dialog again.
                        hide();
                    } catch (Exception ex) {
                        Logger.dump(ex);
                    }
                }
            });
        }
    }
}
