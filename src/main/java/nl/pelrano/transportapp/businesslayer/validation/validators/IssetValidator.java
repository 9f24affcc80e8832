package nl.pelrano.transportapp.businesslayer.validation.validators;

/***
 * IssetValidator
 */
final public class IssetValidator extends AbstractValidator {

  /***
   * Apply validation.
   *
   * @param value Input value
   * @return always null
   */
  @Override
  public String validate(String value)
  {
    // Accepts every value, including null.
    return null;
  }
}
