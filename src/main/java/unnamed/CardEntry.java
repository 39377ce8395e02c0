/*
 * Holds one customer card: its code, validity dates, enabled flag, key and group, and the rowIndex
 * of its customer in CustomerBuffer.rows.
 */
package unnamed;

class CardEntry
{
    String code = "";
    boolean enabled = false;
    CalendarDate startDate=null;
    CalendarDate warnDate = null;
    CalendarDate endDate = null;
    int group = 0;
    Value2 key = null;
    int rowIndex = 0;
    final CustomerBuffer owner;
    
    /**
     * Parameters take warnDate before startDate, unlike the field order, so callers must pass them
     * in this order.
     */
    CardEntry(CustomerBuffer owner, String code, int rowIndex, CalendarDate warnDate, CalendarDate startDate, CalendarDate endDate, boolean enabled, Value2 key, int group)
    {
        this.owner = owner;
        this.code = code;
        this.rowIndex = rowIndex;
        this.enabled = enabled;
        this.startDate = startDate;
        this.endDate = endDate;
        this.key = key;
        this.group = group;
        this.warnDate = warnDate;
    }
}
