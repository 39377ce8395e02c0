package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reprezentuje pojedynczą pozycję opłaty (rachunku)
 */
public interface PaymentDetail extends PaymentItem {

    /**
     * Podaje opłatę doliczoną do tej pozycji opłaty.
     * @return Opłata
     */
    public INumber getFee();

    /**
     * Podaje łączną kwotę do zapłaty.
     * @return Kwota łączna
     */
    public INumber getTotal();

    /**
     *
     * @return Odbiorca płatności
     */
    public String getPayee();

    /**
     * Informacja odnośnie płatności
     * @return Tytuł płatności
     */
    public String getTitle();

    /**
     * Kind of bill, such as an energy bill or a bank account payment.
     */
    public BillType getBillType();
}
