/*
 * Print column layout for the external delivery document. When the owning type's withCopy flag is
 * set, it prints nine columns including net purchase price, VAT rate and the purchase VAT, net and
 * gross values; otherwise it prints the four basic columns.
 */
package unnamed;

class ExternalDeliveryColumns extends PrintColumnLayout {

        DocumentColumn[] fullColumns = {DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
        DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT, DocumentColumn.PRICENETTOPURCHASE,
        DocumentColumn.VATRATE, DocumentColumn.PURCHASEVATVALUE, DocumentColumn.PURCHASENETTOVALUE,
        DocumentColumn.PURCHASEBRUTTOVALUE};
        DocumentColumn[] shortColumns = {DocumentColumn.LP,
    DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT};
        final ExternalDeliveryType owner;

        ExternalDeliveryColumns(ExternalDeliveryType documentType) {
            this.owner = documentType;
        }

        @Override
        public DocumentColumn[] getColumns() {
            // Read on each call, so the result follows the current withCopy value.
            if (owner.withCopy)
            return fullColumns;
            else
                return shortColumns;
        }
    }
