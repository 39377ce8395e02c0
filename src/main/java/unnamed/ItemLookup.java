/*
 * Iterates over all items, or only over those matching a Value2 filter.
 */
package unnamed;

import java.util.Iterator;

public interface ItemLookup {

    Iterator iterator();

    Iterator iteratorFor(Value2 filter);
}
