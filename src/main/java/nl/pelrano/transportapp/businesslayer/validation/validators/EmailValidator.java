package nl.pelrano.transportapp.businesslayer.validation.validators;

import android.content.Context;

import java.util.regex.Pattern;

import nl.pelrano.transportapp.R;

/***
 * EmailValidator
 */
public class EmailValidator extends AbstractValidator {

  /***
   * Constructor
   * @param context The context
   */
  public EmailValidator(Context context) {
    this.context = context;
    this.message = context.getResources().getString(R.string.message_valid_email);
  }

  /***
   * Apply validation
   * @param value The value to validate
   * @return error message
   */
  public String validate(String value) {
    // A null address is invalid.
    if (value == null) {
      return this.message;
    }

    if (!isEmailValid(value)) {
      return this.message;
    }

    return null;
  }

  /***
   * Check email validation
   * @param email The email address
   * @return Whether the email address is valid
   */
  private boolean isEmailValid(String email) {
    String regExpn = "([\\w\\.\\-_]+)?\\w+@[\\w\\-_]+(\\.\\w+){1,}";
    Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
    return pattern.matcher(email).matches();
  }

}
