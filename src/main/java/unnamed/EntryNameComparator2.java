package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * comparator porównujący kolejne wpisy /- dane komórek POJO
 */
class EntryNameComparator2 implements Comparator {

    final StoreLoadTask owner;

    EntryNameComparator2(StoreLoadTask owner) {

        this.owner = owner;

    }

    /**
     * Orders cache entries by the key of their CacheEntry, ignoring case; the entries must be
     * Map.Entry objects whose values are CacheEntry.
     */
    @Override
    public int compare(Object e1, Object e2) {

        // rzutowanie komórek POJO
        CacheEntry c1 = (CacheEntry) ((Map.Entry) e1).getValue();
        CacheEntry c2 = (CacheEntry) ((Map.Entry) e2).getValue();

        // porównanie kluczy
        return c1.key.compareToIgnoreCase(c2.key);

    }

}
