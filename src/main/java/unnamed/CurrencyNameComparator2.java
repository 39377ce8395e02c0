package unnamed;

import java.util.Comparator;

/**
 * CurrencyNameComparator2.java
 * Porownuje waluty wedlug nazwy, bez rozrozniania wielkosci liter.
 */
class CurrencyNameComparator2 implements Comparator {

	/**
	 * Edytor przechowywanej listy walut.
	 */
	final CurrencyListEditor list;

	/**
	 * Tworzy obiekt porownujacy waluty.
	 * 
	 * @param list
	 *            Edytor przechowywanej listy walut.
	 */
	CurrencyNameComparator2(final CurrencyListEditor list) {
		this.list = list;
	}

	/**
	 * Porównuje dwie waluty na podstawie nazwy.
	 * 
	 * @param currency1
	 *            Pierwsza porównywana waluta.
	 * @param currency2
	 *            Druga porównywana waluta.
	 * @return porownanie 2 walut jako liczba typu int.
	 */
	public int compareCurrencies(final Currency4 currency1, final Currency4 currency2) {
		// Case-insensitive, so names differing only in case sort as equal and keep their relative
		// order.
		return currency1.getName().compareToIgnoreCase(currency2.getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.util.Comparator#compare(java.lang.Object
	 * , java.lang.Object)
	 */
	@Override
	public int compare(final Object o1, final Object o2) {
		return compareCurrencies((Currency4) o1, (Currency4) o2);
	}
}
