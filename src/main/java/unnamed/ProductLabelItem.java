/*
 * Label data for one product on a printed price label. It extends the product reference values
 * with fields from the receipt document: supplier name and code from the document's customer, plus
 * the document date and number. Every other reference kind goes to the parent.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Pozycja wydruku etykiety cenowej
 */
class ProductLabelItem extends ProductRefValues {

    private ReceiptState context;
    
    final LabelPrintPanel owner;
    
    public ProductLabelItem(LabelPrintPanel panel, Receipt14 runner, ReceiptState document, INumber rate) {
        super(runner, rate, null, null);
        this.owner = panel;
        this.context = document;
    }

    /**
     * Wartość odwolania
     *
     * @param type typ odwolania
     * @return łańcuch znaków
     */
    @Override
    public String resolve(ReferenceKind type) {

        switch (type) {

            case REF_PRODUCT_SUPPLIER_NAME:
                // Supplier references are answered from the document's customer, not from the
                // product.
                return context.getCustomer().getName();
            case REF_PRODUCT_SUPPLIER_CODE:
                return context.getCustomer().getCode();
           
            case REF_DOC_DATE:
                // The date is written as two-digit day, two-digit month and four-digit year,
                // separated by dots.
                return context.getDocumentDate().format("dd.MM.yyyy");

            case REF_DOC_NUMBER:
                return context.getDocNumber();
                
            default:
                return super.resolve(type);
        }
    }
}
