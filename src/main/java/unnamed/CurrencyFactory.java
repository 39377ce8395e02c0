package unnamed;

import javax.swing.table.TableModel;

/**
 * CurrencyFactory.java Udostepnia metody tworzace waluty, ich edytory
 * oraz model tabeli walut.
 * 
 */
public class CurrencyFactory {

	/**
	 * Tworzy nowa walute.
	 * 
	 * @return Stworzona instancja waluty.
	 */
	public static Currency4 createCurrency() {
		// Creates a currency not yet stored; validate adds it to a list.
		return new CurrencyImpl();
	}

	/**
	 * Tworzy walute na podstawie rekordu.
	 * 
	 * @param record
	 *            Rekord z danymi waluty.
	 * @return Stworzona instancja waluty.
	 */
	public static Currency4 createCurrency(final FieldAccessor record) throws DataException {
		// Builds a currency from the reader's current record.
		return new CurrencyImpl(record);
	}

	/**
	 * Tworzy edytor wskazanej waluty.
	 * 
	 * @param currency
	 *            Edytowana waluta.
	 * @param hasExternalId
	 *            Flaga okreslajaca obsluge zewnetrznego identyfikatora.
	 * @return Stworzony edytor.
	 */
	public static BarcodePart createCurrencyEditor(final Currency4 currency, final boolean hasExternalId) {
		// Every part handed out wraps this editor, so length limits and rate checks are the same
		// for all.
		return new CurrencyEditor(currency, hasExternalId);
	}

	/**
	 * Tworzy edytor listy walut.
	 * 
	 * @param reader
	 *            Iterator odczytujacy waluty.
	 * @param persister
	 *            Obiekt zapisujacy zmiany w bazie danych.
	 * @param isStatic
	 *            Flaga blokujaca modyfikacje listy.
	 * @param hasExternalId
	 *            Flaga okreslajaca obsluge zewnetrznego identyfikatora.
	 * @return Stworzony edytor listy walut.
	 * @throws RecordException
	 *             Jesli wystapi blad podczas odczytu walut.
	 */
	public static BarcodeFormat2 createCurrencyList(final RefreshableView reader,
			final CurrencyReader2 persister, final boolean isStatic, final boolean hasExternalId)
			throws RecordException {
		// Reads all currencies up front; read errors surface as RecordException.
		return new CurrencyListEditor(reader, persister, isStatic, hasExternalId);
	}

	/**
	 * Tworzy model tabeli.
	 * 
	 * @param currencyList
	 *            Edytowana lista walut.
	 * @param nameTitle
	 *            Tytul kolumny reprezentujacej nazwa waluty.
	 * @param codeTitle
	 *            Tytul kolumny reprezentujacej kod waluty.
	 * @param rateTitle
	 *            Tytul kolumny reprezentujacej kurs waluty.
	 * @param defaultTitle
	 *            Tytul kolumny reprezentujacej waluty domyslna.
	 * @return Stworzona instancja modelu tabeli.
	 */
	public static TableModel createTableModel(final BarcodeFormat2 currencyList, final String nameTitle,
			final String codeTitle, final String rateTitle, final String defaultTitle) {
		// Blank titles drop their column; see the table model constructor.
		return new CurrencyTableModel(currencyList, nameTitle, codeTitle, rateTitle, defaultTitle);
	}
}
