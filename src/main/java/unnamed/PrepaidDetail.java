package unnamed;

/**
 * Reprezentuje pojedynczą pozycję prepaidu
 */
public interface PrepaidDetail extends PaymentItem {

    /**
     * Podaje kod prepaidu
     * @return Kod prepaidu
     */
    public String getVoucherCode();
}
