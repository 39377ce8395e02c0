package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Line with a name, a quantity, a unit price and the value of the line (a container issued or
 * returned on an invoice, a lot on a delivery).
 */
public interface ContainerLine {

    String getName();

    INumber getQuantity();

    INumber getPrice();

    INumber getValue();
}
