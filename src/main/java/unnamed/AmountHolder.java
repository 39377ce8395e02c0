package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor of one discount level: level number and value; save() may throw CustomerEditingException.
 */
public interface AmountHolder {
    int getLevelNumber();
    void setLevelNumber(int precision);
    INumber getValue();
    void setValue(INumber value);
    void discard();
    void save() throws CustomerEditingException;
    boolean isSaved();
}
