package unnamed;

/**
 * Operation requested from a card payment terminal.
 */
public enum CpdOperation {
    CPD_Sale,
    CPD_Refund,
    CPD_Reversal,
    CPD_LastTransaction,
    CPD_DayReport,
    CPD_Pairing;
}
