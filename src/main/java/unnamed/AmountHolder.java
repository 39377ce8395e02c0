package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * An amount with a precision; apply() may throw CustomerEditingException.
 */
public interface AmountHolder {
    int getPrecision();
    void setPrecision(int precision);
    INumber getAmount();
    void setAmount(INumber value);
    void clear();
    void apply() throws CustomerEditingException;
    boolean isEmpty();
}
