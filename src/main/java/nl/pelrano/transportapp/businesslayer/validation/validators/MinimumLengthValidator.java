package nl.pelrano.transportapp.businesslayer.validation.validators;

import android.content.Context;

import nl.pelrano.transportapp.R;

/***
 * MinimumLengthValidator
 */
public class MinimumLengthValidator extends AbstractValidator
    implements IValidator {

  /** The minimum length */
  private int requiredLength;

  /**
   * Constructor
   * @param requiredLength The minimum length
   * @param context The context
   */
  public MinimumLengthValidator(int requiredLength, Context context)
  {
    this.requiredLength = requiredLength;
    this.context = context;
    this.message = context.getResources().getString(R.string.message_minimum_length);
    // Fills the ":length" placeholder, so a minimum of 5 puts "5" in the message.
    this.message = this.message.replace(":length", "" + this.requiredLength);
  }

  /***
   * Overloaded Constructor
   * @param requiredLength Minimum length
   * @param context The context
   * @param message The error message
   */
  public MinimumLengthValidator(int requiredLength, Context context, String message)
  {
    // The given message is used as is; no placeholder is filled.
    this.requiredLength = requiredLength;
    this.context = context;
    this.message = message;
  }

  /***
   * Apply validation.
   * @param value Input value
   * @return error message if invalid, else null
   */
  @Override
  public String validate(String value)
  {
    // valid if at least the required length
    if (value == null) {
      // Null fails even when the required length is 0.
      return this.message;
    }

    // A length equal to the minimum passes.
    if (value.length() < this.requiredLength) {
      return this.message;
    }

    return null;
  }
}
