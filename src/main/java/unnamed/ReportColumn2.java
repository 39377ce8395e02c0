/*
 * Lists the six column identifiers of a report, in declaration order.
 */
package unnamed;

public enum ReportColumn2
{
    LP,
    ID,
    NAME,
    TYPE,
    QUANTITY,
    DISCOUNT;
}
