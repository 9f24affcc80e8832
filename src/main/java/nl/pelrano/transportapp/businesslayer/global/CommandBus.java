/*
 * Runs a command request by finding its validator and handler through a naming rule: the request's
 * class name with "Request" replaced by "Validator" or by "Handler". The validator runs first, and
 * a response with errors is returned without running the handler. Any exception is logged and
 * yields null.
 */
package nl.pelrano.transportapp.businesslayer.global;

import android.content.Context;
import android.util.Log;

public class CommandBus {

    public AbstractCommandResponse execute(AbstractCommandRequest req) {
        AbstractCommandResponse res = null;

        try {
            // A missing validator class throws ClassNotFoundException, which skips the handler and
            // returns null, so each request that should run needs a validator class.
            AbstractCommandValidator val = getValidator(req);

            if (val != null) {
                AbstractCommandResponse validation = (AbstractCommandResponse) val.validate(req);

                // A null response or an empty error list lets the handler run.
                if (validation != null && validation.getErrors() != null && validation.getErrors().size() > 0) {
                    return validation;
                }
            }

            AbstractCommandHandler handler = getHandler(req);
            if (handler != null) {
                res = (AbstractCommandResponse) handler.execute(req);
            }

        } catch (Exception e) {
            Log.d("transportapp", Log.getStackTraceString(e));
        }

        return res;
    }

    private AbstractCommandValidator getValidator(AbstractCommandRequest req) throws Exception {
        AbstractCommandValidator res = null;
        String validatorName = getValidatorName(req);
        if (validatorName != null) {
            Class c = Class.forName(validatorName);
            // Validators need a public constructor taking a Context, and it receives the request's
            // context.
            res = (AbstractCommandValidator) c.getConstructor(Context.class).newInstance(req.getContext());
        }
        return res;
    }

    private AbstractCommandHandler getHandler(AbstractCommandRequest req) throws Exception {
        AbstractCommandHandler res = null;
        String handlerName = getHandlerName(req);
        if (handlerName != null) {
            Class c = Class.forName(handlerName);
            // Handlers need a public no-argument constructor, and a new instance is made for each
            // call.
            res = (AbstractCommandHandler) c.newInstance();
        }
        return res;
    }

    private String getValidatorName(AbstractCommandRequest req) {
        return searchAndReplace(req, "Request", "Validator");
    }

    private String getHandlerName(AbstractCommandRequest req) {
        return searchAndReplace(req, "Request", "Handler");
    }


    private String searchAndReplace(AbstractCommandRequest req, String search, String replaceWith) {
        String res = null;
        String className = req.getClass().getName();
        String[] classNameSplitted = className.split("\\.");
        int idx = classNameSplitted.length - 1;

        if (idx >= 0) {
            String lastPart = classNameSplitted[idx];
            if (lastPart.endsWith(search)) {
                // Example:
                // nl.pelrano.transportapp.businesslayer.usecases.account.ForgotPasswordRequest
                // becomes ...ForgotPasswordHandler in the same package. A class name not ending in
                // "Request" gives null, so neither a validator nor a handler runs and execute
                // returns null.
                res = className.replace(lastPart, lastPart.replace(search, replaceWith));
            }
        }
        return res;
    }

}
