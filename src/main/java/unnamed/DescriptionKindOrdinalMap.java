package unnamed;

/**
 * Maps {@link LotDescriptionSlot} constants to the case numbers of a switch over them.
 */
class DescriptionKindOrdinalMap {
    /**
     * Indexed by LotDescriptionSlot ordinal. Kinds not listed stay 0, and a listed constant missing
     * at run time is skipped through NoSuchFieldError, so its slot also stays 0.
     */
    static final int[] ordinalMap = new int[LotDescriptionSlot.values().length];

    static {
        try {
            ordinalMap[LotDescriptionSlot.DESCRIPTION1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[LotDescriptionSlot.DESCRIPTION2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[LotDescriptionSlot.DESCRIPTION3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[LotDescriptionSlot.DESCRIPTION4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
