/*
 * Holds one pinpad result built from a result code, message, card number, numeric code and a
 * FleetCardData record. The first four are returned exactly as passed to the constructor. Most
 * card-related getters read one field of details each, while track digit two, owner address and
 * track data always return an empty string. Instances cannot change once built.
 */
package pl.com.galnolix.pinpad;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.FleetCardData;

class ConfiguredPinpadResult implements PinpadResult {

	final RealPinpadDriver owner;

	private final PinpadResultCode resultCode;

	private final String message;

	private final String cardNumber;

	/**
	 * Must be non-null for every getter that reads a card field, since each dereferences it
	 * without a check; a null field inside it is passed through unchanged, so those getters can
	 * return null.
	 */
	private final FleetCardData details;

	private final int code;


	/**
	 * Note the parameter order, with code placed before details; cardNumber is taken from its own
	 * argument, not from details.
	 */
	ConfiguredPinpadResult(final RealPinpadDriver owner, final PinpadResultCode resultCode, final String message,
	final String cardNumber, final int code, final FleetCardData details) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.message = message;
		this.details = details;
		this.cardNumber = cardNumber;
		this.code = code;
	}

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
		return code;
	}

	@Override
	public String getVehicleId() {
		return details.driverId;
	}

	@Override
	public CalendarDate getExpiryDate() {
		return details.expiryDate;
	}

	@Override
	public String getCardNumber() {
		return cardNumber;
	}

	@Override
	public String getCompanyFullName() {
		return details.odometer;
	}

	@Override
	public String getTrackDigitOne() {
		return details.cardHolder;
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
		return details.vehicleId;
	}

	@Override
	public String getCity() {
		return details.receiptNote;
	}

	@Override
	public String getNote() {
		return details.stationCode;
	}

	@Override
	public String getEmail() {
		return details.groupCode;
	}

	@Override
	public String getVehicleType() {
		return details.reference;
	}

	@Override
	public String getCompanyShortName() {
		return details.productCode;
	}

	@Override
	public String getCompanyPhone() {
		return details.extraInfo;
	}

	@Override
	public String getServicePhone() {
		return details.productName;
	}

	@Override
	public String getPostalCode() {
		return details.serviceCode;
	}

	@Override
	public String getStreet() {
		return details.siteCode;
	}

	/**
	 * Returns the same INumber object held in details.
	 */
	@Override
	public INumber getLimit() {
		return details.amount;
	}

	@Override
	public boolean isPinValid() {
		return details.cancelledFlag;
	}

	@SuppressWarnings("override")
	@Override
	public boolean isCardBlocked() {
		return details.printedFlag;
	}

	@Override
	public boolean isOnlineMode() {
		return details.approvedFlag;
	}

}
