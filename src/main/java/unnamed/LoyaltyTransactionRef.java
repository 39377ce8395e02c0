package unnamed;

/**
 * The loyalty transaction of a receipt as the cashier events name it: its id.
 */
public interface LoyaltyTransactionRef {

    String getId();
}
