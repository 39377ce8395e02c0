package unnamed;

/**
 * Indexed access to SalesItem lines; getLine may throw ReceiptEditingException.
 */
public interface LineSource2 {

    int getCount();

    SalesItem getLine(int index) throws ReceiptEditingException;

}
