/*
 * Orders File objects by last-modified time, oldest first, through the raw Comparator interface.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

    final PcPos3Exchange owner;

    FileModifiedComparator(PcPos3Exchange owner) {
        this.owner = owner;
    }

    /**
     * Compares the long times directly instead of subtracting them, so the result is always -1, 0
     * or 1; equal times give 0.
     */
    public int compareModified(File f1, File f2) {

        if (f1.lastModified() < f2.lastModified()) {
            return -1;
        }
        if (f1.lastModified() > f2.lastModified()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object t, Object f) {

        // Any element that is not a File throws ClassCastException here.
        File f1 = (File) t;
        File f2 = (File) f;
        return compareModified(f1, f2);
    }
}
