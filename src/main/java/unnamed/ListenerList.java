/*
 * Keeps a list of listeners that is created on the first add, with every method synchronized on
 * the instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Класс, напоминающий {@code EventListenerList}, но не зависящий от Swing
 * 
 * @param <E> тип события-слушателя
 */
public class ListenerList<E extends EventListener> {

    private List<E> listeners;

    public synchronized void addListener(E listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * Returns a fresh copy, so callers can iterate while others add or remove, and an empty list
     * when nothing was ever added.
     */
    public synchronized List<E> getListeners() {
        if (this.listeners == null) {
            return new ArrayList<>(0);
        }
        return new ArrayList<>(this.listeners);
    }

    public synchronized void removeListener(E listener) {
        if (this.listeners == null) {
            return;
        }
        // Removes only the first equal entry; the same listener added twice stays registered once.
        this.listeners.remove(listener);
    }

}
