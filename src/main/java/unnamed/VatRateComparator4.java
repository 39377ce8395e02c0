package unnamed;

import java.util.Comparator;

/**
 * Orders VatSummary objects by rate, highest first. It throws ClassCastException for any other
 * type.
 */
class VatRateComparator4 implements Comparator
{

	final RefundPrintData owner;

	VatRateComparator4(RefundPrintData printData)
	{
		this.owner = printData;
	}

	// descending by VAT rate
	public int compareVatRates(final VatSummary vatsummary1, final VatSummary vatsummary2)
	{
		// The result is negated to reverse the rate's natural order.
		return -1 * vatsummary1.getTaxGroup().getRate().compareTo(vatsummary2.getTaxGroup().getRate());
	}

	@Override
	public int compare(Object first, Object second)
	{
		return this.compareVatRates((VatSummary) first, (VatSummary) second);
	}
}
