/*
 * Keeps an ordered list of DiscountItem entries as an ItemGroup2. It can copy the list entry by
 * entry, sum the amounts and take a text key from the first entry that has text.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemList3
    implements ItemGroup2
{
    /**
     * Raw list that must hold only DiscountItem objects, because copy, getTotal and getKey all
     * cast to that type.
     */
    private ArrayList items;

    ItemList3()
    {
        this.items = new ArrayList();
    }

    @Override
    public void addItem(DiscountItem item)
    {
        this.items.add(item);
    }

    @Override
    public ArrayList getEntries()
    {
        // Returns the live list, not a copy, so a caller's changes show up in this group.
        return this.items;
    }

    @Override
    public void clear()
    {
        // Replaces the list instead of emptying it, so a list obtained earlier from getEntries
        // keeps its old entries.
        this.items = new ArrayList();
    }

    @Override
    public ItemGroup2 copy()
    {
        ItemList3 result = new ItemList3();

        for (int i = 0; i < this.items.size(); i++)
        {
            DiscountItem item = ((DiscountItem)this.items.get(i)).copy();

            result.items.add(item);
        }

        return result;
    }

    @Override
    public INumber getTotal(boolean valuesOnly)
    {
        INumber total = TNumbersFactory.ZERO;
        for (int i = 0; i < this.items.size(); i++)
        {
            DiscountItem item = (DiscountItem)this.items.get(i);
            // With valuesOnly set, only VALUE and MARKUP_VALUE entries count. For example, amounts
            // 5 (VALUE) and 10 (another type) give 5, or 15 when valuesOnly is false.
            if ((!valuesOnly) || (item.getDescriptor().getType() == DiscountMode.VALUE) || (item.getDescriptor().getType() == DiscountMode.MARKUP_VALUE))
                total = total.add(item.getAmount());
        }
        return total;
    }

    @Override
    public String getKey()
    {
        for (int i = 0; i < this.items.size(); i++)
        {
            String str = ((DiscountItem)this.items.get(i)).getText();
            // Entries with empty text are skipped, and an empty list or all-empty texts give "".
            if (str.length() > 0)
                return str;
        }
        return "";
    }
}
