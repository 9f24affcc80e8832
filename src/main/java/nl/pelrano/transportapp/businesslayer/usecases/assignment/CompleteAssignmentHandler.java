package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.List;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandHandler;
import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.entities.AnsweredQuestion;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

/**
 * Clas in charge of executing a CompleteAssignment operation on a per assignment level.
 */
public class CompleteAssignmentHandler extends AbstractCommandHandler<CompleteAssignmentResponse> {

    protected final String statusValue = "completed";
    protected CompleteAssignmentRequest request;
    protected ITransportAssignmentRepository repository;
    protected NetworkInfo activeNetwork;

    /**
     * Marks the assignment completed and saves it locally, keeps a JSON copy when offline (or when
     * the upload fails), then posts it to the backend. Always returns null; the outcome arrives
     * only through the request callback.
     */
    public CompleteAssignmentResponse execute(AbstractCommandRequest<CompleteAssignmentResponse> request) {

        this.request = (CompleteAssignmentRequest)request;
        initRepositories();

        final TransportAssignment assignment = this.request.assignment;
        // Local state is updated before any network call, so the stored assignment stays completed
        // even if the upload later fails.
        assignment.setStatus(statusValue);
        assignment.setTimeActual(new Date()); // set actual time
        assignment.setAnsweredQuestions(this.request.answers); // set new anwers
        assignment.setPictureUploads(this.request.files); // update local picture states
        ITransportAssignmentRepository repository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());
        repository.update(assignment);


        // check network connectivity, if this is not available, write to temp file to sync later
        ConnectivityManager cm = (ConnectivityManager)
                request.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; only then is the offline
        // copy written before the upload.
        if(activeNetwork == null)
        {
            // write the assignment with its answered questions
            try {
                // make dir if not exists yet
                File fldr = new File(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "finished");
                fldr.mkdirs();

                // With append set to false, completing the same assignment again overwrites its
                // single file named after the id, for example 42.json.
                FileWriter myWriter = new FileWriter(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "finished" + File.separator + assignment.getId() + ".json" ,false);
                try {
                    myWriter.write(new Gson().toJson(assignment));
                    myWriter.flush();
                } finally {
                    myWriter.close();
                }
            } catch (Exception e) {
                // Write failures are only logged, and the upload below is still attempted.
                Log.e("","unable to write to file");
            }
        }

        // update the task in the background using restful requests
        _execute(assignment, request.getActivity());


        return null;
    }

    private void initRepositories() {
        repository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());
    }

    /**
     * Sends the answers and files of the assignment to the backend asynchronously
     */
    public void _execute(final TransportAssignment assignment,Activity activity)
    {
        try {

            // request.assignment is the same object passed in as assignment.
            String url = Config.getBaseUrl()+"questionpath/answers/" + request.assignment.getId().toString();
            AuthorisationManager authorisationManager = new AuthorisationManager(request.getContext());
            ContentValues map = new ContentValues();
            map.put("user_id",authorisationManager.getUserId());
            map.put("status",statusValue);


            // add list of answered questions
            List<AnsweredQuestion> answeredQuestions = request.answers;
            // Answers become indexed form fields, so the second answer is sent as
            // answers[1][answer] and answers[1][question_id]. If answers is null, the loop throws
            // and nothing is posted.
            int i = 0;
            for(AnsweredQuestion question: answeredQuestions)
            {
                map.put("answers["+i+"][answer]", question.getAnswer());
                map.put("answers["+i+"][question_id]",question.getQuestionId());
                i++;
            }


            // lastly add the files
            PostDataHelper helper =new PostDataHelper();
            helper.executePostRequest(url, map, request.files, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String res = new String(bytes);
                    // A successful upload reopens MainActivity with loadMainFragment set to 2.
                    Intent intent = new Intent(request.getContext(),MainActivity.class);
                    intent.putExtra("loadMainFragment",2);
                    request.getContext().startActivity(intent);

                    if(request.callback != null)
                    {
                       request.callback.assignmentStatusUpdated(assignment);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] responseHeaders, byte[] res, Throwable e) {
                    // With a network no copy was written before the upload: write it now, so the
                    // next resume of the main screen sends the completion again.
                    if(activeNetwork != null)
                    {
                        try {
                            new File(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "finished").mkdirs();
                            FileWriter myWriter = new FileWriter(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "finished" + File.separator + assignment.getId() + ".json" ,false);
                            try {
                                myWriter.write(new Gson().toJson(assignment));
                            } finally {
                                myWriter.close();
                            }
                        } catch (Exception ex) {
                            Log.e("","unable to write to file");
                        }
                    }
                    // The callback also fires on failure with the same assignment, as the
                    // assignment stays completed locally and its copy is sent later.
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
            // Exceptions raised while building the request are only printed, and the callback is
            // then never called.
            e.printStackTrace();
        }
    }
}
