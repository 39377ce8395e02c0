package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Result of a DialogView question, giving the text, the amount and the outcome.
 */
public interface DialogAnswer2 {

    String getText();

    INumber getAmount();

    DialogResult5 getResult();
}
