/*
 * Turns the record store's options into a lookup from option value to label. The map is filled
 * once, in the constructor. getNames lists the values, and transform returns the label for a
 * value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.logging.Level;

class AssortmentLookup extends AbstractLabeledItem
{
    /**
     * Insertion order is kept, so getNames returns names in option order. A repeated value keeps
     * its first position but takes the last label.
     */
    private LinkedHashMap assortments = new LinkedHashMap();
    final PriceLabelFactory owner;

    AssortmentLookup(PriceLabelFactory owner, RecordStore records)
    {
        super();
        this.owner = owner;
        ReportContext options = records.getOptions();

        for (int i = 0; i < options.getCount(); i++)
        {
            try
            {
                // keeps the catch clause below valid
                if (false) {
                    throw (CodeGroupException) null;
                }
                // The key is the option value's string form, so options with different value types
                // but equal text share one entry.
                String str = options.getValue(i).toString();
                this.assortments.put(str, options.getLabel(i));
            }
            catch (CodeGroupException e) {
                owner.logger.log(Level.SEVERE, "Przygotowanie asortymentów do importu na inwentaryzator", e);
            }
        }
    }

    @Override
    public String[] getNames()
    {
        return (String[])this.assortments.keySet().toArray(new String[this.assortments.keySet().size()]);
    }

    @Override
    public String transform(String name)
    {
        // A name that is not among the options yields null.
        return (String)this.assortments.get(name);
    }
}
