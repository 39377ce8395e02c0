package unnamed;

// Blokada replikacji kontrahentów
public enum SupplierBlockMode {

	/**
	 * Value 3 maps here too in getSupplierReplBlock.
	 */
	BezBlokady,
	TylkoNarzucaniDostawcy,
	NarzucaniDostawcyIStaliKlienci
	
}
