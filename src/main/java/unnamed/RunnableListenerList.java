/*
 * Keeps Runnable listeners for a product edit panel in an ArrayList, synchronized on this object;
 * duplicates are allowed, and removal drops the first equal entry.
 */
package unnamed;

import java.util.ArrayList;

class RunnableListenerList {

    private ArrayList listeners;
    final ProductEditPanel outer;

    RunnableListenerList(final ProductEditPanel panel) {
        this.outer = panel;
        this.listeners = new ArrayList();
    }

    synchronized void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    synchronized void removeListener(Runnable listener) {
        this.listeners.remove(listener);
    }
}
