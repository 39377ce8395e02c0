/*
 * Presents the lines of the receipt being refunded as an ItemSource3 addressed by item number.
 * Each getter reads one property of receiptEditor.receipt.getItem(itemNumber) at call time. Any
 * EReceiptDataException is rethrown as EReceiptOperationException with the same message and cause.
 * Net value and refundable quantity are computed from other item values, not read directly.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptItemAccess implements ItemSource3 {
	
	/**
	 * The editor is shared, not copied, and nothing is cached here. Every call reads the editor's
	 * current receipt, so results follow changes made to it during the session.
	 */
	final ReceiptRefundEditor receiptEditor;
	
	ReceiptItemAccess(ReceiptRefundEditor receiptEditor) {
		
		this.receiptEditor = receiptEditor;
	}

	@Override
	public int getCount() {

		// Read on each call, so the count reflects lines added or removed since the previous call.
		return this.receiptEditor.receipt.getItemCount();
	}


	@Override
	public INumber getQuantity(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getQuantity();
		} catch (EReceiptDataException e) {
			
			// Rewrapping lets ItemSource3 callers handle a single exception type, and the original
			// stays attached as the cause. Each getter below repeats the same pattern.
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getUnitPrice(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getPrice();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}
	

	@Override
	public String getText(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getName();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getGrossValue(int itemNumber) throws EReceiptOperationException {

		try {
			
			return this.receiptEditor.receipt.getItem(itemNumber).getLineValue();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getDiscount(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getDiscount();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}


	@Override
	public INumber getNetValue(int itemNumber) throws EReceiptOperationException {

		try {
			
			// The item is looked up twice, and the discount is subtracted from the line value. For
			// example, a line value of 100 with a discount of 15 gives 100 + (-15) = 85, so a
			// negative discount raises the result.
			INumber a = this.receiptEditor.receipt.getItem(itemNumber).getLineValue();
			INumber b = this.receiptEditor.receipt.getItem(itemNumber).getDiscount();
			
			return a.add(b.negate());
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public boolean hasReturns(int itemNumber) throws EReceiptOperationException {

		try {
			// The answer is the item's isForbidden flag, not a count of earlier returns;
			// getRefundedQuantity gives that amount.
			return this.receiptEditor.receipt.getItem(itemNumber).isForbidden();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public String getCode(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getBarcode();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public UnitName getUnit(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getUnit();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getRefundedQuantity(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getAlreadyRefundedQuantity();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	/**
	 * No try block is needed because both calls already throw EReceiptOperationException. For
	 * example, 5 sold with 2 already refunded gives 3. The result is not clamped, so it can be
	 * zero or negative.
	 */
	@Override
	public INumber getRefundableQuantity(int itemNumber) throws EReceiptOperationException {

		// Sold quantity less what earlier refunds already took (AlreadyRefundedQuantity).
		return getQuantity(itemNumber).subtract(getRefundedQuantity(itemNumber));
	}

	@Override
	public Product2 getProduct(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getProduct();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getBaseAmount(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getBaseAmount();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public NumericRule getRule(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getNumericRule();
		}
		catch (EReceiptDataException e) {
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}
}
