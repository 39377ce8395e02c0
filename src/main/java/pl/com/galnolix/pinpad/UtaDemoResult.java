/*
 * Supplies the fixed successful result that DemoPinpadDriver returns in UTA mode. The card number
 * and both track digits are cut from the same literal that getTrackData returns, so all four
 * places must be changed together.
 */
package pl.com.galnolix.pinpad;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DateFactory;

class UtaDemoResult implements PinpadResult {

	@Override
	public PinpadResultCode getResult() {
		return PinpadResultCode.pr00_Ok;
	}

	@Override
	public String getMessage() {
		return "PIN zgodny";
	}

	@Override
	public int getCode() {
		return 123456;
	}

	@Override
	public String getVehicleId() {
		return "KR 0001A";
	}

	@Override
	public CalendarDate getExpiryDate() {
		// Rebuilt on each call; any exception from DateFactory.of yields null.
		try {
			return DateFactory.of(2040, 12, 31);
		} catch (final Exception ex) {
			return null;
		}
	}

	@Override
	public String getCompanyFullName() {
		return "Firma Przykładowa sp. z o.o.";
	}

	/**
	 * Takes index 23 of the track string. That index comes after the 17-character card number, the
	 * '=' at index 17 and five more characters, and here it holds '9'.
	 */
	@Override
	public String getTrackDigitOne() {
		return "70600012345616827=1108093000000000070".substring(23, 24);
	}

	/**
	 * Takes the next character, index 24, which is '3' here.
	 */
	@Override
	public String getTrackDigitTwo() {
		return "70600012345616827=1108093000000000070".substring(24, 25);
	}

	/**
	 * Takes the first 17 characters, everything before the '=' at index 17.
	 */
	@Override
	public String getCardNumber() {
		return "70600012345616827=1108093000000000070".substring(0, 17);
	}

	@Override
	public String getOwnerAddress() {
		// Three space-padded fields, each ended by '^'.
		return "FIRMA TESTOWA              ^00000 MIASTO               ^AB CD 888          ^";
	}

	@Override
	public String getTrackData() {
		return "70600012345616827=1108093000000000070";
	}

	@Override
	public String getCustomerName() {
		return "Jan Kowalski";
	}

	@Override
	public String getCity() {
		return "Miasto";
	}

	@Override
	public String getNote() {
		return "";
	}

	@Override
	public String getEmail() {
		return "serwis@firma.example";
	}

	@Override
	public String getVehicleType() {
		return "samochody osobowe";
	}

	@Override
	public String getCompanyShortName() {
		return "FIRMA";
	}

	@Override
	public String getCompanyPhone() {
		return "000-000-00-00";
	}

	@Override
	public String getServicePhone() {
		return "(000) 000-00-00";
	}

	@Override
	public String getPostalCode() {
		return "00-000";
	}

	@Override
	public String getStreet() {
		return "ul. Przykładowa 1";
	}

	@Override
	public INumber getLimit() {
		return TNumbersFactory.THOUSAND;
	}

	@Override
	public boolean isPinValid() {
		return true;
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
