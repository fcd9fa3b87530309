/*
 * Process-wide singleton that holds one progress dialog and one snackbar for busy, offline and
 * error states. The context from the first getInstance call is kept in a static field for colour
 * lookups and the fallback toast. Activities passed to show and showErrorDialog are used only to
 * build those dialogs. show creates a dialog only when none is showing, and dismiss closes it.
 */
package com.jaldeza.udise_school_registration.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeza.udise_school_registration.R;

public class LoadingDialogHelper {
    public Snackbar snackbar;
    private static Context context;
    public ProgressDialog progressDialog;
    private static LoadingDialogHelper instance;

    private LoadingDialogHelper(Context cxt) {
        context = cxt;
    }

    /**
     * The context argument is used only on the first call; later calls get the same instance.
     */
    public static synchronized LoadingDialogHelper getInstance(Context cxt) {
        if (instance == null) {
            instance = new LoadingDialogHelper(cxt);
        }
        return instance;
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows an indefinite snackbar whose retry action finishes the given activity and then starts
     * the given intent.
     */
    public void showNoConnectionMessage(final View view, final Activity activity, final Intent intent) {
        snackbar = Snackbar
                .make(view, R.string.error_no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.msg_retry, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        activity.finish();
                        activity.startActivity(intent);
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.forestgreen));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        // snackbar_text is the design library's message view inside the snackbar.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

    }


    public void show(String message, Activity context) {
        // A second show while a dialog is visible keeps the first message. setCancelable(false)
        // stops the back key from closing it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    public void showErrorDialog(String message, Activity context) {
        try {
            // The empty OK handler still closes the dialog, since AlertDialog closes itself after
            // a button click.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.error_title_dialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setIcon(R.drawable.ic_warning)
                    .show();
        } catch (Exception ex) {
            // If building or showing the dialog throws, its message is shown as a long toast
            // through the stored context.
            Toast.makeText(LoadingDialogHelper.context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
