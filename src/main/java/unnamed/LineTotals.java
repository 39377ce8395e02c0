/*
 * Running net, VAT and gross sums for one VAT rate key, each starting at ZERO.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LineTotals {

    INumber amountNet,amountVat,amountBrt;
    
    LineTotals(InvoiceFormData2 owner) {
        this.amountNet = TNumbersFactory.ZERO;
        this.amountVat = TNumbersFactory.ZERO;
        this.amountBrt = TNumbersFactory.ZERO;
    }
}
