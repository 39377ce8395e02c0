/*
 * Holds one lot's summed quantity, value, cost, discount and tax for an invoice form. The
 * constructor zeroes every amount and takes a new lotSource from DataUtils.newIdentifier.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotSummary
{
    Value2 lotSource;
    String lotNumber;
    INumber quantity;
    INumber value;
    /**
     * Not summed when LotSummaryList merges two summaries with the same lotSource.
     */
    INumber cost;
    INumber discount;
    INumber tax;
    final InvoiceFormData context;

    LotSummary(InvoiceFormData formData)
    {
        this.context = formData;

        this.lotSource = DataUtils.newIdentifier();
        this.lotNumber = "";
        this.quantity = TNumbersFactory.ZERO;
        this.value = TNumbersFactory.ZERO;
        this.cost = TNumbersFactory.ZERO;
        this.discount = TNumbersFactory.ZERO;
        this.tax = TNumbersFactory.ZERO;
    }
}
