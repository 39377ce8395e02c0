/*
 * Holds two lookup tables, filled once at class initialisation, that turn DiscountMode and
 * ItemChangeState ordinals into fixed case numbers for switch statements; each write is guarded so
 * a constant missing at runtime leaves its slot at 0, which no case uses.
 */
package unnamed;

class EnumSwitchMaps3 {
    static final int[] $SwitchMap$unnamed$ItemChangeState;
    static final int[] $SwitchMap$unnamed$DiscountMode = new int[DiscountMode.values().length];

    static {
        try {
            // DiscountMode numbering is NONE 1, RATE 2, MARKUP_VALUE 3, VALUE 4, MARKUP_RATE 5;
            // switches reading this table depend on these exact values.
            $SwitchMap$unnamed$DiscountMode[DiscountMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountMode[DiscountMode.RATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountMode[DiscountMode.MARKUP_VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountMode[DiscountMode.VALUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DiscountMode[DiscountMode.MARKUP_RATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Assigned here rather than inline, after the DiscountMode entries.
        $SwitchMap$unnamed$ItemChangeState = new int[ItemChangeState.values().length];
        try {
            // ItemChangeState numbering is Deleted 1, New 2, Modified 3, NotModified 4.
            $SwitchMap$unnamed$ItemChangeState[ItemChangeState.Deleted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ItemChangeState[ItemChangeState.New.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ItemChangeState[ItemChangeState.Modified.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ItemChangeState[ItemChangeState.NotModified.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
