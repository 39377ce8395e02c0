/*
 * Kinds of change made to an item line or a receipt.
 */
package unnamed;

public enum ItemAction
{
    Add,
    EndReceipt,
    Modify,
    Remove;
}
