package unnamed;

import pl.com.galnolix.pos72db.DatePeriod;

/**
 * Maps enum ordinals to fixed case numbers 1..4. Each entry catches NoSuchFieldError, so a
 * constant missing at runtime leaves its slot 0 instead of failing class initialization.
 */
class EnumSwitchMaps {

    static final int[] $SwitchMap$pl$com$galnolix$pos72db$DatePeriod;

    static final int[] $SwitchMap$unnamed$DocumentDateType = new int[DocumentDateType.values().length];

    static {
        try {
            $SwitchMap$unnamed$DocumentDateType[DocumentDateType.OperationDate.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$DocumentDateType[DocumentDateType.DeliveryDateTime.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$DocumentDateType[DocumentDateType.IssueDateTime.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$unnamed$DocumentDateType[DocumentDateType.LastUpdate.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) {
        }
        // Same scheme for DatePeriod, filled after the document date table.
        $SwitchMap$pl$com$galnolix$pos72db$DatePeriod = new int[DatePeriod.values().length];
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DatePeriod.Today.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DatePeriod.Beetwen.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DatePeriod.LastDay.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DatePeriod.FromDate.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) {
        }
    }
}
