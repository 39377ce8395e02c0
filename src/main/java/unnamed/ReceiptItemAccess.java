package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read-only view of receipt items by index. Data errors are rethrown as EReceiptOperationException
 * with the same message, and the index is passed through unchecked.
 */
class ReceiptItemAccess implements ItemSource3 {
	
	final ReceiptRefundEditor receiptEditor;
	
	ReceiptItemAccess(ReceiptRefundEditor receiptEditor) {
		
		this.receiptEditor = receiptEditor;
	}

	@Override
	public int getItemCount() {

		// This reads the item count of the source receipt, not of the inner editor.
		return this.receiptEditor.receipt.getItemCount();
	}


	@Override
	public INumber getQuantity(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getQuantity();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getPrice(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getPrice();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}
	

	@Override
	public String getName(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getName();
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getValue(int itemNumber) throws EReceiptOperationException {

		try {
			
			return this.receiptEditor.receipt.getItem(itemNumber).getValue();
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
	public INumber getValueAfterDiscount(int itemNumber) throws EReceiptOperationException {

		try {
			
			// The item is fetched twice, once for the value and once for the discount.
			INumber a = this.receiptEditor.receipt.getItem(itemNumber).getValue();
			INumber b = this.receiptEditor.receipt.getItem(itemNumber).getDiscount();
			
			// The discount is subtracted from the value. Example: value 50.00 with discount 5.00
			// gives 45.00.
			return a.add(b.negate());
		} catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public boolean isSelected(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).isSelected();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public String getCode(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getCode();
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
	public Product2 getProduct(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getProduct();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public INumber getTaxRate(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getTaxRate();
		}
		catch (EReceiptDataException e) {
			
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}

	@Override
	public NumericRule getRule(int itemNumber) throws EReceiptOperationException {

		try {
			return this.receiptEditor.receipt.getItem(itemNumber).getRule();
		}
		catch (EReceiptDataException e) {
			throw new EReceiptOperationException(e.getMessage(),e);
		}
	}
}
