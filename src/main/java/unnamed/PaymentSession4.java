package unnamed;

/**
 * Selection of a discount level in a list; save stores the selected level.
 */
public interface PaymentSession4 {
    void save();
    PaymentContext getController();
    int currentIndex();
    void selectIndex(int value) throws CustomerEditingException;
    void selectId(int mode);
}
