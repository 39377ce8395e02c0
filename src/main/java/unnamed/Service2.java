package unnamed;

/**
 * A service the POS runs beside the sale (a bill-payment provider, a coupon or gift-card
 * service, a payment device): it has a name it is registered and looked up under, a description
 * to show, and is closed when the POS stops.
 */
public interface Service2 {
    String getName();

    String getDescription();

    void close();

    /** Services are registered and looked up by their name. */
    default String getId() {
        return getName();
    }
}
