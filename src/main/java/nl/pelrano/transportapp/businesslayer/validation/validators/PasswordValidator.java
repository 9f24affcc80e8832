package nl.pelrano.transportapp.businesslayer.validation.validators;

import android.content.Context;

import java.util.regex.Pattern;

import nl.pelrano.transportapp.R;

/***
 * PasswordValidator
 */
public class PasswordValidator extends AbstractValidator {

  /***
   * Constructor
   * @param context The context
   */
  public PasswordValidator(Context context) {
    this.context = context;
    this.message = context.getResources().getString(R.string.message_valid_password);
  }

  /***
   * Apply validation
   * @param value The value to validate
   * @return error message
   */
  public String validate(String value) {
    // valid if at least the required length
    MinimumLengthValidator minimumLengthValidator = new MinimumLengthValidator(5, this.context);
    // Length is checked first, so a short or null password gets the minimum-length message and
    // never reaches the pattern.
    String minimumLengthValidatorMsg = minimumLengthValidator.validate(value);

    if (minimumLengthValidatorMsg != null) {
      return minimumLengthValidatorMsg;
    }

    if (!validPassword(value)) {
      return this.message;
    }

    return null;
  }

  /***
   * Check password validation
   *
   * @param password The password
   * @return Whether the password is valid
   */
  private boolean validPassword(String password) {
    // The password needs an uppercase letter, a lowercase letter and a digit anywhere in it:
    // "Abc12" passes and "abc12" fails.
    String regExpn = "(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{5,}";
    Pattern pattern = Pattern.compile(regExpn);
    return pattern.matcher(password).matches();
  }

}
