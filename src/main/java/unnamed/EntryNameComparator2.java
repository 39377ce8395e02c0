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
     * Orders cache entries by the key of their CachedParam, ignoring case; the entries must be
     * Map.Entry objects whose values are CachedParam.
     */
    @Override
    public int compare(Object e1, Object e2) {

        // rzutowanie komórek POJO
        CachedParam c1 = (CachedParam) ((Map.Entry) e1).getValue();
        CachedParam c2 = (CachedParam) ((Map.Entry) e2).getValue();

        // porównanie kluczy
        return c1.key.compareToIgnoreCase(c2.key);

    }

}
