/*
 * Holds two int tables indexed by enum ordinal. The PrintCondition constants ALWAYS, NEVER and
 * DISCOUNT_CARD_ONLY map to 1, 2 and 3, and the seven ItemType constants map to 1 through 7 in the
 * order ARTICLE to GASTROSET. Each store sits in its own try, so a constant missing at run time
 * raises NoSuchFieldError and leaves only its own slot at 0.
 */
package unnamed;

class EnumOrdinalMap2 {

    /**
     * Has no initializer; the static block assigns it after the PrintCondition entries are filled.
     */
    static final int[] $SwitchMap$unnamed$ItemType;
    static final int[] $SwitchMap$unnamed$PrintCondition = new int[PrintCondition.values().length];

    static {
        try {
            $SwitchMap$unnamed$PrintCondition[PrintCondition.ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$PrintCondition[PrintCondition.NEVER.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$PrintCondition[PrintCondition.DISCOUNT_CARD_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$unnamed$ItemType = new int[ItemType.values().length];
        try {
            $SwitchMap$unnamed$ItemType[ItemType.ARTICLE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ItemType[ItemType.PACKAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ItemType[ItemType.SERVICE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ItemType[ItemType.PREPAID.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ItemType[ItemType.FUEL.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ItemType[ItemType.VIGNETTE.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$ItemType[ItemType.GASTROSET.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
    }
}
