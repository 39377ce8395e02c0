/*
 * Holds one lookup table indexed by DateRangeType ordinal. The static initializer fills it once,
 * when the class loads, so a switch over these constants can branch on small fixed numbers
 * whatever order the enum declares them in.
 */
package unnamed;

import pl.com.galnolix.pos72db.DateRangeType;

/**
 * Maps each DateRangeType constant to a fixed case number from 1 to 5, using its ordinal.
 */
class DateRangeSwitchMap {

    /**
     * The array is sized to the current number of constants, and any slot not assigned below stays
     * 0, which matches no case.
     */
    static final int[] $SwitchMap$pl$com$galnolix$pos72db$DateRangeType = new int[DateRangeType.values().length];

    static {
        // Each assignment is wrapped on its own. If a named constant is absent at run time, its
        // NoSuchFieldError is swallowed and the remaining constants are still mapped.
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DateRangeType[DateRangeType.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DateRangeType[DateRangeType.Today.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DateRangeType[DateRangeType.Beetwen.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DateRangeType[DateRangeType.LastDay.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DateRangeType[DateRangeType.FromDate.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
