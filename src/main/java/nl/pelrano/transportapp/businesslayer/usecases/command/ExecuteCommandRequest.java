/*
 * Carries the UI context, the activity and the id of the command to send, all set by the one
 * constructor.
 */
package nl.pelrano.transportapp.businesslayer.usecases.command;

import android.app.Activity;
import android.content.Context;

import nl.pelrano.transportapp.businesslayer.global.AbstractCommandRequest;

public class ExecuteCommandRequest extends AbstractCommandRequest<ExecuteCommandResponse> {

    /**
     * Posted as command_id by ExecuteCommandHandler.
     */
    public int command_id;

    public ExecuteCommandRequest(Context context, Activity activity, int command_id) {
        setContext(context);
        setActivity(activity);
        this.command_id = command_id;
    }

}
