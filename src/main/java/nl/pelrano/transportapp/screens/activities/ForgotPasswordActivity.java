/*
 * Lets a user request a password reset by email: a click on the reset button sends the typed
 * address to the bus as a use-case request, and the response comes back through resetCallback.
 * setupScreen only loads the scaled background and logo images.
 */
package nl.pelrano.transportapp.screens.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.usecases.account.ForgotPasswordRequest;
import nl.pelrano.transportapp.businesslayer.usecases.account.ForgotPasswordResponse;
import nl.pelrano.transportapp.utils.C14Image;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener  {
	
	private ImageView signinScreenBackgroundImageView;
	private ImageView logoImageView;
	
	private EditText etEmail;
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forgot_password);
		
		etEmail = (EditText) findViewById(R.id.forgot_password_form_email_input);
		
		submitButton = (Button) findViewById(R.id.forgot_password_reset_button);
		submitButton.setOnClickListener(this);
  
		setupScreen();   
	}
	
	private void setupScreen(){
		signinScreenBackgroundImageView = (ImageView) findViewById(R.id.signin_screen_background_image_view);
		// setBackground exists only from API level 16, so older versions use setBackgroundDrawable
		// with the same scaled 480 by 640 image.
		if (Build.VERSION.SDK_INT < 16) { 
			signinScreenBackgroundImageView.setBackgroundDrawable(C14Image.resizeDrawable(getResources(),"startscreen_picture_pultrum", 480, 640));		
		} 
		else{
			signinScreenBackgroundImageView.setBackground(C14Image.resizeDrawable(getResources(),"startscreen_picture_pultrum", 480, 640));
		}
		
		logoImageView = (ImageView) findViewById(R.id.login_company_logo);
		logoImageView.setImageDrawable(C14Image.resizeDrawable(getResources(),"pultrum_logo_transparent", 480, 80));	
	}
	
    public void onClick(View clickedView) {
        // The activity is the click listener, so the id check restricts the action to the reset
        // button.
        if (clickedView.getId() == R.id.forgot_password_reset_button) {        	
            resetPassword();
        }
    }
    
	/**
	 *	Does a request to reset a password.
	 *	Executes a use case with the entered email address. The response is received via the resetCallback method.
	 */
    private void resetPassword() {
    	// The address is sent exactly as typed; it is neither trimmed nor checked here.
    	String email = etEmail.getText().toString();
    	
		ForgotPasswordRequest resetRequest = new ForgotPasswordRequest(getApplicationContext(), this, email);							
		bus.execute(resetRequest);
    }
    
	/**
	 *	Called with the response of the ForgotPasswordRequest use case.
	 */
    public void resetCallback(ForgotPasswordResponse response){
    	// A null postDataResponse shows nothing. Code 200 leaves this screen and shows the success
    	// text; any other code shows the first error in the response.
    	if (response.postDataResponse != null) {
    		if (response.postDataResponse.code == 200) {
    			super.onBackPressed();    			
    			showErrorDialog(getResources().getString(R.string.forgot_password_success));
			} else {
				showErrorDialog(response.getErrors().get(0));
			}
    	}
    }
}
