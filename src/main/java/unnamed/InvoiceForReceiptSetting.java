/*
 * Toggles whether the InvoiceForReceipt document type is enabled in the configuration's document
 * settings, as a Boolean. A DbController thrown by the write is printed and then rethrown, so
 * callers still see the failure. revert reloads the whole configuration.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class InvoiceForReceiptSetting implements ParamAccessor {
    final PosSettingsPage page;

    InvoiceForReceiptSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getDocumentSettings().isDocumentEnabled(DocumentType8.InvoiceForReceipt);
    }

    @Override
    public void setValue(Object object) throws DbController {
        try {
            this.page.context.getConfiguration().getDocumentSettings().setDocumentEnabled(DocumentType8.InvoiceForReceipt,
                    (Boolean) object);
        } catch (DbController e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}
