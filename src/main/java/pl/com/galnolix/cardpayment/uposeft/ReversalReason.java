/*
 * Names the reversal reasons; the first constant, ok, stands apart from the three eEFTClientAPI_RR
 * values.
 */
package pl.com.galnolix.cardpayment.uposeft;

/**
 * Reversal reason.
 */
public enum ReversalReason {
    ok,
    eEFTClientAPI_RR_DoNotHonour,
    eEFTClientAPI_RR_ClientNotSupported,
    eEFTClientAPI_RR_ClientCancellation
}
