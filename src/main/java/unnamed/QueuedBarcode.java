package unnamed;

/**
 * Kod kreskowy czekający w kolejce na obsługę: kod, produkt i handler, który poda ilość.
 */
class QueuedBarcode {

    final String barcode;
    final TransactionItem2 product;
    final TransactionHandler handler;

    QueuedBarcode(String barcode, TransactionItem2 product, TransactionHandler handler) {
        this.barcode = barcode;
        this.product = product;
        this.handler = handler;
    }
}
