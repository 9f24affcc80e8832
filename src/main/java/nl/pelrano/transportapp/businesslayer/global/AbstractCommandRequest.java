package nl.pelrano.transportapp.businesslayer.global;

import android.app.Activity;
import android.content.Context;

/**
 * Base for a use-case request. T is the response type the request's handler returns. CommandBus
 * derives the validator and handler names from the request's class name and hands them the
 * context set here.
 */
public abstract class AbstractCommandRequest<T> {
    private Context context;
    private Activity activity;

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The activity that started the request; handlers call back into it.
     */
    public Activity getActivity() {
        return this.activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
