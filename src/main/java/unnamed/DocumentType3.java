/*
 * Lists the document kinds the program tells apart, from receipts and fiscal reports to the many
 * cashier clearing variants.
 */
package unnamed;

/**
 * Each constant's ordinal follows declaration order, so inserting one shifts the ordinals of all
 * later ones.
 */
public enum DocumentType3 {
    Receipt,
    CashierClearing,
    CashierClearingUser,
    CashierClearingSystem,
    FiscalReport,
    ReceiptBill,
    Formula,
    MiniMarketDoc,
    StanStacji,
    CashierClearingOdbiory,
    CashierClearingWplaty,
    CashierClearingWyplaty,
    CashierClearingZwroty,
    CashierClearingBank,
    PartClearingOdbiorCzesciowy,
    PartClearingZasilenieKasy,
    RcpEvent,
    CashierClearingMojeRachunki,
    CashierClearingCashBack,
    CashierClearingBonCard,
    CashierClearingSvs,
    CashierClearingPaySafe,
    CashierClearingGiftCard,
    CashierClearingWplatyZaFakture,
    CashierClearingBillEnergy
}
