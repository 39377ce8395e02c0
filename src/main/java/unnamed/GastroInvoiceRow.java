package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One row of the items dialog: a VAT rate, its key, and the service name mapped to it.
 */
class GastroInvoiceRow {
    final GastroInvoiceItemsView owner;

    String key;
    INumber vatRate;
    String value;

    GastroInvoiceRow(GastroInvoiceItemsView owner, String key, INumber vatRate, String value) {
        this.owner = owner;
        this.key = key;
        this.vatRate = vatRate;
        this.value = value;
    }
}
