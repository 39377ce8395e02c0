/*
 * Holds one totals entry of a sale receipt: a name, five numbers read from SaleTotals and its
 * entry lines. The getters return new number objects, but getItems returns the stored array
 * itself. copy builds a new summary through the BigDecimal constructor, copying each line.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatGroupSummary implements ProductInfo3
{
	// Zwraca wlasnosci zgrupowanego produktu
	@Override
	public String getName()
	{
		return new String(name);
	}

	// Zwraca ilosc produktow
	@Override
	public INumber getQuantity()
	{
		// netValue holds the value read from SaleTotals.getRate.
		return TNumbersFactory.createNumber(netValue);
	}

	// Zwraca wartosc produktow
	@Override
	public INumber getPrice()
	{
		// Returns the change given back in this currency (base currency).
		return TNumbersFactory.createNumber(vatValue);
	}

	// Zwraca liste elementow
	@Override
	public ProductSetItem[] getItems()
	{
		return lines;
	}

	// Tworzy nowa kopie obiektu
	VatGroupSummary copy()
	{
		TaxSummaryEntry[] lines = new TaxSummaryEntry[this.lines.length];
		for (int i = 0; i < this.lines.length; i++) lines[i] = this.lines[i].copy();
		// The copy keeps the same owner, and the constructor rebuilds each number from its
		// BigDecimal with createNumber.
		return new VatGroupSummary(owner, name, netValue.asBigDecimal(), discount.asBigDecimal(), total
				.asBigDecimal(), vatValue.asBigDecimal(), quantity.asBigDecimal(), lines);
	}

	// ------------------------------------------------------------------------
	// Sekcja prywatna
	// ------------------------------------------------------------------------

	private String name = "";
	private INumber netValue = null;
	private INumber discount = null;
	private INumber total = null;
	private INumber vatValue = null;
	private INumber quantity = null;
	private TaxSummaryEntry[] lines = null;

	/**
	 * Fields are filled from SaleTotals as follows: the rate goes to netValue, the total in
	 * currency to discount, the total to total, the change to vatValue and the change in currency
	 * to quantity.
	 */
	VatGroupSummary(final SaleReceipt AOwner, final SaleTotals ATotals, final TaxSummaryEntry[] ALines)
	{
		owner = AOwner;
		name = ATotals.getCurrency().getName();
		netValue = ATotals.getRate();
		discount = ATotals.getTotalInCurrency();
		total = ATotals.getTotal();
		vatValue = ATotals.getChange();
		quantity = ATotals.getChangeInCurrency();
		lines = ALines;
	}

	VatGroupSummary(final SaleReceipt AOwner, final String AName, final BigDecimal ANet, final BigDecimal ADiscount, final BigDecimal ATotal, final BigDecimal AVat, final BigDecimal AQuantity, final TaxSummaryEntry[] ALines)
	{
		owner = AOwner;
		name = new String(AName);
		netValue = TNumbersFactory.createNumber(ANet);
		discount = TNumbersFactory.createNumber(ADiscount);
		total = TNumbersFactory.createNumber(ATotal);
		vatValue = TNumbersFactory.createNumber(AVat);
		quantity = TNumbersFactory.createNumber(AQuantity);
		lines = ALines;
	}

	final SaleReceipt owner;
}
