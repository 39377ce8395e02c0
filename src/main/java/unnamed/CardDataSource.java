package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data of a fleet card and of its owner, as the fleet server hands it over.
 */
public interface CardDataSource {
	String getCku();
	String getId();
	String getCustomerCode() throws CustomerException;
	String getNameLong();
	String getNameShort();
	String getNip();
	String getCity();
	String getStreet();
	String getPostalCode();
	String getPhoneNo();
	String getEmail();
	CalendarDate getCardValidThru();
	INumber getPaymentCurrentLimit();
	INumber getPaymentOfflineLimit();
	String getFleetName();
	String getContract();
	String getCarRegNo();
	String getCarDriverName();
	boolean isMandatoryCarRegNo();
	boolean isMandatoryCarDriverName();
	boolean isMandatoryCarCounterValue();
	String getPinHash();
	boolean isCardLocked();
	boolean isContractLocked();
}
