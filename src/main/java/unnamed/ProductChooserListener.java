/*
 * Handles the product choose button. It builds a device store from the application's services and
 * a product list panel bound to the row's selectedProducts list. It then shows that panel as a
 * single-selection dialog and marks the row's field once the list holds anything. Save or
 * ambiguous-code failures are printed and shown as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

class ProductChooserListener implements ActionListener {

    ProductChooserListener(ProductRow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
            CurrencyCatalog rc = PosServices.createSalesEngine();
        try {
            DeviceStore ei = ComponentFactory4.createBuilder(PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()),
                    PosServices.createItemProvider(), PosServices.createPosProvider(),
                    MainApplication.getLogger(), rc,
                    PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
                    PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
                    PosServices.createCashierSource(), MainApplication.getDisplayManager());

            // The row's selectedProducts list is passed in, and the check after the dialog reads
            // that same list.
            TveProductListPanel panel = ApplicationContext.getInstance().createProductListPanel(owner.context, ei, false,
                    ApplicationContext.getInstance().createItemList(),
                    MainApplication.getPrinterHost(),
                    new UiStyleProvider(),
                    !MainApplication.getSessionManager().isReadOnlyListProduct(), MainApplication.isGastronomyOrLicensed(), owner.selectedProducts,
                    false, true);
            // Limits the dialog to picking one product.
            panel.setSingleSelect(true);

            owner.context.showTabDialog(panel, true);

            // The field changes only when the list is non-empty, and nothing here sets it back to
            // the prompt.
            if (owner.selectedProducts.size() > 0) {
                owner.productField.setText("Wybrano produkt");
            }

        } catch (ProductSaveException | AmbiguousCodeException e) {
            // The error is both printed to standard error and shown in a dialog with an empty
            // title.
            e.printStackTrace();
            owner.context.showError("", e.getMessage(), e);
        }
    }
    final ProductRow owner;
}
