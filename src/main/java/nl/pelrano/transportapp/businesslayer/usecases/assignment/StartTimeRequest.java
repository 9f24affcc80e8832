package nl.pelrano.transportapp.businesslayer.usecases.assignment;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;

/**
 * Request object for the StartTime operation on a per assignment level
 */

public class StartTimeRequest extends AbstractCommandRequest<StartTimeResponse> {


    /**
     * This field is typed as CompleteAssignmentCallbackInterface, so start listeners implement
     * that interface rather than StartTimeCallbackInterface.
     */
    public CompleteAssignmentCallbackInterface callback;// callback after the start time has been handled by the backend
    public TransportAssignment assignment;
    /**
     * This value is required, because StartTimeHandler both stores it and formats it as
     * start_date.
     */
    public Date startDate;
    public StartTimeRequest(Context context, Activity activity, TransportAssignment assignment,
                            Date startDate,CompleteAssignmentCallbackInterface callback) {

        this.setContext(context);
        this.setActivity(activity);
        this.callback = callback;
        this.assignment = assignment;
        this.startDate = startDate;
    }

}
