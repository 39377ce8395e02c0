/*
 * Supplies the fixed successful result that DemoPinpadDriver returns in PCFlota mode: code
 * pr00_Ok, a valid PIN, offline mode, a limit of THOUSAND and constant company and card fields.
 * Unlike the UTA result, it leaves all track-related fields empty and fills getNote.
 */
package pl.com.galnolix.pinpad;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DateFactory;

class PcFlotaDemoResult implements PinpadResult {

	@Override
	public PinpadResultCode getResult() {
		return PinpadResultCode.pr00_Ok;
	}

	@Override
	public String getMessage() {
		return "PIN zgodny";
	}

	/**
	 * Same constant code as the UTA result, so getCode cannot tell the two modes apart.
	 */
	@Override
	public int getCode() {
		return 123456;
	}

	@Override
	public String getVehicleId() {
		return "KR 0001A";
	}

	/**
	 * A new CalendarDate is built on each call; if DateFactory.of throws, the result is null, so
	 * callers must allow for a missing expiry date.
	 */
	@Override
	public CalendarDate getExpiryDate() {
		try {
			return DateFactory.of(2040, 12, 31);
		} catch (final Exception ex) {
			return null;
		}
	}

	@Override
	public String getCardNumber() {
		return "10000010200003";
	}

	@Override
	public String getCompanyFullName() {
		return "Firma Przykładowa sp. z o.o.";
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
		return "Jan Kowalski";
	}

	@Override
	public String getCity() {
		return "Miasto";
	}

	@Override
	public String getNote() {
		return "test";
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
