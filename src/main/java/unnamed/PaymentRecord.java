/*
 * Price line for one payment holding an id, a value, two dates and a label; getCode returns the id
 * and getName returns the label.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentRecord
implements
PriceLine {

	private String id=null;
	private INumber value = null;
	private INumber paid = TNumbersFactory.ZERO;
	private CalendarDate header = null;
	private CalendarDate footer = null;
	private String label = "";
	
	public PaymentRecord(String id, INumber value, CalendarDate header, CalendarDate footer, String label) {
		this.id=id;
		this.value = value;
		this.header=header;
		this.footer=footer;
		this.label=label;
	}

	@Override
	public INumber getPrice() {
		return value;
	}

	@Override
	public String getCode() {
		return id;
	}

	@Override
	public String getName() {
		return label;
	}

	/**
	 * Stores into paid, which starts at ZERO; getPrice keeps returning the value passed to the
	 * constructor.
	 */
	@Override
	public void setPrice(INumber value) {
		this.paid=value;
	}
}
