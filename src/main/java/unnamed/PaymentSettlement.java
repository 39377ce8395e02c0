/*
 * Holds, for one Currency4 key, two figures read from a record, a list of SaleItem5 entries built
 * from its PaymentForms rows, and paidTotal, the sum of those entries' getTare values. Two
 * constructors load from a record, one also applying per-form CCPaymentTable corrections; the
 * third builds an empty part that merge and copy fill. Entries match by tax group name in
 * hasPaymentFor and findItem, but by tax group data string in merge.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentSettlement implements SalePart {
	private Currency4 currency;
	private INumber total = TNumbersFactory.createNumber(0);
	private INumber paidTotal = TNumbersFactory.createNumber(0);
	private INumber cashOnDayOpen = TNumbersFactory.createNumber(0);
	/**
	 * Read back as SaleItem5, so every element must be one; each constructor replaces the null
	 * with a new list.
	 */
	private ArrayList payments = null;

	/**
	 * ShiftException, MessageException and DataException are rethrown as ShiftLoadException with
	 * only their message; ServiceException6 is not caught.
	 */
	PaymentSettlement(FieldAccessor rzec, LineItemRegistry tabpos, ReceiptEditor4 rozchce) throws ShiftLoadException, ServiceException6, MessageException, ShiftException {
		payments = new ArrayList();
		try {
			this.currency = tabpos.findLineItem(rzec.getValue("CurrencyId"));

			this.total = TNumbersFactory.createNumber(rzec.getDecimal("Total"));
			this.cashOnDayOpen = TNumbersFactory.createNumber(rzec.getDecimal("CashOnDayOpen"));

			// A later row with the same paymentformid overwrites an earlier one.
			HashMap<String, BigDecimal> cchashmap = new HashMap<>();
			if (rzec.hasField("CCPaymentTable") && rzec.getList("CCPaymentTable").size() > 0) {
				ValueList3 cctabl = rzec.getList("CCPaymentTable");
				for (int i = 0; i < cctabl.size(); i++) {
					FieldAccessor ccrzec = (FieldAccessor) cctabl.getItem(i);
					Value2 ccformid = ccrzec.getValue("paymentformid");
					cchashmap.put(ccformid.toString(), ccrzec.getDecimal("totalcashier"));
				}
			}

			ValueList3 payms = rzec.getList("PaymentForms");
			for (int i = 0; i < payms.size(); i++) {
				FieldAccessor prec = (FieldAccessor) payms.getItem(i);
				Value2 formpayid = prec.getValue("PaymentFormId");
				PaymentForm3 formpay = rozchce.findItem(formpayid);
				ShiftTotals artpos = new ShiftTotals(prec, formpay);

				// Ids compare as Value2.toString(): a CCPaymentTable row for form A with
				// totalcashier 10 gives entry A a correction of 10, while forms without a row get
				// none.
				if (cchashmap.containsKey(formpayid.toString()))
					artpos.setCorrection(TNumbersFactory.createNumber(cchashmap.get(formpayid.toString())));

				payments.add(artpos);
			}

			this.paidTotal = sumPayments();
		} catch (ShiftException t) {
			throw new ShiftLoadException(t.getMessage());
		} catch (MessageException eex) {
			throw new ShiftLoadException(eex.getMessage());
		} catch (DataException w) {
			throw new ShiftLoadException(w.getMessage());
		}
	}

	/**
	 * Same load without CCPaymentTable corrections; only ShiftException and DataException are
	 * wrapped.
	 */
	PaymentSettlement(FieldAccessor rzec, DocumentService5 dane) throws ShiftLoadException, ServiceException6 {
		payments = new ArrayList();
		try {
			this.currency = dane.getCurrency(rzec.getValue("CurrencyId"));

			this.total = TNumbersFactory.createNumber(rzec.getDecimal("Total"));
			this.cashOnDayOpen = TNumbersFactory.createNumber(rzec.getDecimal("CashOnDayOpen"));

			ValueList3 payms = rzec.getList("PaymentForms");
			for (int i = 0; i < payms.size(); i++) {
				FieldAccessor prec = (FieldAccessor) payms.getItem(i);
				PaymentForm3 formpay = dane.getPaymentForm(prec.getValue("PaymentFormId"));
				ShiftTotals artpos = new ShiftTotals(prec, formpay);
				payments.add(artpos);
			}

			this.paidTotal = sumPayments();
		} catch (ShiftException t) {
			throw new ShiftLoadException(t.getMessage());
		} catch (DataException w) {
			throw new ShiftLoadException(w.getMessage());
		}
	}

	/**
	 * Starts at zero and adds each getTare: tares 5 and 7.5 give 12.5, and an empty list gives 0.
	 */
	private INumber sumPayments() {
		INumber res = TNumbersFactory.createNumber(0);
		if (payments != null) {
			for (SaleItem5 sp: (ArrayList<SaleItem5>) payments) {
				res = res.add(sp.getTare());
			}
		}
		return res;
	}

	PaymentSettlement(Currency4 charg) {
		this.currency = charg;
		this.payments = new ArrayList();
	}

	public Currency4 getPartKey() {
		return currency;
	}

	public SaleItem5 getItem(int i) {
		return (SaleItem5) payments.get(i);
	}

	public boolean hasPaymentFor(PaymentForm3 frm) {
		if (payments == null)
			return false;
		for (SaleItem5 r: (ArrayList<SaleItem5>) payments) {
			if (r.getTaxGroup().getName().equals(frm.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Matches entries by the tax group value, the same way merge's first loop matches them.
	 */
	private boolean hasPaymentWithValue(SaleItem5 item) {
		// Scans this part's own entries, not the merge result, so merge's second loop tests ppart
		// against the original left side.
		for (int i = 0; i < payments.size(); i++) {
			if (((SaleItem5) payments.get(i)).getTaxGroup().getData().toString().equals(item
					.getTaxGroup().getData().toString()))
				return true;
		}
		return false;
	}

	public SaleItem5 findItem(PaymentForm3 frm) {
		for (int i=0; i < payments.size(); i++) {
			if (((SaleItem5)payments.get(i)).getTaxGroup().getName().equals(frm.getName()))
				return (SaleItem5)payments.get(i);
		}
		return null;
	}


	public int getIndex() {
		return payments.size();
	}

	/**
	 * getQuantity returns total, getTotal returns cashOnDayOpen and getUnitPrice returns
	 * paidTotal; merge reads ppart through this same mapping.
	 */
	public INumber getQuantity() {
		return total;
	}

	public INumber getTotal() {
		return cashOnDayOpen;
	}

	/**
	 * Returns a new part and leaves both inputs unchanged. Each of this part's entries is merged
	 * with the first entry in ppart that has the same value, or copied if there is none. Any ppart
	 * entry whose value is absent from this part is then copied in.
	 */
	public SalePart merge(SalePart ppart) {
		// The key is copied from ppart, not from this part.
		PaymentSettlement result = new PaymentSettlement(ppart.getPartKey().copy(true));
		result.total = total.add(ppart.getQuantity());
		result.cashOnDayOpen = cashOnDayOpen.add(ppart.getTotal());
		// Sums both sides' paidTotal rather than re-adding the merged entries' tares.
		result.paidTotal = paidTotal.add(ppart.getUnitPrice());

		// Example: this holds X and Y while ppart holds Y and Z; this loop adds X copied and Y
		// merged with ppart's Y, then the next loop adds Z copied, giving X, Y, Z.
		for (int i = 0; i < payments.size(); i++) {
			boolean found = false;
			for (int j = 0; j < ppart.getIndex(); j++) {
				if (((SaleItem5) payments.get(i)).getTaxGroup().getData().toString().equals(ppart.getItem(j)
						.getTaxGroup().getData().toString())) {
					result.payments.add(((SaleItem5) payments.get(i)).merge(ppart.getItem(j)));
					found = true;
					break;
				}
			}

			if (!found)
				result.payments.add(((SaleItem5) payments.get(i)).copy());
		}

		// A second ppart entry sharing a key with this part is neither merged above nor copied
		// here.
		for (int j = 0; j < ppart.getIndex(); j++) {
			if (!hasPaymentWithValue(ppart.getItem(j)))
				result.payments.add(ppart.getItem(j).copy());
		}

		return result;
	}

	/**
	 * Builds a separate part, rebuilding each number through TNumbersFactory and each entry
	 * through its copy().
	 */
	public SalePart copy() {
		PaymentSettlement result = new PaymentSettlement(currency.copy(true));
		result.total = TNumbersFactory.createNumber(this.total);
		result.cashOnDayOpen = TNumbersFactory.createNumber(this.cashOnDayOpen);
		result.paidTotal = TNumbersFactory.createNumber(this.paidTotal);
		for (SaleItem5 l: (ArrayList<SaleItem5>) payments)
			result.payments.add(l.copy());

		return result;
	}

	public INumber getUnitPrice() {
		return paidTotal;
	}
}
