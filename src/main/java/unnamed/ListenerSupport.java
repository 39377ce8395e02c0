/*
 * Base class keeping a list of LongArrayListener objects behind synchronized add and remove. A
 * listener is stored at most once, checked by reference. Each time the list grows past its largest
 * size so far, the new peak is logged, or printed to standard output when no logger was given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

public abstract class ListenerSupport {

    protected ArrayList listeners = null;
    /**
     * Starting at -1 means the first add always reports a peak of 1.
     */
    private int maxListenerCount = -1;
    public Logger2 logger = null;

    public ListenerSupport(Logger2 aLogger) {
        listeners = new ArrayList();
        logger = aLogger;
    }

    public synchronized void addListener(LongArrayListener newListener) {
        // Compares with ==, not equals, so only the identical object counts as a duplicate.
        for (int i=0; i<listeners.size(); i++)
            if (listeners.get(i) == newListener)
                return;
        listeners.add(newListener);
        if (listeners.size() > maxListenerCount) {
            maxListenerCount = listeners.size();
            String msg = "New max listener count reached, class: " + this  +", size: " + maxListenerCount;
            if (logger != null) {
                logger.log(Level.INFO, msg);
            } else {
                System.out.println(msg + ", Log not defined");
            }
        }
    }

    /**
     * Removes the first reference match only; a listener not in the list is ignored.
     */
    public synchronized void removeListener(LongArrayListener listener) {
        for (int i=0; i<listeners.size(); i++)
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                break;

            }
    }

}
