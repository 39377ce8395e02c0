/*
 * Answers every transaction for SpoofPinpadDriver with result code pr03_ErrorOther and a fixed
 * message, and makes every card field empty, 0, ZERO, false or null. This lets code run against a
 * driver that never succeeds, so callers exercise their failure path with no pinpad attached.
 */
package pl.com.galnolix.pinpad;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;

class SpoofPinpadResult implements PinpadResult {

	/**
	 * The driver that created this result; each runTransaction call creates a new instance holding
	 * it.
	 */
	final SpoofPinpadDriver driver;

	SpoofPinpadResult(final SpoofPinpadDriver driver) {
		this.driver = driver;
	}

	@Override
	public PinpadResultCode getResult() {
		return PinpadResultCode.pr03_ErrorOther;
	}

	@SuppressWarnings("override")
	@Override
	public String getMessage() {
		return "Błąd programisty: Spoofowy pinpad nie potrafi weryfikować PIN-ów";
	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public String getVehicleId() {
		return "";
	}

	/**
	 * Returns null, not an empty value, so code reading the expiry date needs a null check.
	 */
	@Override
	public CalendarDate getExpiryDate() {
		return null;
	}

	@Override
	public String getCardNumber() {
		return "";
	}

	@Override
	public String getCompanyFullName() {
		return "";
	}

	@Override
	public String getTrackDigitOne() {
		return "";
	}

	@Override
	public String getTrackDigitTwo() {
		return "";
	}

	@Override
	public String getOwnerAddress() {
		return "";
	}

	@Override
	public String getTrackData() {
		return "";
	}

	@Override
	public String getCustomerName() {
		return "";
	}

	@Override
	public String getCity() {
		return "";
	}

	@Override
	public String getNote() {
		return "";
	}

	@Override
	public String getEmail() {
		return "";
	}

	@Override
	public String getVehicleType() {
		return "";
	}

	@Override
	public String getCompanyShortName() {
		return "";
	}

	@Override
	public String getCompanyPhone() {
		return "";
	}

	@Override
	public String getServicePhone() {
		return "";
	}

	@Override
	public String getPostalCode() {
		return "";
	}

	@Override
	public String getStreet() {
		return "";
	}

	@Override
	public INumber getLimit() {
		return TNumbersFactory.ZERO;
	}

	/**
	 * Together with the error code, false here keeps a caller from treating the session as
	 * PIN-verified.
	 */
	@Override
	public boolean isPinValid() {
		return false;
	}

	@SuppressWarnings("override")
	@Override
	public boolean isCardBlocked() {
		return false;
	}

	@Override
	public boolean isOnlineMode() {
		return false;
	}
}
