/*
 * A synchronized list of ErrorEntry objects, newest first, holding at most maxEntries entries. All
 * three methods lock the same instance.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Bufor ostatnich bledow.
 */
class ErrorLog {

    private ArrayList entries = new ArrayList();
    private int maxEntries = 20;

    /**
     * Zwraca zapamietane bledy, od najnowszego.
     */
    final synchronized ErrorEntry[] getEntries() {
        ErrorEntry[] result = new ErrorEntry[this.entries.size()];
        for (int i = 0; i < this.entries.size(); i++) result[i] = (ErrorEntry) this.entries.get(i);
        return result;
    }

    final synchronized void add(Throwable t) {

        // When the list is full, the oldest entry at the end is removed before the new one goes in
        // at index 0. For example, with 20 entries, adding one drops the entry at index 19.
        if (this.entries.size() >= this.maxEntries) this.entries.remove(this.entries.size() - 1);
        this.entries.add(0, new ErrorEntry(t));
    }

    final synchronized void clear() {
        this.entries.clear();
    }
}
