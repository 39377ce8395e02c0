package pl.com.galnolix.cardpayment.uposeft;

/**
 * Method of cardholder verification.
 */
public enum CardholderVerification {
    /**
     * Position in this enum does not match the UposEft code. Code 1 gives this constant at ordinal
     * 0, so use ResponseCodes instead of values()[code].
     */
    eEFTClientAPI_CHV_None,            // No verification.
    eEFTClientAPI_CHV_Signature,        // Cardholder's signature.
    eEFTClientAPI_CHV_PIN,            // Cardholder's PIN.
    eEFTClientAPI_CHV_PIN_Signature,    // Cardholder's PIN and signature.
    eEFTClientAPI_CHV_Identity,        // Cardholder's identity document.
    eEFTClientAPI_CHV_Signature_Identity,   // Cardholder's signature and Identity document.
    eEFTClientAPI_CHV_PIN_Identity,        // Cardholder's PIN and identity document.
    eEFTClientAPI_CHV_PIN_Signature_Identity // Cardholder's PIN, signature and identity document.
}
