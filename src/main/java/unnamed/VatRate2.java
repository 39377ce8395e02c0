/*
 * One VAT rate read in the constructor from a record's VatRateId, value, IsTaxFree and IsDeleted
 * fields. A failed read throws DataException, so no instance is created.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class VatRate2 {

	private Value2 vatRateId = null;
	private INumber value = null;
	boolean taxFree = false;
	boolean deleted = false;
	final RecordList owner;
		

	VatRate2(RecordList owner, FieldAccessor record) throws DataException {
		super();
		this.owner = owner;
		this.vatRateId = record.getValue("VatRateId");
		// Converts the stored BigDecimal into the library's number type.
		this.value = TNumbersFactory.createNumber(record.getBigDecimal("value"));
		this.taxFree = record.getBoolean("IsTaxFree");
		this.deleted = record.getBoolean("IsDeleted");
	}

	public INumber getValue() {
		return value;
	}

	public boolean isTaxFree() {
		return taxFree;
	}
	
	
}
