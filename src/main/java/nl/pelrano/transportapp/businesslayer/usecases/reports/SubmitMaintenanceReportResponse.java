/*
 * Wraps the error list from the maintenance report handler or validator in the base response's
 * errors field.
 */
package nl.pelrano.transportapp.businesslayer.usecases.reports;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;

/***
 * SubmitMaintenanceReportResponse
 */
public class SubmitMaintenanceReportResponse extends AbstractCommandResponse
{
  public SubmitMaintenanceReportResponse(List<String> errors)
  {
    this.errors = errors;
  }
}
