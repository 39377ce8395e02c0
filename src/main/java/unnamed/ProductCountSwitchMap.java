package unnamed;

/**
 * Helper class for switch-based mapping.
 */
class ProductCountSwitchMap {

    /**
     * Indexed by DocumentColumn ordinal. Mapped constants hold 1 and every other entry stays 0.
     */
    static final int[] productsCount;

    static {
        productsCount = new int[DocumentColumn.values().length];
        try {
            // NoSuchFieldError is swallowed so a missing constant leaves its entry at 0.
            productsCount[DocumentColumn.PRODUCTCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError error) {
        }
    }
}
