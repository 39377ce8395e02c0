package unnamed;

/**
 * Reprezentuje pojedynczą pozycję prepaidu
 */
public interface PrepaidDetail extends PaymentItem {

    /**
     * Podaje opis prepaidu
     * @return Opis prepaidu
     */
    public String getDescription();
}
