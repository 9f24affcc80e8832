/*
 * Carries the old and new password for a password change, plus the context and activity. The
 * handler posts both fields as given and casts the activity to AccountSettingsActivity.
 */
package nl.pelrano.transportapp.businesslayer.usecases.account;

import android.app.Activity;
import android.content.Context;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;

public class SavePasswordRequest extends AbstractCommandRequest<SavePasswordResponse> {

    public String oldPassword;
    public String newPassword;

    public SavePasswordRequest(Context context, Activity activity, String oldPassword, String newPassword){
        this.setContext(context);
        this.setActivity(activity);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
