/*
 * The two language choices, Polish and English.
 */
package unnamed;

public enum Language {
	
	POLISH, ENGLISH;
}
