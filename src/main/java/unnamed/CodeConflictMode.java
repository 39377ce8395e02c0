package unnamed;

// Rozwiązywanie konfliktów kodów

public enum CodeConflictMode {

	/**
	 * Returned for every value except 1.
	 */
	ZostawicStaryNowyZamienic,
	ZamienicStaryNowyZostawic
}
