package unnamed;

/**
 * Warunek drukowania paragonu
 * <p/>
 * Określa czy paragon ma być wysłany do drukowania
 * <p/>
 */
public enum PrintCondition {

    /**
     * Drukuj zawsze
     */
    ALWAYS,
    /**
     * Nigdy nie drukuj
     */
    NEVER,
    /**
     * Drukuj, jeżeli używana jest karta rabatowa
     */
    DISCOUNT_CARD_ONLY
}
