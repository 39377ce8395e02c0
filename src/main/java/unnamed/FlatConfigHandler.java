package unnamed;

/**
 * Interfejs obslugi zdarzen czytnika {@link FlatConfigReader}.
 */
public interface FlatConfigHandler
{

	/**
	 * Wywolywana na poczatku odczytu nowego rekordu
	 */
	public void onRecordStart();

	/**
	 * Wywolywana na koncu odczytu rekordu
	 */
	public void onRecordEnd();

	/**
	 * Wywolywana dla kazdej pary "CECHA: WARTOSC"
	 */
	public void onPair(String key, String value);

	/**
	 * Wywolywana dla elementu, ktory po podziale na ":" nie daje zadnego czlonu.
	 */
	public void onItem(String item);
}
