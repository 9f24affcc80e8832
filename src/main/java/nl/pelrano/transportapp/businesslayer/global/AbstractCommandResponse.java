package nl.pelrano.transportapp.businesslayer.global;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a use-case response. An empty error list means success; CommandBus returns a
 * validator's response instead of running the handler when its list holds any error.
 */
public abstract class AbstractCommandResponse {
    protected List<String> errors = new ArrayList<>();

    public List<String> getErrors() {
        return this.errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }
}
