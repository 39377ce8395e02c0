package unnamed;

/**
 * zakres przeszukiwania wzgledem szukanego wyrazenia
 * 
 */
public enum SearchScope2 {
	/**przeszukuje cala zawartosc rekordu */
	ALL,

	/**przeszukuje wybrana kolumne */
	COLUMN,
	
	/**przeszukuje kategorie */
	CATEGORY,
	
	/**przeszukuje wlasciwosc */
	PROPERTY,

	/**przeszukuje identyfikator zewnetrzny */
	EX_ID,

	/**przeszukuje wyswietlany identyfikator */
	SHOW_ID
	}
