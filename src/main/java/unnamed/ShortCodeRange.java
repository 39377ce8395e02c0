package unnamed;

// Rodzaj przedziału krótkich kodów
public enum ShortCodeRange {

	/**
	 * Returned for short-code mode values besides 1 and 2.
	 */
	Nie,
	PelnyZakres,
	ZakresDlaWazonych
	
}
