package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read-only view of a fleet card receipt: number and time, the card and customer it was paid
 * with, the car and driver data, the totals, the lines, the authorisation and the currency.
 * Receipt3.copyOf turns any implementation into the immutable Receipt3.
 */
public interface Receipt2 {

	String getReceiptNo();

	CalendarDate getReceiptTime();

	ServiceType getEntryType();

	String getCardCode();

	String getCardTrack1();

	String getCardTrack2();

	String getCardTrack3();

	String getCustomerId();

	String getCustomerCku();

	String getCarRegNo();

	String getCarDriverName();

	int getCarCounterValue();

	String getCarDriverCode();

	INumber getValueNet();

	INumber getValueVat();

	INumber getValueBrt();

	INumber getValueDiscount();

	ReceiptPosition[] getItems();

	String getAuthorisationCode();

	OperatingMode getAuthorisationType();

	String getCurrencyCode();

	INumber getCurrencyRate();
}
