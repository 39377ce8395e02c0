package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs dla klasy pozwalającej na uzyskanie wyliczonych sum i podatków
 *
 */
public interface AmountSummary2
{
    /**
     * Gross, net, tax and discount are read separately, and getBreakdown gives them as one Amounts
     * object.
     */
    public INumber getGross();

    public INumber getNet();

    public INumber getTax();

    public INumber getDiscount();

    public Amounts getBreakdown();

}
