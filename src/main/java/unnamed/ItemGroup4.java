/*
 * Holds one closed discount group: keys are the items counted toward the group's threshold, items
 * are the slices that later receive the discount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ItemGroup4
{
    private List<DiscountItem3> keys = new ArrayList<>();

    List<DiscountItem3> items = new ArrayList<>();

    private List<DiscountItem3> reserved = new ArrayList<>();

    public ItemGroup4( List<DiscountItem3> keys, List<DiscountItem3> items )
    {
        this.keys = keys;
        this.items = items;
    }

}
