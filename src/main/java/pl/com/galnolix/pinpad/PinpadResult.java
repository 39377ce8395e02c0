package pl.com.galnolix.pinpad;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;

/**
 * Interfejs zwrotny procedur komunikacji z pinpadem
 */
public interface PinpadResult {

	/**
	 * Check this first; on failure the other fields hold empty or zero placeholders, and the
	 * expiry date may be null.
	 */
	PinpadResultCode getResult();

	@SuppressWarnings("WeakerAccess")
	String getMessage();

	/**
	 * Numer karty
	 */
	String getCardNumber();

	String getOwnerAddress();

	String getTrackData();

	int getCode();

	String getCompanyFullName();

	String getVehicleId();

	/**
	 * May be null, as failed and spoof results return null here.
	 */
	CalendarDate getExpiryDate();

	String getTrackDigitOne();

	String getTrackDigitTwo();

	/**
	 * Placeholder results return ZERO, so zero can mean no data.
	 */
	INumber getLimit();

	String getVehicleType();

	String getCompanyShortName();

	String getCustomerName();

	String getNote();

	String getServicePhone();

	String getEmail();

	String getStreet();

	String getCity();

	String getPostalCode();

	String getCompanyPhone();

	/**
	 * @return
	 * tryb pracy pinpada - on-line/off-line
	 */
	@SuppressWarnings("WeakerAccess")
	boolean isOnlineMode();

	/**
	 * @return true, gdy karta została zablokowana,</br>
	 * false w przeciwnym razie.
	 */
	boolean isCardBlocked();

	/**
	 * @return true, gdy PIN poprawny,</br>
	 * false, gdy niepoprawny.
	 */
	boolean isPinValid();
}
