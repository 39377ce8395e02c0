package unnamed;

// Tryb replikacji wzorców przesunięć
public enum ShiftTemplateReplMode {

	/**
	 * Only for a missing key; a null value gives Nie.
	 */
	NieZdefiniowana,
	Nie,
	Tak,
	TakBlokowacWzorceNaSklepie
}
