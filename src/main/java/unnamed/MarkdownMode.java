package unnamed;

// Tryb przeceniania na sklepach

public enum MarkdownMode {

	/**
	 * Returned for any code besides 1 and 2.
	 */
	Brak,																					// Brak 
	Zamrozenia,																				// Zamrożenia 
	Dokumenty																				// Dokumentami
	
}
