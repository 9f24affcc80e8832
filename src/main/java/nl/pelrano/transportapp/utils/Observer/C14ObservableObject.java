/*
 * Keeps a list of observers, each added at most once, and notifyObservers passes this object to
 * each one in the order they were added.
 */
package nl.pelrano.transportapp.utils.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class C14ObservableObject<T> {
    protected List<C14Observer<T>> observers = new ArrayList<>();

    protected void notifyObservers() {
        for (C14Observer<T> observer : this.observers) {
            // The unchecked cast assumes the subclass is itself T.
            observer.update((T) this);
        }
    }

    public void addObserver(C14Observer observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(C14Observer observer) {
        this.observers.remove(observer);
    }
}
