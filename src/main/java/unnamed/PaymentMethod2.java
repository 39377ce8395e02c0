package unnamed;

/**
 * Describes one payment method offered by a registered service.
 */
public interface PaymentMethod2 {

    /**
     * Kod metody płatniczej.
     */
    String getCode();

    /**
     * Nazwa metody płatniczej.
     */
    String getName();

    /**
     * Czy metoda płatnicza pracuje online?
     *
     * @return true - metoda płatnicza pracuje online, false - metoda płatnicza
     * nie pracuje online.
     */
    boolean isOnline();

    /**
     * Czy metoda płatnicza pozwala na zwrot środków?
     */
    boolean isRefundable();

    /**
     * Czy metoda płatnicza używa karty płatniczej?
     */
    boolean isCardBased();

    /**
     * Czy płatność tą metodą musi zostać autoryzowana na terminalu (metoda pracuje online)?
     */
    boolean requiresAuthorization();
}
