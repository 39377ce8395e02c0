/*
 * Toggles whether the InternalDeliveryCorrection document type is enabled in the configuration's
 * document settings, as a Boolean. A DbController thrown by the write is printed and then
 * rethrown, so the caller still sees the failure. revert reloads the whole configuration.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class InternalDeliveryCorrectionSetting implements ParamAccessor {
    final PosSettingsPage page;

    InternalDeliveryCorrectionSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getDocumentSettings().isDocumentEnabled(DocumentType8.InternalDeliveryCorrection);
    }

    @Override
    public void setValue(Object object) throws DbController {
        try {
            this.page.context.getConfiguration().getDocumentSettings().setDocumentEnabled(DocumentType8.InternalDeliveryCorrection,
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
