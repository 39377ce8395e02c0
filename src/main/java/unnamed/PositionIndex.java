/*
 * Groups discount items by name into ItemCollection entries and answers lookups by receipt
 * position across those groups. The constructor builds the groups once; getCount adds the fixed
 * items to the base line count, the find methods return the first non-null answer from any group,
 * and the sorted views order groups by average price and copied items by price. getItemsFor hands
 * a quantity request to the named group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public class PositionIndex {

    /**
     * Keyed by item name; public and returned as-is by getGroups, so callers share and can change
     * this same map.
     */
    public HashMap groups = new HashMap();
    private VdprMode owner = null;
    private int baseCount;
//---------------------------------------------------------------------------------------------    

    public PositionIndex(VdprMode owner, ArrayList items, int baseCount) {
        this.owner = owner;
        this.baseCount = baseCount;
        //-- podziel ofertę na grupy
        for (DiscountItem3 item : (ArrayList<DiscountItem3>)items) {
            ItemCollection i = null;
            // Items of the same name share one collection in input order; for an existing key put
            // stores the same collection again.
            if (groups.containsKey(item.name)) {
                i = (ItemCollection) groups.get(item.name);
            } else {
                i = new ItemCollection();
            }
            i.items.add(item);
            groups.put(item.name, i);
        }
    }
//---------------------------------------------------------------------------------------------    

    public VdprMode getOwner() {
        return owner;
    }
//---------------------------------------------------------------------------------------------    

    public int getCount() {
        // Example: a base count of 10 with two fixed items in the groups gives 12.
        int count = 0;
        for (Iterator it = groups.values().iterator(); it.hasNext(); ) {
            ItemCollection gr = (ItemCollection) it.next();
            for (DiscountItem3 item : (ArrayList<DiscountItem3>)gr.getItems()) {
                if (item.fixed) {
                    count = count + 1;
                }
            }
        }
        return baseCount + count;
    }
//---------------------------------------------------------------------------------------------

    public DiscountItem3 findItem(int position) {
        // Groups are visited in HashMap order, which is unspecified, so if two groups know the
        // same position either answer may come back; null means no group knows it.
        for (ItemCollection i : (Collection<ItemCollection>) groups.values()) {
            DiscountItem3 o = i.findItem(position);
            if (o != null) {
                return o;
            }
        }
        return null;
    }
//---------------------------------------------------------------------------------------------

    public String findName(int position) {
        for (ItemCollection i : (Collection<ItemCollection>) groups.values()) {
            String name = i.getName(position);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
//---------------------------------------------------------------------------------------------

    public INumber findAmount(int position) {
        for (ItemCollection i : (Collection<ItemCollection>) groups.values()) {
            // Returns the quantity the group reports for the position.
            INumber q = i.getQuantity(position);
            if (q != null) {
                return q;
            }
        }
        return null;
    }
//---------------------------------------------------------------------------------------------

    public INumber findBalance(int position) {
        for (ItemCollection i : (Collection<ItemCollection>) groups.values()) {
            // Returns the price the group reports for the position.
            INumber p = i.getPrice(position);
            if (p != null) {
                return p;
            }
        }
        return null;
    }
//---------------------------------------------------------------------------------------------


    public UUID findUuid(int position) {
        for (ItemCollection i : (Collection<ItemCollection>) groups.values()) {
            UUID p = i.getUuid(position);
            if (p != null) {
                return p;
            }
        }
        return null;
    }
//---------------------------------------------------------------------------------------------

    public HashMap getGroups() {
        return groups;
    }
//---------------------------------------------------------------------------------------------    

    public ArrayList sortedGroups() {
        ArrayList list = new ArrayList();
        for (ItemCollection i : (Collection<ItemCollection>) groups.values()) {
            list.add(i);
        }
        // Ascending by average price, so a group averaging 3 comes before one averaging 8.
        Collections.sort(list, new GroupComparator(this));
        return list;
    }
//---------------------------------------------------------------------------------------------    

    public List sortedItems() {
        List items = new ArrayList();
        for (Iterator it = groups.values().iterator(); it.hasNext(); ) {
            ItemCollection cog = (ItemCollection) it.next();
            for (DiscountItem3 item : (ArrayList<DiscountItem3>)cog.getItems()) {
                // Each item goes through copy() before sorting, and the list is ordered ascending
                // by price.
                items.add(item.copy());
            }
        }
        Collections.sort(items, new ItemComparator3(this));
        return items;
    }
//---------------------------------------------------------------------------------------------    

    public ArrayList getItemsFor(String name, INumber amount) {
        // A name without a group makes get return null, so this throws NullPointerException.
        return ((ItemCollection)groups.get(name)).takeRemaining(amount);
    }
//---------------------------------------------------------------------------------------------

}
