package unnamed;

/**
 * Session that buys prepaid vouchers: addNextPrepaid adds them while isPrepaidAllowed,
 * removePrepaid cancels one again.
 */
public interface PrepaidSession extends PaymentSession3 {

    boolean isPrepaidAllowed();

    PrepaidDetail[] addNextPrepaid(DialogView view, PrepaidProduct product);

    void removePrepaid(String code) throws DeviceException2;
}
