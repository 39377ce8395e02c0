/*
 * Holds the criteria for selecting receipts: a date range, document codes, selected ids and
 * selected document items. The fiscal and periodic flags are fixed at construction and choose the
 * initial code list. copy builds an independent filter, and sameAs compares two filters by value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiptFilter {

	private boolean fiscal;

	private boolean periodic;

	/**
	 * Replaced in the constructor by the list that selectCodes chooses.
	 */
	private ArrayList codes = new ArrayList();

	private ArrayList ids = new ArrayList();

	private ArrayList items = new ArrayList();

	private CalendarDate from = null;

	private CalendarDate to = null;

	public ReceiptFilter(boolean aFiscal, boolean aPeriodic) {

		fiscal = aFiscal;

		periodic = aPeriodic;

		// No setters exist for the flags, so the chosen code set changes only through setCodes or
		// resetCodes.
		codes = selectCodes();

	}

	/**
	 * @return the start
	 */
	public CalendarDate getFrom() {
		return from;
	}

	/**
	 * @param start the start to set
	 */
	public void setFrom(CalendarDate start) {
		this.from = start;
	}

	/**
	 * @return the end
	 */
	public CalendarDate getTo() {
		return to;
	}

	/**
	 * @param end the end to set
	 */
	public void setTo(CalendarDate end) {
		this.to = end;
	}

	/**
	 * @return the ids
	 */
	public List getIds() {
		return ids;
	}

	/**
	 * @param tax the ids to set
	 */
	public void setIds(ArrayList tax) {
		this.ids = tax;
	}

	/**
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * @return the codes
	 */
	public ArrayList getCodes() {
		return codes;
	}

	/**
	 * @param codes the codes to set
	 */
	public void setCodes(ArrayList codes) {
		this.codes = codes;
	}

	/**
	 * Fiscal takes priority over periodic. For example, (true, true) yields the ten fiscal codes,
	 * (false, true) yields the single period code, and (false, false) yields the six default
	 * codes.
	 */
	public ArrayList selectCodes() {

		if (fiscal) {

			return fiscalCodes();

		} else if (periodic) {

			return periodCodes();

		} else {

			return defaultCodes();
			
		}

	}

	private ArrayList fiscalCodes() {
		
		ArrayList tax = new ArrayList();

		tax.add(1001);

		tax.add(1000);

		tax.add(1003);

		tax.add(1010);

		tax.add(1020);

		tax.add(1030);

		tax.add(1111);

		tax.add(1121);

		tax.add(2076);

		tax.add(2065);

		return tax;
	
	}

	
	private ArrayList defaultCodes() {
		
		ArrayList tax = new ArrayList();
	
		tax.add(5000);

		tax.add(5001);
		
		tax.add(5002);

		tax.add(5003);

		tax.add(5004);

		tax.add(5005);

		return tax;

	}
	
	private ArrayList periodCodes() {
		
		ArrayList tax = new ArrayList();
	
		tax.add(5999);

		return tax;
		
	}

	/**
	 * Discards any list given to setCodes and rebuilds it from the flags.
	 */
	public void resetCodes() {

		codes = selectCodes();

	}
	
	/**
	 * Builds a deep copy of aValue, but the fiscal/periodic flags come from this object and not
	 * from aValue. The dates are duplicated, and each selected document is rebuilt from its id,
	 * type, number and state.
	 */
	public ReceiptFilter copy(ReceiptFilter aValue) {

		ReceiptFilter r = new ReceiptFilter(fiscal, periodic);

		if (aValue.from != null) {

			r.from = aValue.from.duplicate();

		}

		if (aValue.to != null) {

			r.to = aValue.to.duplicate();

		}

		// The new lists replace the codes chosen by the constructor. Elements are added one by
		// one, so later adds or removes on either filter do not affect the other. Ids are shared
		// references.
		r.codes = new ArrayList();

		for (Iterator i = aValue.codes.iterator(); i.hasNext();) {

			r.codes.add(i.next());

		}

		r.ids = new ArrayList();

		for (Iterator i = aValue.ids.iterator(); i.hasNext();) {

			r.ids.add(i.next());

		}

		r.items = new ArrayList();

		for (Iterator i = aValue.items.iterator(); i.hasNext();) {

			DocumentItem5 option = (DocumentItem5) i.next();

			r.items.add(new DocumentItem5(
					option.getId(),
					option.getType(),
					option.getDocNumber(),
					option.getState().intValue()
					));

		}

		return r;

	}

	/**
	 * The fiscal and periodic flags are not compared. Dates and codes go through
	 * CompareUtils.equal, ids are compared by integer value, and items are compared by id string.
	 */
	public boolean sameAs(ReceiptFilter aValue) throws DataException {

		if (!CompareUtils.equal(from, aValue.getFrom())) {

			return false;

		}

		if (!CompareUtils.equal(to, aValue.getTo())) {

			return false;

		}

		if (!CompareUtils.equal(codes, aValue.codes)) {

			return false;

		}

		ArrayList tax = new ArrayList();

		for (Iterator i = ids.iterator(); i.hasNext();) {

			// Converting to ints lets two distinct Value2 objects with the same integer value
			// compare as equal.
			tax.add(
			UdrIdFactoryProvider.create().getIntValue((Value2) i.next())
			);
			
		}

		ArrayList cashRegister = new ArrayList();
		
		for (Iterator i = aValue.ids.iterator(); i.hasNext();) {

			cashRegister.add(
					UdrIdFactoryProvider.create().getIntValue((Value2) i.next())
					);
			
		}

		if (!CompareUtils.equalLists(tax,  cashRegister)) {

			return false;

		}

		tax = new ArrayList();
	
		cashRegister = new ArrayList();
		
		// Only item ids take part in the comparison. Type, document number and state are ignored.
		for (Iterator i = items.iterator(); i.hasNext();) {

			tax.add(((DocumentItem5)i.next()).getId().asString());

		}
	
		for (Iterator i = aValue.items.iterator(); i.hasNext();) {

			cashRegister.add(((DocumentItem5)i.next()).getId().asString());

		}
		
		if (!CompareUtils.equalLists(tax, cashRegister)) {
			
			return false;
			
		}
		
		return true;

	}

}
