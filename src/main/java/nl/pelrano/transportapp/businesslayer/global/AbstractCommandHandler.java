/*
 * Base for use-case handlers, which CommandBus creates by class name and runs with a request.
 */
package nl.pelrano.transportapp.businesslayer.global;

public abstract class AbstractCommandHandler<T> {

    public abstract T execute(AbstractCommandRequest<T> req);
}
