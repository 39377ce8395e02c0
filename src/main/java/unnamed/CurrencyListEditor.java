/*
 * Edits a list of currencies read from a reader at construction and kept in memory, sorted by name
 * ignoring case. The package fields currencies, removable and modified are read and written
 * directly by IndexedCurrencyEditor and NewCurrencyEditor. Removing a currency that is already in
 * the database queues it in a pending list. validate then writes the queued deletions and every
 * remaining currency through the persister. The locked flag, reported by isValid, blocks all
 * changes, and a read-only currency blocks changes to that entry only. The default currency is
 * marked by a flag on each Currency4: size returns its position and getSelectedIndex returns the
 * count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * CurrencyListEditor.java
 * Edytor listy walut.
 */
class CurrencyListEditor implements BarcodeFormat2 {
	/**
	 * Flaga wskazujaca zmiane listy walut.
	 */
	boolean modified = false;

	/**
	 * Flaga blokujaca modyfikacje listy.
	 */
	private boolean locked = false;

	/**
	 * Flaga okreslajaca obsluge zewnetrznego identyfikatora walut.
	 */
	boolean removable = false;

	/**
	 * Lista edytowanych walut.
	 */
	ArrayList currencies = new ArrayList();

	/**
	 * Kolekcja usuwanych walut.
	 */
	private ArrayList deleted = new ArrayList();

	/**
	 * Obiekt zapisujacy zmiany walut w bazie danych.
	 */
	private CurrencyReader2 persister = null;

