package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs używany do budowania widoku stanu kas/stanowisk na podstawie
 * rachunków
 *
 */
public interface DeskTotals {

    /**
     * metoda zwraca nazwę/numer pojedczynczej kasy
     * <p/>
     * @return nazwa/numer kasy
     */
    public String getName();

    /**
     * metoda zwraca utarg z pojedynczej kasy
     * <p/>
     * @return utarg z kasy
     */
    public INumber getAmount();

    /**
     * metoda zwraca utarg globalny
     * <p/>
     * @return utarg globalny
     */
    public INumber getTotal();
}
