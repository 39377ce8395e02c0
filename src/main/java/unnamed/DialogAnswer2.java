package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Result of a DialogView question, giving the text, the amount and the outcome.
 */
public interface DialogAnswer2 {

    String getText();

    INumber getNumber();

    DialogResult5 getResult();

    // The entered number is also read as the amount.
    default INumber getAmount() {
        return getNumber();
    }
}
