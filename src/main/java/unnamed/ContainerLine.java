package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Line with label and its net, tax and gross amounts.
 */
public interface ContainerLine {

    String getLabel();

    INumber getNet();

    INumber getTax();

    INumber getGross();
}
