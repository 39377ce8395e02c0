package unnamed;

/**
 * Predefiniowane ustawienia strony
 *
 */
public enum PaperSize {
	P0_A4, // A4
	P1_A5, // A5
	P2_B4, // B4
	P3_B5, // B5
	P4_DL, // DL
	P5_C5, // C5
	/**
	 * Labelled B5 like P3_B5; the two constants differ only in ordinal.
	 */
	P6_B5, // B5
	P7_UserDefined; // Szerokość i wysokość zdefiniowana przez użytkownika
}
