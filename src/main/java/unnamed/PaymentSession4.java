package unnamed;

/**
 * A payment session that is started and advanced step by step.
 */
public interface PaymentSession4 {
    void start();
    PaymentContext getContext();
    int getStatus();
    void advance(int value) throws CustomerEditingException;
    void setMode(int mode);
}
