package unnamed;

/**
 * Kind of slip that a card terminal transaction leaves to print: a slip to sign, a PIN-confirmed
 * slip, a non-approval, cancel, decline or error slip. CardPaymentTools.printSlipByType prints the
 * matching slip for each kind.
 */
public enum TransactionResult {
    SIGNATURE,
    PIN,
    NON_APPROVAL,
    CANCEL,
    DECLINE,
    ERROR
}
