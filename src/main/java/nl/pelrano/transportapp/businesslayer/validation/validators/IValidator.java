package nl.pelrano.transportapp.businesslayer.validation.validators;

/***
 * Interface IValidator
 */
public interface IValidator
{
  /***
   * Apply validation.
   * @param value Input value
   * @return error message if invalid, else null
   */
  public String validate(String value);

}
