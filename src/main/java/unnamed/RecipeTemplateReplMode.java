package unnamed;

// Tryb replikacji wzorców receptur


public enum RecipeTemplateReplMode {

	/**
	 * Only for a missing key; a null value gives Nie.
	 */
	NieZdefiniowana,
	Nie,
	Tak,
	TakBlokowacWzorceNaSklepie
}
