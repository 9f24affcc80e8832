/*
 * Records the start time of one assignment and saves it through the repository from IoC. When no
 * network is active, it also writes a JSON copy to tasks/started on external storage. It then
 * calls _execute to post the start date to the backend. _execute reads the request field that
 * execute sets, so execute must run first. execute returns null, and the outcome reaches the
 * caller only through the request's callback.
 */
package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandHandler;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * Clas in charge of executing a StartTime operation on a per assignment level.
 */
public class StartTimeHandler extends AbstractCommandHandler<StartTimeResponse> {

    protected StartTimeRequest request;
    protected ITransportAssignmentRepository repository;

    public StartTimeResponse execute(AbstractCommandRequest<StartTimeResponse> request) {

        // The cast throws ClassCastException for any request that is not a StartTimeRequest; the
        // upload callbacks read this stored request later.
        this.request = (StartTimeRequest)request;
        initRepositories();

        final TransportAssignment assignment = this.request.assignment;
        assignment.setTimeStarted(this.request.startDate); // set startDate and save
        // This local shadows the field filled by initRepositories; both come from the same IoC
        // lookup.
        ITransportAssignmentRepository repository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());
        repository.update(assignment);


        // check network connectivity, if this is not available, write to temp file to sync later
        ConnectivityManager cm = (ConnectivityManager)
                request.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active. Only then is the offline
        // copy written, and it is written before the upload is attempted.
        if(activeNetwork == null)
        {
            // write the started assignment
            try {
                // make dir if not exists yet
                File fldr = new File(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "started");
                fldr.mkdirs();

                // The single-argument FileWriter truncates an existing file, so a second start of
                // the same assignment id replaces the earlier copy.
                FileWriter myWriter = new FileWriter(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "started" + File.separator + assignment.getId() + ".json");
                try {
                    myWriter.write(new Gson().toJson(assignment));
                    myWriter.flush();
                } finally {
                    // Closing in finally releases the file handle even when write or flush throws.
                    myWriter.close();
                }
            } catch (Exception e) {
                // File errors are logged and swallowed, so the backend upload below still runs.
                Log.e("","unable to write to file");
                e.printStackTrace();
            }
        }


        // update the task in the background using restful requests
        _execute(assignment,request.getActivity());


        return null;
    }

    private void initRepositories() {
        repository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());
    }

    /**
     * Sends the start time of the assignment to the backend asynchronously
     */
    public void _execute(final TransportAssignment assignment,Activity activity)
    {
        try {

            String url = Config.getBaseUrl()+"transport-assignments/" + request.assignment.getId().toString() + "/start";
            AuthorisationManager authorisationManager = new AuthorisationManager(request.getContext());
            ContentValues map = new ContentValues();
            map.put("user_id",authorisationManager.getUserId());


            // Locale.ENGLISH keeps ASCII digits on any device locale; the formatter uses the
            // device's default time zone and drops milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Swapping the space for T gives the form yyyy-MM-ddTHH:mm:ss, an ISO 8601 local time
            // with no zone offset.
            String output = sdf.format(request.startDate).replace(' ','T');
            map.put("start_date",output);


            PostDataHelper helper =new PostDataHelper();
            // An empty file list is passed, so no files accompany the user_id and start_date
            // fields.
            helper.executePostRequest(url, map, new ArrayList<File>(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String res = new String(bytes);


                    if(request.callback != null)
                    {
                        request.callback.assignmentStatusUpdated(assignment);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] responseHeaders, byte[] res, Throwable e) {
                    // A failure with a null or empty body returns without calling back, so the
                    // caller hears nothing. A failure with a body reports the unchanged
                    // assignment, just as success does.
                    if(res == null || res.length==0 ){
                        return;// ignore failures without a response body
                    }



                    if(request.callback != null)
                    {
                        request.callback.assignmentStatusUpdated(assignment);
                    }
                }

                @Override
                public void onUserException(Throwable error) {

                    super.onUserException(error);
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are printed and swallowed, and no callback
            // fires.
            e.printStackTrace();
        }
    }
}
