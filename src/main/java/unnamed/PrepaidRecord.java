package unnamed;

import java.util.GregorianCalendar;

/**
 * Rekord produktu prepaid.
 */
interface PrepaidRecord {
    /**
     * The start and end times come as long values, in contrast to getDate, which returns a
     * calendar.
     */
    String getCode();
    String getName();
    String getReference();
    long getStartTime();
    long getEndTime();
    boolean isActive();
    String getDescription();
    GregorianCalendar getDate();
    /**
     * Tells whether the record is for a bill, an e-voucher or a top-up.
     */
    ProductKind getKind();
    String getSubtitle();
    int getValidityDays();
    int getMaxUses();
    String[] getTags();
}
