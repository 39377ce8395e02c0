/*
 * Carries a failed pinpad session. Only the result code and message are supplied, and every other
 * getter returns a neutral value: empty strings, 0, ZERO, false, or null for the expiry date.
 * Callers get no card data, so they should branch on getResult before reading card fields.
 */
package pl.com.galnolix.pinpad;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;

class FailedPinpadResult implements PinpadResult {

	final RealPinpadDriver owner;

	/**
	 * The constructor stores whatever PinpadResultCode it is given, with no check on its value.
	 */
	private final PinpadResultCode resultCode;

	private final String message;

	FailedPinpadResult(final RealPinpadDriver owner, final PinpadResultCode resultCode, final String message) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.message = message;
	}

	@SuppressWarnings("override")
	@Override
	public PinpadResultCode getResult() {
		return resultCode;
	}

	@SuppressWarnings("override")
	@Override
	public String getMessage() {
		return message;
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
	 * The only getter here that returns null rather than an empty value, so callers must check it
	 * before use.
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
	public String getNote() {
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
	 * Both this and isCardBlocked return false, so a failed result claims neither a valid PIN nor
	 * a blocked card.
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
