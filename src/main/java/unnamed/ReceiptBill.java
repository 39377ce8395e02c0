/*
 * Maps one payment detail onto the receipt-line interface, fixing every value at construction. The
 * amount is returned as gross, the fee as tax and the remainder as net. The terminal id, title, id
 * and payee become the comment, name, unit and code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptBill implements ReceiptLine3 {

	private final INumber amount;
	private final INumber paid;
	private final INumber rest;
	private final String number;
	private final String title;
	private final String description;
	private final String barcode;
	private final Integer typeCode;

	ReceiptBill(ReceiptBillProvider owner, PaymentDetail pDetail) {
		amount = TNumbersFactory.createNumber(pDetail.getAmount());
		paid = TNumbersFactory.createNumber(pDetail.getFee());
		// rest is total minus amount minus fee; for example, a total of 105 with amount 100 and
		// fee 2 gives 3.
		rest = TNumbersFactory.createNumber(pDetail.getTotal().subtract(amount).subtract(paid));
		number = new String(pDetail.getTerminalId());
		title = new String(pDetail.getTitle());
		description = new String(pDetail.getId());
		barcode = new String(pDetail.getPayee());

		// The four bill kinds map to index 0 through 3, and any other kind leaves the index null.
		switch (pDetail.getBillType()) {
		case BILL:
			typeCode = 0;
			break;
		case BANK_ACCOUNT_NUMBER:
			typeCode = 1;
			break;
		case ENERGY:
			typeCode = 2;
			break;
		case PAYSAFECARD:
			typeCode = 3;
			break;
		default:
			typeCode = null;
		}
	}

	@Override
	public String getComment() {
		return number;
	}

	@Override
	public INumber getGross() {
		return amount;
	}

	@Override
	public INumber getTax() {
		return paid;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public String getUnit() {
		return description;
	}

	@Override
	public INumber getNet() {
		return rest;
	}

	@Override
	public boolean isVoid() {
		return true;
	}

	@Override
	public Integer getIndex() {
		return typeCode;
	}

	@Override
	public String getCode() {
		return barcode;
	}

}
