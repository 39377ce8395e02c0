/*
 * Holds one mutable list of order items kept together as a group.
 */
package unnamed;

import java.util.ArrayList;

class ItemGroup {

    final ArrayList<OrderItem> items = new ArrayList<OrderItem>();
}
