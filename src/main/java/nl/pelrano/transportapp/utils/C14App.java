/*
 * Builds, but does not show, a confirmation dialog for logging out. Confirming dismisses it, signs
 * the user out through AuthorisationManager, then opens LoginActivity; the cancel button and any
 * other cancelling only dismiss it.
 */
package nl.pelrano.transportapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.screens.activities.LoginActivity;

public class C14App {
    public static AlertDialog showLogOutDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder
            .setTitle(R.string.app_dialog_do_log_out_last_part)
            .setMessage(R.string.app_dialog_do_log_out_long)
            .setPositiveButton(R.string.app_dialog_log_out, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Sign-out runs before the login screen starts, so that screen opens with the
                    // user already signed out.
                    new AuthorisationManager(context).signout();

                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets a context that is not an activity start the activity;
                    // CLEAR_TOP finishes any activities above an existing LoginActivity in the
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            })
            .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

        return alertDialogBuilder.create();
    }
}
