/*
 * Same layout as ComponentTypeOrdinalMap but in a different order: ONE, MANY, ONE_OBLIG and
 * MANY_OBLIG map to 1 through 4. Any slot whose constant is missing at run time stays 0.
 */
package unnamed;

class ComponentTypeOrdinalMapAlt {

    static final int[] $SwitchMap$unnamed$CodeKind = new int[CodeKind.values().length];

    static {
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.ONE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.MANY.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.ONE_OBLIG.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$CodeKind[CodeKind.MANY_OBLIG.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }
}
