package unnamed;

/**
 * Dostępne pozycje opisu względem kodu paskowego.
 *
 */
public enum TextPosition
{
	/**
	 * None means the readable text is not printed at all.
	 */
	None,  // nie drukuj
	Above, // u góry
	Under; // na dole
}
