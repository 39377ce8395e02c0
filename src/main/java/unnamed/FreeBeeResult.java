package unnamed;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.pinpad.PinpadResultCode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Result that always reports success; its card number is the owning pin pad's current display
 * text.
 */
class FreeBeeResult implements PinpadResult {
	final FreeBeePinPad owner;

	FreeBeeResult( FreeBeePinPad freeBeePinPad ) {
		owner = freeBeePinPad;
	}

	@Override
	public PinpadResultCode getResult() {
		return PinpadResultCode.pr00_Ok;
	}

	@Override
	public String getCardNumber() {
		// This is read on each call, so a later status update changes the reported card number.
		return owner.displayText;
	}

	@Override
	public String getMessage() {
		return "";
	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public String getVehicleId() {
		return "";
	}

	@Override
	public CalendarDate getExpiryDate() {
		// Null expiry date; the other string fields are empty and the flags are false.
		return null;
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

	@Override
	public boolean isPinValid() {
		// Reported false even though the result code is success.
		return false;
	}

	@Override
	public boolean isCardBlocked() {
		return false;
	}

	@Override
	public boolean isOnlineMode() {
		return false;
	}

}
