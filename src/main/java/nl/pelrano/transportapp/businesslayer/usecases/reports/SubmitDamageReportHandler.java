/*
 * Sends a damage report: execute takes the request's vehicle identification, description and
 * images, adds the signed-in user's id, and hands all of it to SubmitReportTask, which posts it to
 * the damage endpoint. The returned response always has an empty error list. Upload success or
 * failure is handled in SubmitReportTask's response callbacks and is not reported here.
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
 * SubmitDamageReportHandler
 */
public class SubmitDamageReportHandler extends AbstractCommandHandler <SubmitDamageReportResponse>
{
  protected SubmitDamageReportRequest request;

  /***
   * Command execution handler
   * @param request The request object
   * @return The response object
   */
  @Override
  public SubmitDamageReportResponse execute(AbstractCommandRequest<SubmitDamageReportResponse> request)
  {
    // The request must be a SubmitDamageReportRequest, or this cast throws ClassCastException.
    this.request = (SubmitDamageReportRequest)request;
    String urlString = Config.getBaseUrl() + "reports/damage";

    // create params
    ContentValues cv = new ContentValues();
    AuthorisationManager authorisationManager = new AuthorisationManager(this.request.getContext());
    // getUserId returns 0 when no user is signed in, so the report is then sent with user_id 0.
    cv.put("user_id", authorisationManager.getUserId());
    cv.put("vehicle_identification", this.request.vehicleIdentification);
    cv.put("description", this.request.description);

    SubmitReportTask submitReportTask = new SubmitReportTask(cv, urlString, this.request.images, VehicleReportType.DAMAGE, this.request.getContext());
    submitReportTask.submit();

    List<String> errorList = new ArrayList<>();
    return new SubmitDamageReportResponse(errorList);
  }
}
