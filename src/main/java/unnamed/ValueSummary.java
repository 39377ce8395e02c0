package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Prices computed for one document line by computePrices; each builder fills the fields and may
 * reuse some of them for other values.
 */
class ValueSummary {
    int kind;
    int index;
    INumber total;
    INumber grossValue;
    INumber netValue;
    INumber deposit;
    INumber quantity;
    INumber vatValue;
    INumber discount;
}
