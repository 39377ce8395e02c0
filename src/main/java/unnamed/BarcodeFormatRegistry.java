/*
 * Holds FormatEntry records, each a format plus a flag, behind synchronized accessors, and lets
 * callers find an entry's position by format id. Listener registration is inherited and made
 * synchronized here. Refreshes are handed to an optional ExecutorService as RefreshTask4 jobs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

public class BarcodeFormatRegistry extends ListenerSupport {
    ArrayList entries = null;
    private ExecutorService executor = null;


    public BarcodeFormatRegistry(
            Logger2 log, ExecutorService exec) {
        super(log);
        entries = new ArrayList();
        executor = exec;
    }


    @Override
    public synchronized void addListener(LongArrayListener listener) {
        super.addListener(listener);
    }


    public synchronized BarcodeFormat getFormat(int index) {
        // Hands out copy(true) of the stored format instead of the reference kept in the entry; an
        // out-of-range index throws IndexOutOfBoundsException from the list.
        return ((FormatEntry)entries.get(index)).format.copy(true);
    }


    public synchronized boolean isFlagged(int index) {
        return ((FormatEntry)entries.get(index)).flagged;
    }


    public synchronized void setFlagged(int index, boolean flagged) {
        ((FormatEntry)entries.get(index)).flagged = flagged;
    }


    /**
     * Linear scan that returns the first entry whose id compares equal, or -1 if none does. A
     * DataException from compareTo is logged at INFO and also yields -1. Unlike the public
     * accessors, this method is not synchronized.
     */
    int indexOfFormat(BarcodeFormat format) {
        try {
            for (int i = 0; i < entries.size(); ++i) {
                if (((FormatEntry)entries.get(i)).format.getId().
                        compareTo(format.getId()) == 0) {
                    return i;
                }
            }
        } catch (DataException e) {
            logger.log(Level.INFO,
                    "Nieoczekiwana niezgodno\u015b\u0107 typu DbId, podczas \u0142adowania formatu kart dla klienta",
                    e);
            return -1;
        }
        return -1;
    }


    /**
     * Same scan as indexOfFormat, but against a bare id value.
     */
    int indexOfKey(Value2 key) {
        try {
            for (int i = 0; i < entries.size(); ++i) {
                if (((FormatEntry)entries.get(i)).format.getId().compareTo(key) == 0) {
                    return i;
                }
            }
        } catch (DataException e) {
            logger.log(Level.INFO,
                    "Nieoczekiwana niezgodno\u015b\u0107 typu DbId, podczas \u0142adowania formatu kart dla klienta",
                    e);
            return -1;
        }
        return -1;
    }


    public synchronized int getSize() {
        return entries.size();
    }


    public void submitRefresh(RefreshableView refreshable) {
        try {
            // With no executor the refresh is skipped. A RuntimeException from submit, such as
            // RejectedExecutionException from a shut-down executor, is ignored.
            if (executor != null) {
                executor.submit(new RefreshTask4(this, refreshable));
            }
        } catch (RuntimeException e) {
        }
    }


}
