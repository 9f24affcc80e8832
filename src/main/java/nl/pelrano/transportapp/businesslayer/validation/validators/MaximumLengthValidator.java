package nl.pelrano.transportapp.businesslayer.validation.validators;

import android.content.Context;

import nl.pelrano.transportapp.R;

/***
 * MaximumLengthValidator
 */
public class MaximumLengthValidator extends AbstractValidator {

  /**
   * The maximum length
   */
  private int requiredLength;
  private Context context;
  private String message;

  /**
   * Constructor
   * @param requiredLength The maximum length
   * @param context The context
   */
  public MaximumLengthValidator(int requiredLength, Context context)
  {
    this.requiredLength = requiredLength;
    this.context = context;
    this.message = context.getResources().getString(R.string.message_maximum_length);
    // Fills the ":length" placeholder, so a limit of 50 puts "50" in the message.
    this.message = this.message.replace(":length", "" + this.requiredLength);
  }

  /***
   * Overloaded Constructor
   * @param requiredLength Maximum length
   * @param context The context
   * @param message The error message
   */
  public MaximumLengthValidator(int requiredLength, Context context, String message)
  {
    // The given message is used as is; no placeholder is filled.
    this.requiredLength = requiredLength;
    this.context = context;
    this.message = message;
  }

  /***
   * Apply validation.
   *
   * @param value Input value
   * @return error message if invalid, else null
   */
  @Override
  public String validate(String value)
  {
    // valid if at most the maximum length
    if (value == null) {
      // Null is rejected rather than treated as empty.
      return this.message;
    }

    // A length equal to the limit passes. Length counts UTF-16 chars.
    if (value.length() > this.requiredLength) {
      return this.message;
    }

    return null;
  }
}
