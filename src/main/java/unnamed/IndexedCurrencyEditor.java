/*
 * Edits a currency already on the list by delegating every accessor to a CurrencyEditor built over
 * the same listed object. validate adds a case-insensitive duplicate-name check against the other
 * entries, commits the edit and re-sorts the list. It then records where the currency moved so
 * that later validates exclude the right row.
 */
package unnamed;

import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * IndexedCurrencyEditor.java
 * Edytor waluty o okreslonym indeksie na liscie walut.
 */
class IndexedCurrencyEditor implements BarcodePart {

	/**
	 * Obiekt edytora podstawowego.
	 */
	private BarcodePart editor;

	/**
	 * Indeks waluty.
	 */
	final int index;

	/**
	 * Indeks aktualnej waluty.
	 */
	private int currentIndex;

	/**
	 * Aktualnie edytowana waluta
	 */
	private Currency4 currency;

	/**
	 * Edytor listy walut.
	 */
	final CurrencyListEditor list;

	/**
	 * Tworzy nowa instancje edytora waluty o okreslonym indeksie.
	 * 
	 * @param list
	 *            Edytor listy walut.
	 * @param index
	 *            Indeks edytowanej waluty.
	 */
	IndexedCurrencyEditor(final CurrencyListEditor list, final int index) {
		this.list = list;
		this.index = index;
		this.currentIndex = this.index;
		// The list element itself is edited, so setter changes show in the list even before
		// validate.
		this.currency = (Currency4) this.list.currencies.get(this.currentIndex);
		this.editor = CurrencyFactory.createCurrencyEditor(this.currency, this.list.removable);
	}

	@Override
	public void validate() throws RecordException {
		// The loop skips the currency's own position. Renaming USD to "usd" at its own row passes,
		// but renaming it to "eur" fails if EUR is listed elsewhere.
		for (int index = 0; index < this.list.currencies.size(); index++) {
			if (index != this.currentIndex
					&& ((Currency4) this.list.currencies.get(index)).getName().compareToIgnoreCase(
							this.currency.getName()) == 0) {
				throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Waluta_o_podanej_nazwie_juz_istnieje"));
			}
		}
		// This runs after the name check, so a duplicate name is reported before a zero rate.
		this.editor.validate();
		Collections.sort(this.list.currencies, new CurrencyNameComparator2(this.list));
		// index keeps the original position, while currentIndex follows the currency after
		// re-sorting for use by the next validate.
		this.currentIndex = this.list.currencies.indexOf(this.currency);
		this.list.modified = true;
	}

	@Override
	public void reset() {
		// reset restores the committed snapshot but does not re-sort the list.
		this.editor.reset();
	}

	@Override
	public String getPattern() {
		return this.editor.getPattern();
	}

	@Override
	public String getName() {
		return this.editor.getName();
	}

	@Override
	public String getValue() {
		return this.editor.getValue();
	}

	@Override
	public INumber getNumber() {
		return this.editor.getNumber();
	}

	@Override
	public boolean isFixed() {
		return this.editor.isFixed();
	}

	@Override
	public boolean isEmpty() {
		return this.editor.isEmpty();
	}

	@Override
	public void setPattern(final String value) {
		this.editor.setPattern(value);
	}

	@Override
	public void setFixed(final boolean value) {
		this.editor.setFixed(value);
	}

	@Override
	public void setName(final String value) throws ValidationException4 {
		this.editor.setName(value);
	}

	@Override
	public void setValue(final String value) throws ValidationException4 {
		this.editor.setValue(value);
	}

	@Override
	public void setNumber(final INumber value) {
		this.editor.setNumber(value);
	}

	@Override
	public String getText() {
		return this.editor.getText();
	}

	@Override
	public boolean isVariable() {
		return this.editor.isVariable();
	}

	@Override
	public void setText(final String value) throws ValidationException4 {
		this.editor.setText(value);
	}
}
