package unnamed;

// Tryb narzucania aktualizacji danych towaru

public enum ProductUpdateMode {

	/**
	 * Constant order defines ordinal values; reordering changes any ordinal-based use.
	 */
	NieModyfikowacJuzIstniejacychTowarowWCentrali,
	TylkoPrzyTworzeniuNowegoPowiazania,
	PrzyKazdejAktualizacjiDanychTowaruZeSklepu
	
}
