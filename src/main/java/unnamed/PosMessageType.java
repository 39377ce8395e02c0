/*
 * Kinds of message that describe receipt and transaction content.
 */
package unnamed;

public enum PosMessageType
{
    StoreHeader,
    TransactionTotal,
    Tender,
    ItemSale,
    ItemVoid,
    ItemCancel,
    VoidTransaction,
    Change,
    AutoCoupon,
    TotalItemCount,
    LoyaltyMessages,
    WorkstationInfo,
    SuspendBarcode,
    ProcedureEnd;
}
