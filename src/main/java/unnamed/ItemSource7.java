/*
 * Supplies an item iterator; TariffSelector reads Tariff elements from it.
 */
package unnamed;

import java.util.Iterator;

public interface ItemSource7 {
    Iterator items();
}
