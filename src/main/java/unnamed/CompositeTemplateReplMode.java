package unnamed;

// Tryb replikacji wzorców receptur zbiorczych
public enum CompositeTemplateReplMode {

	/**
	 * Only for a missing key; a null value gives Nie.
	 */
	NieZdefiniowana,
	Nie,
	Tak,
	TakBlokowacWzorceNaSklepie
}
