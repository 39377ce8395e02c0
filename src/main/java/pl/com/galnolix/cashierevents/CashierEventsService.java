package pl.com.galnolix.cashierevents;

/**
 * Cashier events module; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
public interface CashierEventsService {
}
