package unnamed;

/**
 * One nominal a payment was counted in (NominalInputPanel gives them as NominalResult). Payments
 * keep them.
 */
public interface Coupon3 {
}
