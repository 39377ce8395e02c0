package pl.com.galnolix.cardpayment.uposeft;

/**
 * Transaction type to process.
 */
public enum TransactionType2 {
    /**
     * Only sale and refund are declared in this enum.
     */
    eEFTClientAPI_TT_Sale,
    eEFTClientAPI_TT_Refund,
}
