package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Change notification of a scanned line's item: views that show the item's properties listen
 * here and refresh when the item is committed (fireChanged).
 */
class ItemChangeModel {

    private final EventListenerList listeners = new EventListenerList();

    void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    void removeChangeListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
