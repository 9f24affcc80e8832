package nl.pelrano.transportapp.businesslayer.usecases.reports;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.memory.TemporaryReportStorageHandler;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * SubmitReportTask
 */
public class SubmitReportTask
{

  private String urlString;
  private ContentValues cv;
  private List<File> imgs;
  private VehicleReportType reportType;
  private Context context;

  /***
   * Constructor
   * @param cv The posted data
   * @param urlString The endpoint (url)
   * @param imgs The images
   * @param reportType The report type
   * @param context The context
   */
  public SubmitReportTask(ContentValues cv, String urlString, List<File> imgs, VehicleReportType reportType, Context context)
  {
    this.cv = cv;
    this.urlString = urlString;
    this.imgs = imgs;
    this.reportType = reportType;
    this.context = context;
  }

  /***
   * Submit!
   */
  public void submit()
  {
    PostDataHelper postDataHelper = new PostDataHelper();
    // The outcome is only seen in these callbacks. Submit returns nothing to its caller, so
    // success or failure never reaches the command response.
    postDataHelper.executePostRequest(this.urlString, this.cv, this.imgs, new AsyncHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
      {
        // remove the stored files of this report type
        IFileRepository fileRepository = (IFileRepository)IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
        if (fileRepository != null) {
          // Stored files for this report type are removed only after a successful response. If no
          // repository is registered, nothing is removed.
          fileRepository.truncate(context, 1L, reportType.toString());
        }
      }

      @Override
      public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error)
      {
        // On failure the stored files are kept, the text is kept as the report's draft, and the
        // driver is told that sending failed.
        Log.d("transportapp", "" + i);
        new TemporaryReportStorageHandler().saveTemporaryReport(context, reportType, cv.getAsString("description"), cv.getAsString("vehicle_identification"));
        Toast.makeText(context, context.getString(R.string.dialog_message_general_error), Toast.LENGTH_LONG).show();
      }

      @Override
      public void onRetry(int retryNo)
      {
        super.onRetry(retryNo);
      }
    });
  }
}
