package unnamed;

/**
 * Rodzaj produktu prepaid.
 */
public enum PrepaidKind {
    /**
     * Has the same constants as ProductKind; keep the two in step if they are mapped to each
     * other.
     */
    BILL,
    EVOUCHER,
    TOPUP
}
