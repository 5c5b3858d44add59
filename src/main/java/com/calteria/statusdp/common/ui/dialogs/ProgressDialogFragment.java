/*
 * Shows a cancelable dialog built from the progress layout, with a text message that can change
 * while it is showing. The message lives in a field, so it survives recreation through the
 * saved-state Bundle and can be set before the dialog exists. setMessage updates the on-screen
 * TextView only after onCreateDialog has inflated it. A cancel listener must be set before the
 * dialog is created to be attached.
 */
package com.calteria.statusdp.common.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calteria.statusdp.R;

public class ProgressDialogFragment extends DialogFragment {
    /**
     * Null until onCreateDialog runs, so setMessage only stores the text until then and
     * onCreateDialog applies it.
     */
    private TextView messageView;
    private String message = "";
    /**
     * Read only in onCreateDialog, so setting it after the dialog is built does not reach that
     * dialog.
     */
    private DialogInterface.OnCancelListener cancelListener;

    public ProgressDialogFragment() {
        // Lets the user cancel the dialog, which then reaches cancelListener if one was attached.
        setCancelable(true);
    }

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the text saved in onSaveInstanceState(Bundle), so a recreated dialog shows
            // the same message.
            message = savedInstanceState.getString("progress_message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back.
        outState.putString("progress_message", message);
        super.onSaveInstanceState(outState);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        messageView = view.findViewById(R.id.tvMessage);
        messageView.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(view);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        return builder.create();
    }
}
