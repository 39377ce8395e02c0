/*
 * Wraps an iterator of CardData records. Removing a record moves its file, named by getNumber,
 * from the store's to-send directory to its sent directory, and then removes it from the
 * underlying iterator. remove acts on the record returned by the latest next or nextFile call.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.logging.Level;

class FileMovingIterator implements Iterator {

    private final Iterator source;
    private CardData current;
    final OfflineStore store;

    FileMovingIterator(OfflineStore store, Iterator source) {
        this.store = store;
        this.current = null;
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    public CardData nextFile() {
        current = (CardData) source.next();
        return current;
    }

    @Override
    public void remove() {
        // If nothing has been fetched yet, current is null, so no file is moved and only the
        // source iterator's remove runs.
        if (current != null) {
            File source = new File(store.toSendDir, current.getNumber());
            File dest = new File(store.sentDir, current.getNumber());
            // Any older copy in the sent directory is deleted first, because File.renameTo onto an
            // existing target is platform-dependent.
            if (dest.exists()) {
                dest.delete();
            }
            // A failed move is only logged. The record is still removed from the source below.
            if (!source.renameTo(dest)) {
                store.logger.log(Level.SEVERE, "Nie można przesunąć " + source.getAbsolutePath() + " do " + dest.getAbsolutePath());
            }
        }
        source.remove();
    }

    @Override
    public Object next() {
        return nextFile();
    }
}
