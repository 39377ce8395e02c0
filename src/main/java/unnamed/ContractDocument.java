/*
 * Delivery document editor that also carries a contract period read from the same record. The
 * constructor hands its inputs to the base editor, then reads ContractStart and ContractEnd.
 * isValid returns the start date and getSecondaryDocument the end date.
 */
package unnamed;

public class ContractDocument extends DeliveryDocumentEditor implements ExtendedReceiptView, SimpleDocument {

    private CalendarDate contractStart;
    private CalendarDate contractEnd;

    ContractDocument(FieldAccessor record, Value2 sourceType, RecordStore2 changes, ProductTable3 catalog, BarcodeFormatStore barcodeFormats, ArticleLookup gtins, Logger2 logger, CurrencyCatalog taxes,
            UnitNameSource unitNames, VatRateSource vatRates, ProductCodeList taxonomy, ConfigurableLabel label, boolean ignore, ReceiptDocumentService service, TransactionView2 catalog2,
            ProductCatalog4 catalog3, FieldGroup fieldGroup, Company payers, boolean all, String[] names, LineFactory factory) throws DocumentException, DataException {
        // The base editor is built first, with null and false fixed in two argument positions that
        // callers cannot set.
        super(record, sourceType, changes, catalog, barcodeFormats, gtins, logger, taxes, unitNames, vatRates, taxonomy, label, ignore, service, catalog2, catalog3, fieldGroup, payers, names, null, factory,
                false);

        // A DataException while reading either date is printed and rethrown as a DocumentException
        // that keeps its message and cause.
        try {
            this.contractStart = DateFactory.fromDate(record.getDate("ContractStart"));
            this.contractEnd = DateFactory.fromDate(record.getDate("ContractEnd"));
        } catch (DataException f) {
            f.printStackTrace();
            throw new DocumentException(f.getMessage(), f);
        }
    }

    @Override
    public CalendarDate isValid() {
        return this.contractStart;
    }

    @Override
    public CalendarDate getSecondaryDocument() {
        return this.contractEnd;
    }
}
