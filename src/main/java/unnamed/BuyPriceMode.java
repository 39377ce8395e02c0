/*
 * Buy price modes, plus a lookup from an integer code.
 */
package unnamed;

public enum BuyPriceMode {
    AFTER_REBATE,   // Po rabacie
    BEFORE_REBATE,  // Przed rabatem
    BY_CONFIG;      // Wg konfigracji

    /**
     * Unknown codes, negative ones included, fall back to BY_CONFIG, the same result as code 2.
     */
    public static BuyPriceMode fromCode(int code) {
        switch (code) {
            case 0:
                return AFTER_REBATE;
            case 1:
                return BEFORE_REBATE;
            case 2:
                return BY_CONFIG;
            default:
                return BY_CONFIG;
        }
    }
}
