/*
 * Two static tables that turn a DocumentDateType or DateRangeType ordinal into a case number from
 * 1 to 4, in the order listed; for example, DeliveryDateTime maps to 2 and LastDay to 3. Each
 * assignment has its own NoSuchFieldError catch, so a constant missing at run time leaves its slot
 * 0 and the rest are still filled.
 */
package unnamed;

import pl.com.galnolix.pos72db.DateRangeType;

class EnumSwitchMaps {

    static final int[] $SwitchMap$pl$com$galnolix$pos72db$DatePeriod;

    /**
     * Sized by values().length, so every ordinal has a slot; constants not listed stay 0.
     */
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
        // Same scheme for DateRangeType, filled after the document date table.
        $SwitchMap$pl$com$galnolix$pos72db$DatePeriod = new int[DateRangeType.values().length];
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DateRangeType.Today.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DateRangeType.Beetwen.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DateRangeType.LastDay.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$pl$com$galnolix$pos72db$DatePeriod[DateRangeType.FromDate.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex) {
        }
    }
}
