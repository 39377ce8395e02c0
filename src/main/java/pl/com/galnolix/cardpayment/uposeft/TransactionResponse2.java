/*
 * Enumerates every transaction outcome that ResponseCodes.toTransactionResponse can produce. The
 * constants are grouped in the same order as the numeric bands that method decodes: success,
 * declines, pick-up declines, communication errors, terminal errors, then reversal and
 * approval-code cases. The numeric codes live only in that switch, so a constant's ordinal is not
 * its library code. eEFTClientAPI_DR_DoNotHonour is also what every unmapped code becomes.
 */
package pl.com.galnolix.cardpayment.uposeft;

/**
 * Transaction result returned by UposEft terminal.
 */
public enum TransactionResponse2 {
    //Success
    eEFTClientAPI_DR_OK,

    // Specific decline reasons
    eEFTClientAPI_DR_DoNotHonour,
    eEFTClientAPI_DR_ExpiredCard,
    eEFTClientAPI_DR_SuspectedFraud,
    eEFTClientAPI_DR_CardAcceptorContactAcquirer,
    eEFTClientAPI_DR_RestrictedCard,
    eEFTClientAPI_DR_CardAcceptorCallSecurityDep,
    eEFTClientAPI_DR_AllowablePINTriesExceeded,
    /**
     * From here on, ordinals and library codes drift apart. There is no constant for 107 or 108,
     * so eEFTClientAPI_DR_InvalidMerchant, library code 109, sits at ordinal 8.
     */
    eEFTClientAPI_DR_InvalidMerchant,
    eEFTClientAPI_DR_InvalidAmount,
    eEFTClientAPI_DR_InvalidCardNumber,
    eEFTClientAPI_DR_PINDataRequired,
    eEFTClientAPI_DR_UnacceptableFee,
    eEFTClientAPI_DR_NoAccountOfTypeRequested,
    eEFTClientAPI_DR_RequestedFunctionNotSupported,
    eEFTClientAPI_DR_NotSufficientFunds,
    eEFTClientAPI_DR_BadPIN,
    eEFTClientAPI_DR_NoCardRecord,
    eEFTClientAPI_DR_TransNotPermToCardholder,
    eEFTClientAPI_DR_TransNotPermToTerminal,
    eEFTClientAPI_DR_ExceedsWithdrAmountLimit,
    eEFTClientAPI_DR_SecurityViolation,
    eEFTClientAPI_DR_ExceedsWithdrFrequencyLimit,
    eEFTClientAPI_DR_ViolationOfLaw,
    eEFTClientAPI_DR_CardNotEffective,
    eEFTClientAPI_DR_SuspectedCounterfeidCard,
    eEFTClientAPI_DR_Other,

    // Specific pick up reasons
    eEFTClientAPI_DR_PickUp_DoNotHonour,
    eEFTClientAPI_DR_PickUp_ExpiredCard,
    eEFTClientAPI_DR_PickUp_SuspFraud,
    eEFTClientAPI_DR_PickUp_CardAcContactAcquirer,
    eEFTClientAPI_DR_PickUp_RestrictedCard,
    eEFTClientAPI_DR_PickUp_CardAcCallSecurityDep,
    eEFTClientAPI_DR_PickUp_AllowablePINTriesExceeded,
    eEFTClientAPI_DR_PickUp_LostCard,
    eEFTClientAPI_DR_PickUp_StolenCard,
    eEFTClientAPI_DR_PickUp_SuspCounterfeidCard,
    eEFTClientAPI_DR_PickUp_Other,

    // Communication errors
    eEFTClientAPI_DR_POSNotActivated,
    eEFTClientAPI_DR_ServerProgramError,
    eEFTClientAPI_DR_CommunicationError,
    eEFTClientAPI_DR_BadPINPadTID,
    eEFTClientAPI_DR_PinPadError,

    // Terminal errors
    eEFTClientAPI_DR_RequestRefused,
    eEFTClientAPI_DR_CardTypeUnaccepted,
    eEFTClientAPI_DR_CardTypeUnknown,
    eEFTClientAPI_DR_AmountTooSmall,
    eEFTClientAPI_DR_AmountTooLarge,
    eEFTClientAPI_DR_ReadingCardError,
    eEFTClientAPI_DR_BossPasswordRequired,
    eEFTClientAPI_DR_BadBossPassword,
    eEFTClientAPI_DR_SerialTransaction,
    eEFTClientAPI_DR_UnableToProcessRequest,
    eEFTClientAPI_DR_ManualInputDisabled,
    eEFTClientAPI_DR_UnacceptedBIN,

    /**
     * This constant is declared apart from the other pick-up reasons, after the terminal errors;
     * library code 700 maps to it.
     */
    eEFTClientAPI_DR_PickUp_RequestRefused,

    // Reversal decline reasons
    eEFTClientAPI_DR_TransactionPANDifferent,
    eEFTClientAPI_DR_TransactionAmountDifferent,
    eEFTClientAPI_DR_TransactionUnvoidable,

    /**
     * These last three constants are produced by library codes 900, 901 and 910.
     */
    eEFTClientAPI_DR_BadApprovalCode,
    eEFTClientAPI_DR_ApprovalCodeRequired,
    eEFTClientAPI_DR_MACDataRequired,
}
