package nl.pelrano.transportapp.businesslayer.validation.validators;

import android.content.Context;

import nl.pelrano.transportapp.R;

/***
 * Validator NotEmpty
 * Use this validator to ensure that a value is not empty
 */
public class NotEmptyValidator extends AbstractValidator {

  /**
   * Constructor
   * @param context The context
   */
  public NotEmptyValidator(Context context)
  {
    this.context = context;
    this.message = context.getResources().getString(R.string.message_not_empty);
  }

  /***
   * Apply validation
   * @param value The value to validate
   * @return error message
   */
  @Override
  public String validate(String value)
  {
    // Null and the empty string fail; " " passes.
    if (value == null || value.length() == 0) {
      return this.message;
    }

    if (value == "") {
      return this.message;
    }

    return null;
  }
}
