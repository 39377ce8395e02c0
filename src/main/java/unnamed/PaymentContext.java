package unnamed;

/**
 * Indexed holders and slots of a payment set.
 */
public interface PaymentContext {
    PaymentSet getPaymentSet();
    int getSlotValue(int counter) throws CustomerEditingException;
    AmountHolder getHolder(int index, boolean flag) throws CustomerEditingException;
    void removeAt(int position) throws CustomerEditingException;
    AmountHolder createHolder() throws CustomerEditingException;
    void reset();
    boolean isComplete();
}
