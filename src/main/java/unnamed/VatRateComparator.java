/*
 * Sorts VAT summaries from highest to lowest rate by negating the rates' natural comparison.
 */
package unnamed;

import java.util.Comparator;

class VatRateComparator implements Comparator {
	final TemplateFieldProvider owner;

	VatRateComparator( final TemplateFieldProvider _parent)
	{
		this.owner = _parent;
	}
	
    // descending order of VAT rates
    public int compareVatRates(VatRateAmounts o1, VatRateAmounts o2)
    {
    	// For example, rates 23 and 8 compare positive, and the negated result puts 23 first.
    	return -1*o1.getRate().getRate().compareTo(o2.getRate().getRate());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
    	return compareVatRates((VatRateAmounts)o1,(VatRateAmounts)o2);
    }
}
