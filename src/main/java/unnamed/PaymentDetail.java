package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reprezentuje pojedynczą pozycję opłaty (rachunku)
 */
public interface PaymentDetail extends PaymentItem {

    /**
     * Podaje kwotę zapłaconą dla tej pozycji opłaty.
     * @return Kwota zapłacona
     */
    public INumber getPaidAmount();

    /**
     * Podaje kwotę pozostałą do zapłaty.
     * @return Pozostała do zapłaty
     */
    public INumber getRemainingAmount();

    /**
     *
     * @return Numer rachunku bankowego
     */
    public String getAccountNumber();

    /**
     * Informacja odnośnie płatności
     * @return Nr. referencyjny np. nr. klienta itp.
     */
    public String getReference();

    /**
     * Kind of bill, such as an energy bill or a bank account payment.
     */
    public BillType getBillType();
}
