/*
 * Turns a sale line into an ADD adjustment: the line's quantity becomes the rate, its total
 * becomes the value and its product name becomes the label.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptRefundItem implements ReceiptAdjustment {

	private final String name;
	private final String description;
	private final INumber amount;
	private final INumber rest;
	private final boolean returnable;
	private final AdjustmentType addMode;
	private final boolean flag;

	ReceiptRefundItem(SaleLine item) {
		amount = item.getQuantity();
		rest = item.getTotal();
		returnable = item.isReturn();
		addMode = AdjustmentType.ADD;
		flag = false;

		String n = "";
		String d = "";
		// Any failure while reading the product, including a missing product, leaves both texts
		// empty rather than failing construction. If only the department lookup fails, the name
		// already read is kept.
		try {
			Product2 p = item.getProvider().getProduct();
			if (p == null)
				throw new Exception();
			n = p.getName();
			d = p.getDepartment().getName();
		} catch (Exception e) {
		}

		name = n;
		description = d;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public INumber getValue() {
		return rest;
	}

	@Override
	public INumber getRate() {
		return amount;
	}

	@Override
	public AdjustmentType getType() {
		return addMode;
	}

}
