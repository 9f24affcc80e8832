/*
 * Carries what CompleteAssignmentHandler needs to finish one assignment: the assignment, the
 * answered questions and picture files to upload, and a callback. The context and activity are
 * stored through the base class setters.
 */
package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.List;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.entities.AnsweredQuestion;

/**
 * Request object for the CompleteAssignment operation on a per assignment level
 */

public class CompleteAssignmentRequest extends AbstractCommandRequest<CompleteAssignmentResponse> {


    /**
     * CompleteAssignmentHandler loops over these to build the answers[i][answer] and
     * answers[i][question_id] form fields, and sets them on the assignment before saving it.
     */
    public List<AnsweredQuestion> answers;
    public List<File> files;
    public CompleteAssignmentCallbackInterface callback;// callback after an assignent has been completed by the backend
    public TransportAssignment assignment;

    public CompleteAssignmentRequest(Context context, Activity activity, TransportAssignment assignment,
                                     List<File> files,
                                     List<AnsweredQuestion> answers,
                                     CompleteAssignmentCallbackInterface callback) {

        this.setContext(context);
        this.setActivity(activity);
        this.files = files;
        this.callback = callback;
        this.assignment = assignment;
        this.answers = answers;
    }

    /**
     * Leaves answers and files null, so requests meant for CompleteAssignmentHandler need the
     * other constructor, whose upload loops over answers.
     */
    public CompleteAssignmentRequest(Context context, Activity activity, TransportAssignment assignment,
                                     CompleteAssignmentCallbackInterface callback) {

        this.setContext(context);
        this.setActivity(activity);
        this.callback = callback;
        this.assignment = assignment;
    }

}
