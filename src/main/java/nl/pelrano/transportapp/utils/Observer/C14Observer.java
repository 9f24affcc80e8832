/*
 * Callback that an observable calls with itself, typed as T.
 */
package nl.pelrano.transportapp.utils.Observer;

public interface C14Observer<T> {
    public void update(T observable);
}
