package unnamed;

/**
 * Receiver of the status reports the kitchen server sends about orders (done, partly done), given
 * by the POS window.
 */
public interface SaleRef {

    public void onKitchenMessage(StatusReport report);
}
