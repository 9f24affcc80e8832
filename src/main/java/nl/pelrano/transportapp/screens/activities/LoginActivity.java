package nl.pelrano.transportapp.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.usecases.account.SigninAccountRequest;
import nl.pelrano.transportapp.businesslayer.usecases.account.SigninAccountResponse;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.synchronisation.SyncEngine;
import nl.pelrano.transportapp.utils.C14Image;

/**
 * The launcher. A signed-in user goes straight on to MainActivity; anyone else gets the sign-in
 * screen (e-mail, password, a link to ForgotPasswordActivity). The result of a sign-in comes back
 * through signinCallback.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (new AuthorisationManager(this).isSignedin()) {
            openMainActivity();
            return;
        }

        setContentView(R.layout.activity_login);

        this.etEmail = (EditText) findViewById(R.id.login_form_email_input);
        this.etPassword = (EditText) findViewById(R.id.login_form_password_input);

        findViewById(R.id.login_signin_button).setOnClickListener(this);
        findViewById(R.id.login_forgot_password_link).setOnClickListener(this);

        setupScreen();
    }

    /**
     * Same background picture and logo as ForgotPasswordActivity.
     */
    private void setupScreen() {
        ImageView background = (ImageView) findViewById(R.id.signin_screen_background_image_view);
        background.setBackground(C14Image.resizeDrawable(getResources(), "startscreen_picture_pultrum", 480, 640));

        ImageView logo = (ImageView) findViewById(R.id.login_company_logo);
        logo.setImageDrawable(C14Image.resizeDrawable(getResources(), "pultrum_logo_transparent", 480, 80));
    }

    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.login_signin_button) {
            signin();
        } else if (clickedView.getId() == R.id.login_forgot_password_link) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    /**
     * Sends the entered e-mail and password through the bus. The bus hands back the validator's
     * response only when it holds errors; otherwise the handler answers through signinCallback.
     */
    private void signin() {
        String username = this.etEmail.getText().toString();
        String password = this.etPassword.getText().toString();

        SigninAccountRequest request = new SigninAccountRequest(getApplicationContext(), this, username, password);
        SigninAccountResponse validation = (SigninAccountResponse) bus.execute(request);
        if (validation != null) {
            signinCallback(validation);
        }
    }

    /**
     * Called with the response of the SigninAccountRequest use case: signed in opens MainActivity,
     * otherwise the errors are shown (the general error when the response names none).
     */
    public void signinCallback(SigninAccountResponse response) {
        if (response.isSignedIn()) {
            // The start's sync ran signed out: fetch the driver's data now, MainActivity shows it when done
            new SyncEngine(getApplicationContext()).Start();
            openMainActivity();
        } else if (response.getErrors() != null && response.getErrors().size() > 0) {
            showErrorDialog(TextUtils.join("\n", response.getErrors()));
        } else {
            showErrorDialog(getResources().getString(R.string.dialog_message_general_error));
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
