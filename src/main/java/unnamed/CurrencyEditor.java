/*
 * Wraps a single Currency4 and maps the generic BarcodePart accessors onto its fields: value is
 * the name, name is the code, pattern is the abbreviation, number is the rate, fixed is payout
 * permission and text is the external id. A snapshot copy taken at construction is the restore
 * point. reset copies the snapshot back onto the currency. validate checks the rate, copies the
 * currency into the snapshot and raises the flag that isEmpty reports. The name, code and external
 * id setters reject over-long strings before the currency is touched.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * CurrencyEditor.java
 * Edytor pojedynczej waluty.
 */
class CurrencyEditor implements BarcodePart {

	/**
	 * Edytowana waluta.
	 */
	private Currency4 currency = null;

	/**
	 * Kopia waluty sprzed modyfikacji.
	 */
	private Currency4 original = null;

	/**
	 * Flaga wskazujaca zatwierdzenie zmian.
	 */
	private boolean modified = false;

	/**
	 * Flaga okreslajaca obsluge zewnetrznego identyfikatora waluty.
	 */
	private boolean hasExternalId = false;

	/**
	 * Tworzy nowa instancje edytora waluty.
	 * 
	 * @param currency
	 *            Edytowana waluta.
	 * @param hasExternalId
	 *            Flaga okreslajaca obsluge zewnetrznego identyfikatora.
	 */
	public CurrencyEditor(final Currency4 currency, final boolean hasExternalId) {
		this.hasExternalId = hasExternalId;
		this.currency = currency;
		// The snapshot is taken before any setter runs. validate overwrites it, so reset returns
		// to the last committed state rather than the constructor's.
		this.original = this.currency.copy(true);
	}

	@Override
	public String getValue() {
		return this.currency.getName();
	}

	@Override
	public void setValue(final String value) throws ValidationException4 {
		// A null name passes the check and is stored. An 11-character name is rejected and the
		// currency keeps its previous name.
		if (value != null && value.length() > 10) {
			throw new ValidationException4("Zbyt d\u0142uga nazwa Waluty");
		}

		this.currency.setName(value);
	}

	@Override
	public String getName() {
		return this.currency.getCode();
	}

	@Override
	public void setName(final String value) throws ValidationException4 {
		// The code has the same 10-character limit as the name, and a null code is stored
		// unchecked.
		if (value != null && value.length() > 10) {
			throw new ValidationException4("Zbyt d\u0142uga kod Waluty");
		}

		this.currency.setCode(value);
	}

	@Override
	public String getPattern() {
		return this.currency.getAbbreviation();
	}

	@Override
	public void setPattern(final String value) {
		this.currency.setAbbreviation(value);
	}

	@Override
	public INumber getNumber() {
		return this.currency.getRate();
	}

	@Override
	public void setNumber(final INumber value) {
		this.currency.setRate(value);
	}

	@Override
	public boolean isFixed() {
		return this.currency.isPayoutAllowed();
	}

	@Override
	public void setFixed(final boolean value) {
		this.currency.setPayoutAllowed(value);
	}

	@Override
	public void reset() {
		// Reset restores code, abbreviation, name, rate, payout and external id; default
		// keeps its current value.
		this.modified = false;

		this.currency.setCode(this.original.getCode());
		this.currency.setAbbreviation(this.original.getAbbreviation());
		this.currency.setName(this.original.getName());
		this.currency.setRate(this.original.getRate());
		this.currency.setPayoutAllowed(this.original.isPayoutAllowed());
		// The external id is restored only when this editor handles it and the snapshot holds a
		// non-null id. Otherwise the current id is left as edited.
		if (this.isVariable() && this.original.getExternalId() != null) {
			this.currency.setExternalId(this.original.getExternalId());
		}
	}

	@Override
	public void validate() throws RecordException {
		// The zero-rate check comes first, so a failed validate leaves both the snapshot and the
		// modified flag unchanged.
		if (this.currency.getRate().isZero()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyEditor.Kurs_waluty_nie_moze_byc_rowny_0"));
		}

		this.original.setAbbreviation(this.currency.getAbbreviation());
		this.original.setPayoutAllowed(this.currency.isPayoutAllowed());
		this.original.setCode(this.currency.getCode());
		// The default flag is committed into the snapshot, even though reset does not copy it
		// back.
		this.original.setDefault(this.currency.isDefault());
		this.original.setName(this.currency.getName());
		this.original.setRate(this.currency.getRate());
		// The external id is committed only when this editor handles it, matching the guard in
		// reset.
		if (this.isVariable()) {
			this.original.setExternalId(this.currency.getExternalId());
		}
		this.modified = true;
	}

	@Override
	public boolean isEmpty() {
		// Reports the commit flag: true after a successful validate, false again after reset.
		return this.modified;
	}

	@Override
	public String getText() {
		return this.currency.getExternalId();
	}

	@Override
	public boolean isVariable() {
		return this.hasExternalId;
	}

	@Override
	public void setText(final String value) throws ValidationException4 {
		// The external id may be up to 20 characters, twice the limit for the name and code.
		if (value != null && value.length() > 20) {
			throw new ValidationException4("Zbyt d\u0142ugi zewn\u0119trzny identyfikator Waluty");
		}

		this.currency.setExternalId(value);
	}
}
