package nl.pelrano.transportapp.businesslayer.validation.validators;

import android.content.Context;

/***
 * AbstractValidator
 */
abstract public class AbstractValidator implements IValidator
{
  /**
   * Subclasses using the no-argument constructor must set message and context themselves.
   */
  protected String message;
  protected Context context;

  /**
   * Constructor
   */
  protected AbstractValidator()
  {

  }

  /***
   * Overloaded Constructor
   * @param message The error message
   * @param context The context
   */
  protected AbstractValidator(String message, Context context)
  {
    this.message = message;
    this.context = context;
  }
}
