package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.DataException;

/**
 * Obiekt przechowuje zawartość wiersza z tablicy CURRENCIES i porównuje
 * zawartość rekordów na poziomie pól. 
 *
 */
public class CurrencyEntry {

	private String	externalId;
	private String	name;
	private String  code;
	private boolean isDeleted;
	private boolean isDefaultCurrency;
	private boolean isPayoutAllowed;
	
	private INumber	rate;
	private int		currencyId;
	
	private int		hideOnPos;

	/**
	 * Konstruktor. Wczytuje wybrane pola ze struktury Value, która musi być
	 * wierszem z tablicy CURRENCIES.
	 * @param record wiersz z tablicy CURRENCIES.
	 */
	public CurrencyEntry(FieldAccessor record) throws DataException {
		load(record);
	}

	void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	int getCurrencyId () {
		return currencyId;
	}

	/**
	 * Reads the fields that matches compares; currencyId and hideOnPos keep their previous values
	 * unless the branches below assign them.
	 */
	public void load(final FieldAccessor record) throws DataException {

		// Picks ExternalId or CurrencyExtId depending on the hasField result, while matches always
		// compares against CurrencyExtId.
		if (record.hasField("ExternalId")) {
			this.externalId = record.getString("ExternalId");
		} else {
			this.externalId = record.getString("CurrencyExtId");
		}

		this.name  						= record.getString("Name");
		this.code  						= record.getString("Code");
		this.isDeleted					= record.getBoolean("IsDeleted");
		this.isDefaultCurrency			= record.getBoolean("isDefaultCurrency");
		this.isPayoutAllowed			= record.getBoolean("isPayoutAllowed");

		this.rate			= TNumbersFactory.createNumber(record.getBigDecimal("rate"));

		if (record.hasField("CurrencyId")) {
			this.currencyId = CurrencyDbFactory.getSession().getIntValue(
					record.getValue("CurrencyId"));
		}

		if(record.hasField("HideOnPos")) {
			this.hideOnPos				= record.getInteger("HideOnPos");
		}

	}

	/**
	 * Porównuje rekord z obiektem.
	 * @param record wiersz z tablicy CURRENCIES, który ma zostać porównany.
	 * @return true, jeżeli zestaw zapisanych pól w obiekcie jest taki sam, jak
	 * zestaw pól przekazanego rekordu.
	 */
	boolean matches(FieldAccessor record) throws DataException {

		// Fields are checked in a fixed order and the first difference returns false; externalId,
		// name and code must be non-null here or equals throws NullPointerException.
		if (!this.externalId.equals(record.getString("CurrencyExtId"))) {
			return false;
		}

		if (!this.name.equals(record.getString("Name"))) {
			return false;
		}

		if (!this.code.equals(record.getString("Code"))) {
			return false;
		}

		if (this.isDeleted != record.getBoolean("IsDeleted")) {
			return false;
		}

		if (this.isDefaultCurrency != record.getBoolean("isDefaultCurrency")) {
			return false;
		}
		if (this.isPayoutAllowed != record.getBoolean("isPayoutAllowed")) {
			return false;
		}

		// compareTo ignores scale, so rates such as 1.0 and 1.00 count as equal.
		if (0 != this.rate.compareTo(TNumbersFactory.createNumber(record.getBigDecimal("rate")))) {
			return false;
		}
		
		// The record's hideOnPos counts as 0 unless the branch below reads it.
		int int_hideOnPos = 0;
		if (record.hasField("HideOnPos")) {
			int_hideOnPos				= record.getInteger("HideOnPos");
		}
		if (this.hideOnPos != int_hideOnPos) {
			return false;
		}

		return true;
	}

	public String getExternalId() {
		return externalId;
	}

}
