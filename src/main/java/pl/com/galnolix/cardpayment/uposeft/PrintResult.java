/*
 * Holds the NRR codes returned by UposEft. ResponseCodes.toPrintResult maps the integers 0 to 5
 * onto these constants in declaration order.
 */
package pl.com.galnolix.cardpayment.uposeft;

/**
 * Kod NRR zwracany przez UposEft.
 */
public enum PrintResult {
    eEFTClientAPI_NRR_None,
    eEFTClientAPI_NRR_Rev_DoNotHonour,
    eEFTClientAPI_NRR_Rev_ClientNotSupported,
    eEFTClientAPI_NRR_Rev_ClientCancellation,
    eEFTClientAPI_NRR_Decline,
    eEFTClientAPI_NRR_PrintApprovalFailed
}
