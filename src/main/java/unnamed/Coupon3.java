package unnamed;

/**
 * One nominal a payment was counted in (NominalInputPanel gives them as NominalResult). Payments
 * keep them, and the shift close lists each by its text.
 */
public interface Coupon3 {
}
