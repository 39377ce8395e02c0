/*
 * Kind of a receipt adjustment, as ReceiptAdjustment.getType reports it: ADD or STORNO.
 */
package unnamed;

public enum AdjustmentType {

    ADD,
    STORNO
}
