package unnamed;

// Tryb replikacji kursów walut



public enum CurrencyRateReplMode {

	/**
	 * Returned for a missing key and codes besides 1 and 2.
	 */
	Nie,
	TakBezNazwPlikowFlagKrajow,
	TakZNazwamiPlikowFlagKrajow
}
