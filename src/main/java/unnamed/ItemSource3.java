/*
 * Gives read access, by index, to the lines of a source document. getCount tells how many lines
 * there are, and each other getter returns one property of the line at an index, such as its text,
 * code, product, rule, unit, quantities, amounts, prices or discount. All of those indexed getters
 * may throw EReceiptOperationException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemSource3 {

	public int getCount();
	public String getText(int index) throws EReceiptOperationException;
	public String getCode(int index) throws EReceiptOperationException;
	public boolean hasReturns(int index) throws EReceiptOperationException;
	public Product2 getProduct(int index) throws EReceiptOperationException;
	public NumericRule getRule(int index) throws EReceiptOperationException;
	public INumber getQuantity(int index) throws EReceiptOperationException;
	public INumber getBaseAmount(int index) throws EReceiptOperationException;
	public INumber getNetValue(int index) throws EReceiptOperationException;
	public INumber getGrossValue(int index) throws EReceiptOperationException;
	public INumber getUnitPrice(int index) throws EReceiptOperationException;
	public INumber getDiscount(int index) throws EReceiptOperationException;
	public UnitName getUnit(int index) throws EReceiptOperationException;
	public INumber getRefundedQuantity(int index) throws EReceiptOperationException;
	public INumber getRefundableQuantity(int index) throws EReceiptOperationException;
	
}
