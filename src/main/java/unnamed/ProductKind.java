package unnamed;

/**
 * Rodzaj produktu: rachunek, voucher lub zasilenie prepaid.
 */
public enum ProductKind {
    /**
     * Has the same constants as PrepaidKind, but the two are separate types.
     */
    BILL,
    EVOUCHER,
    TOPUP
}
