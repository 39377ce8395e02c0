/*
 * Trade level constants, with a lookup from an integer code.
 */
package unnamed;

public enum TradeLevel {
    RETAIL,
    WHOLESALE,
    NIGHT,
    ADDITIONAL;

    /**
     * Codes 0 to 3 map in order, and any other code gives RETAIL.
     */
    public static TradeLevel fromCode(int code) {
        switch (code) {
            case 0:
                return RETAIL;
            case 1:
                return WHOLESALE;
            case 2:
                return NIGHT;
            case 3:
                return ADDITIONAL;
            default:
                return RETAIL;
        }
    }
}