	/**
	 * Tworzy nowy obiekt edytora listy walut.
	 * 
	 * @param reader
	 *            Iterator odczytujacy waluty z bazy danych.
	 * @param persister
	 *            Obiekt zapisujacy zmiany w bazie danych.
	 * @param isStatic
	 *            Flaga blokujaca modyfikacje listy.
	 * @param hasExternalId
	 *            Flaga okreslajaca obsluge zewnetrznego identyfikatora.
	 */
	CurrencyListEditor(final RefreshableView reader, final CurrencyReader2 persister,
			final boolean isStatic, final boolean hasExternalId) throws RecordException {
		try {
			if (false) {
				throw (DataException) null;
			}
			// Every record the reader yields becomes a currency. A DataException from the reader
			// or the factory aborts the whole load.
			while (reader.next()) {
				Currency4 currency = CurrencyFactory.createCurrency(reader.getModel());
				this.currencies.add(currency);
			}
		} catch (DataException ex) {
			// The DataException is rethrown as a RecordException carrying a localized message.
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Blad_podczas_odczytu_iteratora_walut"),
					ex);
		}
		// Sorting happens before any index is handed out, so indexes seen by callers refer to name
		// order.
		Collections.sort(this.currencies, new CurrencyNameComparator2(this));
		this.persister = persister;
		this.locked = isStatic;
		// This flag is passed on to every currency editor created for this list, where it decides
		// whether the external id is edited.
		this.removable = hasExternalId;
	}

	/**
	 * Zwraca indeks waluty domyslnej.
	 * 
	 * @return Indeks waluty domyslnej lub -1, gdy jej nie ma.
	 */
	@Override
	public int size() {
		// Returns the position of the first currency flagged default, or -1 when the list is empty
		// or none is flagged. For example, [EUR, PLN(default), USD] gives 1.
		for (int index = 0; index < this.currencies.size(); index++) {
			if (((Currency4) this.currencies.get(index)).isDefault()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Ustawia walute o wskazanym indeksie jako domyslna.
	 */
	@Override
	public void setIndex(final int index) {
		// Every other entry is cleared, so at most one flag stays set. An index outside the list
		// clears all flags.
		for (int i = 0; i < this.currencies.size(); i++) {
			if (i == index) {
				((Currency4) this.currencies.get(index)).setDefault(true);
			} else {
				((Currency4) this.currencies.get(i)).setDefault(false);
			}
		}
	}

	/**
	 * Zwraca liczbe walut na liscie.
	 */
	@Override
	public int getSelectedIndex() {
		// The table model uses this count as its row count.
		return this.currencies.size();
	}

	@Override
	public BarcodePart getPart(final int index, final boolean validate) throws RecordException {
		// With validate false the lock checks are skipped, and only the range check below applies.
		if (validate == true) {
			if (this.isValid()) {
				throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Lista_walut_nie_moze_byc_modyfikowana"));
			}
			// isCurrencyLocked answers false for an index out of range; the range check below
			// reports that index.
			if (this.isCurrencyLocked(index)) {
				throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Wybrana_waluta_nie_moze_byc_modyfikowana"));
			}
		}
		if (index < 0 || index >= this.currencies.size()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Zadna_waluta_nie_zostala_wybrana"));
		}
		// The returned editor edits the listed currency in place rather than a copy.
		return new IndexedCurrencyEditor(this, index);
	}

	@Override
	public void removePart(final int index) throws RecordException {
		if (this.isValid()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Lista_walut_nie_moze_byc_modyfikowana"));
		}
		if (this.isCurrencyLocked(index)) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Wybrana_waluta_nie_moze_byc_modyfikowana"));
		}
		// Checked after the lock tests, which answer false for an out-of-range index.
		if (index < 0 || index >= this.currencies.size()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Zadna_waluta_nie_zostala_wybrana"));
		}
		// Waluty zapisane wczesniej w bazie trafiaja do usuniecia
		if (((Currency4) this.currencies.get(index)).getCategory().isNull() == false) {
			this.deleted.add((Currency4) this.currencies.get(index));
		}
		// The default flag is read before removal. Removing the default, as in PLN from [EUR, PLN,
		// USD], makes the new first entry (EUR) the default. Removing the last currency leaves no
		// default.
		boolean h = ((Currency4) this.currencies.get(index)).isDefault();
		this.currencies.remove(index);
		if (this.currencies.size() > 0 && h) {
			((Currency4) this.currencies.get(0)).setDefault(true);
		}
		this.modified = true;
	}

	@Override
	public Value2 getCategory(final int index) throws RecordException {
		if (index < 0 || index >= this.currencies.size()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Zadna_waluta_nie_zostala_wybrana"));
		}
		return ((Currency4) this.currencies.get(index)).getCategory();
	}

	@Override
	public String getName(final int index) throws RecordException {
		if (index < 0 || index >= this.currencies.size()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Zadna_waluta_nie_zostala_wybrana"));
		}
		// Wraps the name in a new String, so the caller does not get the stored instance.
		return new String(((Currency4) this.currencies.get(index)).getName());
	}

	@Override
	public INumber getNumber(final int index) throws RecordException {
		if (index < 0 || index >= this.currencies.size()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Zadna_waluta_nie_zostala_wybrana"));
		}
		// The rate is handed to TNumbersFactory.createNumber before it is returned.
		return TNumbersFactory.createNumber(((Currency4) this.currencies.get(index)).getRate());
	}

	@Override
	public String getPattern(final int index) throws RecordException {
		if (index < 0 || index >= this.currencies.size()) {
			throw new RecordException(CurrencyResources.getInstance().getString("TCurrencyListEditor.Zadna_waluta_nie_zostala_wybrana"));
		}
		// Returns the currency code, while a currency editor's getPattern returns the
		// abbreviation.
		return new String(((Currency4) this.currencies.get(index)).getCode());
	}

	@Override
	public BarcodePart addPart() throws ValidationException4 {
		if (this.isValid()) {
			throw new ValidationException4(CurrencyResources.getInstance().getString("TCurrencyListEditor.Lista_walut_nie_moze_byc_modyfikowana"));
		}
		// The new currency joins the list only when the returned editor's validate succeeds.
		return new NewCurrencyEditor(this);
	}

	/**
	 * Informuje o zmianie listy walut.
	 */
	@Override
	public boolean isFull() {
		return this.modified;
	}

	@Override
	public void clear() {
		// Only the flag and refresh are involved; the currency list and pending deletions are left
		// as they are.
		this.modified = false;
		this.refresh();
	}

	@Override
	public void validate() throws ValidationException4 {
		// Utrwalenie zmian w bazie danych
		for (int index = 0; index < this.deleted.size(); index++) {
			try {
				// Deletions are written first, by category id, before any currency is saved.
				this.persister.saveCategory(((Currency4) this.deleted.get(index)).getCategory());
				this.modified = true;
			} catch (ValidationException4 ex) {
				// The first failure stops the loop. Deletions written before it stay written, and
				// the pending list is not cleared, so the next validate sends all of them again.
				throw new ValidationException4(CurrencyResources.getInstance().getString("TCurrencyListEditor.Blad_podczas_usuwania_waluty_z_bazy")
						+ ex.getMessage(), ex);
			}
		}
		// The pending deletions are cleared only after every delete succeeded.
		this.deleted.clear();
		for (int index = 0; index < this.currencies.size(); index++) {
			try {
				// Every listed currency is saved in full, whether or not it was edited.
				this.persister.saveRecord(((Currency4) this.currencies.get(index)).toRecord());
				this.modified = true;
			} catch (ValidationException4 ex) {
				// A failed save stops the loop, and earlier saves stay written.
				throw new ValidationException4(CurrencyResources.getInstance().getString("TCurrencyListEditor.Blad_podczas_zapisu_waluty_do_bazy"),
						ex);
			}
		}
		this.refresh();
	}

	/**
	 * Odswieza kolekcje walut
	 */
	public void refresh() {
	}

	/**
	 * Informuje o zablokowaniu modyfikacji listy.
	 */
	@Override
	public boolean isValid() {
		return this.locked;
	}

	public boolean isCurrencyLocked(final int index) {
		// An index out of range answers false, so callers must check the range themselves.
		return index >= 0 && index < this.currencies.size() && ((Currency4) this.currencies.get(index)).isReadOnly();
	}
}
