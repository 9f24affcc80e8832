/*
 * Checks a maintenance report request: validate turns the base class's getErrorList result for the
 * request into a SubmitMaintenanceReportResponse.
 */
package nl.pelrano.transportapp.businesslayer.usecases.reports;

import android.content.Context;

import java.util.HashMap;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandValidator;

/***
 * SubmitMaintenanceReportValidator
 */
public class SubmitMaintenanceReportValidator extends AbstractCommandValidator<SubmitMaintenanceReportResponse>
{

  /**
   * Constructor
   * @param context The context
   */
  public SubmitMaintenanceReportValidator(Context context)
  {
    super(context);
    // The rule map starts empty, and this class adds no rules to it.
    this.rules = new HashMap<>();
  }

  @Override
  public SubmitMaintenanceReportResponse validate(AbstractCommandRequest request) throws Exception
  {
    return new SubmitMaintenanceReportResponse(this.getErrorList(request));
  }
}
