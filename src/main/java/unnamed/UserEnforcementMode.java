package unnamed;

// Tryb narzucania użytkowników na sklepy
public enum UserEnforcementMode {
	
	/**
	 * Default for missing keys and codes besides 1..3.
	 */
	Nie,
	Tak_TylkoNaSklepyWlasne,
	Tak_TylkoNaSklepyFranszyzowe,
	Tak_NaWszystkieSklepy

}
