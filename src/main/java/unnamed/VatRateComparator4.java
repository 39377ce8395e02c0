/*
 * Orders VAT summaries by rate from highest to lowest by negating the rates' compareTo.
 */
package unnamed;

import java.util.Comparator;

class VatRateComparator4 implements Comparator
{

	final RefundPrintData owner;

	VatRateComparator4(RefundPrintData printData)
	{
		this.owner = printData;
	}

	// descending by VAT rate
	public int compareVatRates(final VatRateAmounts vatsummary1, final VatRateAmounts vatsummary2)
	{
		return -1 * vatsummary1.getRate().compareTo(vatsummary2.getRate());
	}

	@Override
	public int compare(Object first, Object second)
	{
		// The casts mean an element that is not a VatRateAmounts throws ClassCastException.
		return this.compareVatRates((VatRateAmounts) first, (VatRateAmounts) second);
	}
}
