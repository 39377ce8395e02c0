package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * An entry a ProductInfoProvider hands back for a line: a factor (quantity or multiplier), how
 * its figure is meant, and the figure itself.
 */
interface ItemEntry {

    INumber getFactor();

    ValueKind getKind();

    INumber getValue();
}
