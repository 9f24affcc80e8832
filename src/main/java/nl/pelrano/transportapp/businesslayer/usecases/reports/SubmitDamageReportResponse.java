/*
 * Wraps the error list from the damage report handler or validator in the base response's errors
 * field.
 */
package nl.pelrano.transportapp.businesslayer.usecases.reports;

import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandResponse;

/***
 * SubmitDamageReportResponse
 */
public class SubmitDamageReportResponse extends AbstractCommandResponse
{
  public SubmitDamageReportResponse(List<String> errors)
  {
    this.errors = errors;
  }
}
