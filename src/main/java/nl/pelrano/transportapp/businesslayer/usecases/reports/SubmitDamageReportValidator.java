/*
 * Checks a damage report request: validate turns the base class's getErrorList result for the
 * request into a SubmitDamageReportResponse.
 */
package nl.pelrano.transportapp.businesslayer.usecases.reports;

import android.content.Context;

import java.util.HashMap;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

/***
 * SubmitDamageReportValidator
 */
public class SubmitDamageReportValidator extends AbstractCommandValidator<SubmitDamageReportResponse>
{

  /**
   * Constructor
   * @param context The context
   */
  public SubmitDamageReportValidator(Context context)
  {
    super(context);
    // The rule map starts empty, and this class adds no rules to it.
    this.rules = new HashMap<>();
  }

  @Override
  public SubmitDamageReportResponse validate(AbstractCommandRequest request) throws Exception
  {
    return new SubmitDamageReportResponse(this.getErrorList(request));
  }
}
