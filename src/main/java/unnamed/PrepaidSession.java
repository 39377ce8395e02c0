package unnamed;

/**
 * Session that buys prepaid vouchers for the product chosen with selectProduct.
 */
public interface PrepaidSession extends PaymentSession3 {

    boolean isCompleted();

    PrepaidDetail[] addNextPrepaid(DialogView view, PrepaidProduct product);

    void selectProduct(String code) throws DeviceException2;
}
