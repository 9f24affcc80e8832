/*
 * Carries the input for a damage report: the base request's context and activity, plus the vehicle
 * identification, description and image files that SubmitDamageReportHandler puts into the upload.
 */
package nl.pelrano.transportapp.businesslayer.usecases.reports;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;

/***
 * SubmitDamageReportRequest
 */
public class SubmitDamageReportRequest extends AbstractCommandRequest<SubmitDamageReportResponse>
{
  public String vehicleIdentification;
  public String description;
  public List<File> images;

  public SubmitDamageReportRequest(Context aContext, Activity anActivity, String vehicleIdentification, String description, List<File> images)
  {
    setContext(aContext);
    setActivity(anActivity);
    this.vehicleIdentification = vehicleIdentification;
    this.description = description;
    // The caller's list itself is kept, not a copy.
    this.images = images;
  }

}
