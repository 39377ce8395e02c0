package pl.com.galnolix.cashierevents;

/**
 * A cashier event listener that also keeps the receipt it was told about, readable as a Receipt2
 * (what CashierEventFactory.createNullEvents builds; the CSTicket payment service reads the
 * receipt through it).
 */
public interface CashierEvents extends CashierEventListener, Receipt2 {
}
