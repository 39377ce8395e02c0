/*
 * Column kinds the lot table can show; LotTableDataSource picks which ones appear and in what
 * order.
 */
package unnamed;

public enum LotColumn2 {
    LP,
    ID,
    NR,
    STATUS,
    QUANTITY,
    REMAINING,
    QUANTITY_USED,
    PURCHASE_PRICE,
    DATE,
    EXPIRE_DATE
}
