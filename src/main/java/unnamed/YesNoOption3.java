package unnamed;

/**
 * Wartość ze zbioru: { Tak, Nie, Nieokreślona, Dodatkowa }
 */
public enum YesNoOption3 {
    /**
     * Wartość "Tak".
     */
    YES,
    /**
     * Wartość "Nie".
     */
    NO,
    /**
     * Wartość "nieokreślona".
     */
    UNDEFINED,
    /**
     * Dodatkowa wartość.
     */
    OPTION1
}
