/*
 * Holds an int table indexed by CodeKind ordinal that maps ONE_OBLIG, MANY_OBLIG, ONE and MANY to
 * 1, 2, 3 and 4. Each store is wrapped in its own try. A constant missing at run time raises
 * NoSuchFieldError, which is swallowed and leaves that slot at 0.
 */
package unnamed;

class ComponentTypeOrdinalMap {

    static final int[] $SwitchMap$unnamed$CodeKind = new int[CodeKind.values().length];

    static {
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.ONE_OBLIG.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.MANY_OBLIG.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.ONE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.MANY.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }
}
