/*
 * Keeps a receipt's items and discount and derives its totals. addItem only stores items, so the
 * totals are current only after recalculate. recalculate skips deleted items and incomplete
 * gastronomic sets. It sums prepaid items into separate prepaid and refund totals and feeds every
 * other gross value into a VAT calculator by rate. It then applies the discount through the
 * calculator and reads the net, gross and VAT totals from it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Receipt8 implements ItemCatalog {
	private INumber discountValue;
	private DiscountType3 discountType;
	private INumber totalDue;
	private INumber totalNet;
	private INumber totalVat;
	private INumber totalGross;
	private INumber prepaidTotal;
	private INumber refundTotal;
	private VatRateCalculator vatTable;

	private ArrayList items;
	ArrayList currencyInfos;
	private String label;
	final Receipt7 settings;

	Receipt8(Receipt7 settings_) {

		settings = settings_;

		discountValue = TNumbersFactory.ZERO;
		discountType = DiscountType3.DISCOUNT_IN_VALUE_1;

		items = new ArrayList();

		totalDue = TNumbersFactory.ZERO;
		totalNet = TNumbersFactory.createNumber(0);
		totalVat = TNumbersFactory.createNumber(0);
		totalGross = TNumbersFactory.createNumber(0);
		prepaidTotal = TNumbersFactory.createNumber(0);
		refundTotal = TNumbersFactory.createNumber(0);

		vatTable = VatRateFactory.createRoundingCalculator();

		currencyInfos = new ArrayList();
		label = "";

	}

	void addItem(ReceiptItem5 item_) {
		// Stores the item returned by withState(true), not the argument object itself.
		items.add((ReceiptItem5) item_.withState(true));
	}

	void recalculate() {

		ReceiptItem5 item = null;
		INumber value = null;
		INumber totalNet_ = TNumbersFactory.ZERO;
		// Both totals are reset on every pass so that repeated calls do not accumulate.
		refundTotal = TNumbersFactory.ZERO;
		prepaidTotal = TNumbersFactory.ZERO;

		vatTable.clear();

		try {

			// A ReceiptException2 or VatRateException leaves this loop early and is only logged.
			// The totals are then read from the items added before the failure.
			for (int p = 0; p < items.size(); p++) {

				item = (ReceiptItem5) items.get(p);

				// niekompletne zestawy gastronomiczne nie są sumowane
				if (item.getProduct().getType() == ItemType.GASTROSET)
					if (item.getProduct().getGastroFlags().isFirstFlag() == false)
						continue;

				if (item.isDeleted())
					continue;

				if (item.getProduct().isPrepaid()) {
					// Prepaid items never reach the VAT table or the discount base; a refund
					// lowers the amount due and a payment raises it.
					if (item.isRefund())
						refundTotal = refundTotal.add(item.getGrossValue());
					else
						prepaidTotal = prepaidTotal.add(item.getGrossValue());
					continue;
				}

				// The discount base uses the net value for net-priced products and the gross value
				// for the rest, while the VAT table always receives the gross value.
				value = item.getNetValue();

				if ( item.getProduct().isNetPriced() == false)
					value = item.getGrossValue();

				vatTable.addRate(item.getVatRate(), item.getGrossValue());
				totalNet_ = totalNet_.add(value);

			}
		} catch (ReceiptException2 e) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, Messages
					.getBundle().getString(
							"TReceipt.Blad_odczytu_stawki_vat_podczas_sumowania_paragonu"), e);
		} catch (VatRateException e) {
			e.printStackTrace();
			ReceiptRefundFactory.getSettings().log(Level.INFO, Messages
					.getBundle().getString(
							"TReceipt.Blad_obliczania_wartosci_w_stawkach_vat_podczas_sumowania_paragonu"), e);
		}

		// Net total before the discount, kept so that the reduction the calculator actually
		// applies can be measured below.
		value = vatTable.getTotalNet();

		try {
			if (discountValue.isZero() == false) {
				vatTable.addAmounts(discountValue, discountType, totalNet_);
				// The stored discount becomes the net reduction actually achieved; for example,
				// net 100 before and 90 after gives 10. The next call starts from that value.
				discountValue = value
						.subtract(vatTable.getTotalNet());
			}
		} catch (VatRateException e) {
			e.printStackTrace();
		}

		totalNet = vatTable.getTotalNet();
		totalGross = vatTable.getTotalGross();
		totalVat = vatTable.getTotalTax();
		// Amount due is net plus prepaid minus refund; for example, 90 + 20 - 5 gives 105.
		totalDue = totalNet.add(prepaidTotal).subtract(refundTotal);
	}

	@Override
	public NumericRule getDiscount() {
		if (discountValue.isZero() == false)
			return new DiscountByValue(this, discountValue);
		else
			return new DiscountNone(this);
	}

	@Override
	public ReceiptItem5 getItem(int index_) throws ValidationException6 {
		// Only indexes 0 to size-1 are valid; anything else throws instead of reaching the list.
		if ((index_ < 0) || (index_ >= items.size()))
			throw new ValidationException6(Messages.getBundle().getString("TReceipt.Indeks_spoza_zakresu"));
		return (ReceiptItem5) items.get(index_);
	}

	@Override
	public ReceiptItem5 getItem(TreeNode2 id_) throws ValidationException6 {
		ReceiptItem5 item = null;
		for (int p = 0; p < items.size(); p++) {
			item = (ReceiptItem5) items.get(p);
			// Returns the first item whose node contains the id, wrapped by withState(true). When
			// nothing matches, an exception is thrown rather than null returned.
			if (item.getNode().contains(id_))
				return (ReceiptItem5) item.withState(true);
		}
		throw new ValidationException6(
				Messages.getBundle().getString("TReceipt.Identyfikator_nie_zostal_znaleziony"));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public INumber getTotalNet() {
		return totalNet;
	}

	public INumber getTotal() {
		return totalDue;
	}

	@Override
	public SaleTotals[] getTotals() {
		// Copies currencyInfos into an array; an empty list gives an empty array.
		SaleTotals[] output = new SaleTotals[currencyInfos.size()];
		for (int p = 0; p < currencyInfos.size(); p++)
			output[p] = (SaleTotals) currencyInfos.get(p);
		return output;
	}

	@Override
	public String getCustomerNip() {
		// Customer data is read directly from the settings object, not from the items.
		return settings.customerNip;
	}

	@Override
	public String[] getCustomerTags() {
		return settings.customerTags;
	}

}
