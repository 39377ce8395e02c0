/*
 * Keeps Runnable listeners in a list that is changed only through synchronized add and remove. The
 * list is protected, and the class itself never invokes the listeners.
 */
package unnamed;

import java.util.ArrayList;

public class ListenerList {
    public ListenerList(CustomerPanel panel) {
        listeners = new ArrayList();
        this.panel = panel;
    }

    final CustomerPanel panel;

    public synchronized void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Runnable listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice needs two
        // removals.
        listeners.remove(listener);
    }

    protected ArrayList listeners;
}
