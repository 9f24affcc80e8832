package nl.pelrano.transportapp.screens.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.usecases.account.SavePasswordRequest;
import nl.pelrano.transportapp.businesslayer.usecases.account.SavePasswordResponse;
import nl.pelrano.transportapp.utils.C14Image;

/**
 * Changes the password of the signed-in user: old and new password, save. Opened from the drawer's
 * profile row and from ConfigActivity (extra "fromConfig"); both return to their caller when done.
 * The result comes back through saveCallback.
 */
public class AccountSettingsActivity extends BaseActivity {

    private EditText etOldPassword;
    private EditText etNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);

        ((TextView) findViewById(R.id.frameworkHeaderTitle)).setText(R.string.account_settings_title);

        ImageView backButton = (ImageView) findViewById(R.id.iv_btn_back);
        backButton.setImageDrawable(C14Image.resizeDrawable(getResources(), "icon_arrow_back_white_48dp", 48, 48));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.etOldPassword = (EditText) findViewById(R.id.account_settings_old_password_input);
        this.etNewPassword = (EditText) findViewById(R.id.account_settings_new_password_input);

        findViewById(R.id.account_settings_save_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Sends the passwords through the bus; the outcome arrives in saveCallback.
     */
    private void save() {
        String oldPassword = this.etOldPassword.getText().toString();
        String newPassword = this.etNewPassword.getText().toString();

        bus.execute(new SavePasswordRequest(getApplicationContext(), this, oldPassword, newPassword));
    }

    /**
     * Called with the response of the SavePasswordRequest use case: saved closes the screen,
     * otherwise the failure messages are shown.
     */
    public void saveCallback(SavePasswordResponse response) {
        if (response.saved) {
            Toast.makeText(this, R.string.account_toast_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showErrorDialog(TextUtils.join("\n", response.getErrors()));
        }
    }
}
