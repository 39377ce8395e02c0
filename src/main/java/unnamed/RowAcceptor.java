/*
 * Contract for accepting a text alone, or a row with its number and window.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RowAcceptor {
    boolean acceptsText(String text);
    boolean acceptsRow(String text, INumber value, PosWindow window);
}
