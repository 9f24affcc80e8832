/*
 * Sends a maintenance report: execute takes the request's vehicle identification, description and
 * images, adds the signed-in user's id, and hands them to SubmitReportTask, which posts them to
 * the maintenance endpoint. The returned response always has an empty error list. Upload success
 * or failure is handled in SubmitReportTask's response callbacks and is not reported here.
 */
package nl.pelrano.transportapp.businesslayer.usecases.reports;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandHandler;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;

/***
 * SubmitMaintenanceReportHandler
 */
public class SubmitMaintenanceReportHandler extends AbstractCommandHandler<SubmitMaintenanceReportResponse>
{
  protected SubmitMaintenanceReportRequest request;

  /***
   * Command execution handler
   * @param request The request object
   * @return The response object
   */
  @Override
  public SubmitMaintenanceReportResponse execute(AbstractCommandRequest<SubmitMaintenanceReportResponse> request)
  {
    // The request must be a SubmitMaintenanceReportRequest, or this cast throws
    // ClassCastException.
    this.request = (SubmitMaintenanceReportRequest)request;
    String urlString = Config.getBaseUrl() + "reports/maintenance";

    // create params
    ContentValues cv = new ContentValues();
    AuthorisationManager authorisationManager = new AuthorisationManager(this.request.getContext());
    cv.put("user_id", authorisationManager.getUserId());
    cv.put("vehicle_identification", this.request.vehicleIdentification);
    cv.put("description", this.request.description);

    // MAINTENANCE decides which stored files SubmitReportTask truncates on success and under which
    // type it saves the draft on failure.
    SubmitReportTask submitReportTask = new SubmitReportTask(cv, urlString, this.request.images, VehicleReportType.MAINTENANCE, this.request.getContext());
    submitReportTask.submit();

    List<String> errorList = new ArrayList<>();
    return new SubmitMaintenanceReportResponse(errorList);
  }
}
