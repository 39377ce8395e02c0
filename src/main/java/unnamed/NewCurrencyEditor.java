/*
 * Builds a fresh currency through the factory and edits it through a CurrencyEditor that is not
 * yet attached to the list. validate commits the editor and rejects a name already on the list. It
 * then appends the currency, making it the default when the list was empty, and re-sorts by name.
 */
package unnamed;

import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * NewCurrencyEditor.java
 * Edytor nowej waluty, ktora nie zostala jeszcze dodana do listy walut.
 */
class NewCurrencyEditor implements BarcodePart {

	/**
	 * Podstawowy edytor nowej waluty.
	 */
	private BarcodePart editor;

	/**
	 * Edytowana waluta.
	 */
	private Currency4 currency;

	/**
	 * Edytor listy walut.
	 */
	final CurrencyListEditor list;

	/**
	 * Tworzy nowa instancje edytora nowej waluty.
	 * 
	 * @param list
	 *            Edytor listy walut.
	 */
	NewCurrencyEditor(final CurrencyListEditor list) {
		this.list = list;
		// The currency stays outside the list until validate succeeds, so cancelling needs no
		// cleanup in the list.
		this.currency = CurrencyFactory.createCurrency();
		this.editor = CurrencyFactory.createCurrencyEditor(this.currency, this.list.removable);
	}

	@Override
	public void validate() throws RecordException {
		// The rate check in the wrapped editor runs before the duplicate-name check.
		this.editor.validate();

		// Sprawdzenie nazwy waluty
		for (int i = 0; i < this.list.currencies.size(); i++) {
			// All entries are compared, since the new currency is not yet in the list.
			if (((Currency4) this.list.currencies.get(i)).getName().compareToIgnoreCase(
					this.currency.getName()) == 0) {
				throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Waluta_o_podanej_nazwie_juz_istnieje"));
			}
		}

		if (this.list.currencies.size() == 0) {
			// The first currency added to an empty list becomes the default, so the list keeps one
			// default.
			this.currency.setDefault(true);
		}
		this.list.currencies.add(this.currency);
		// Sorting after the append places the new currency by name, so its final position is not
		// the end.
		Collections.sort(this.list.currencies, new CurrencyNameComparator2(this.list));

		this.list.modified = true;
	}

	@Override
	public void reset() {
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
		// Reports the wrapped editor's commit flag, which is true once its validate has passed.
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
