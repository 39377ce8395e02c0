/*
 * Reads a weight from the scale device and writes it into the row selected in the form's item
 * table. The reading goes to monitoring with two decimals before any check runs, so rejected
 * readings are logged too. Zero, negative and over-limit readings raise NumberFormatException,
 * which this method does not catch, so it reaches the caller. Scale and document failures are
 * shown through the form's session instead.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemQuantityAction implements CommandHandler {

    final DeliveryCorrectionAcceptancePanel form;

    ItemQuantityAction(DeliveryCorrectionAcceptancePanel form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame frame) throws DataException {
        try {
            INumber weight = pl.com.galnolix.pcpos7.application.main.MainApplication.getScaleDevice().readWeight();
            MonitoringFactory.builder
                    .addSimpleRecord(ModuleRegistry.undefinedModule,
                            ScaleOperationRegistry.weightOperation,
                            weight.toStringFormatted("0.00"));

            if (weight.isZero()) {
                String errorMsg = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa");
                throw new NumberFormatException(errorMsg);
            }

            if (weight.isNegative()) {
                String errorMsg = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna");
                throw new NumberFormatException(errorMsg);
            }

            // The limit comes from application settings and the test is strict. With a limit of
            // 1000, a reading of 1000 passes and 1000.5 is rejected.
            INumber maxProductCount = TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxProductCount());
            if (weight.compareTo(maxProductCount) > 0) {
                String errorMsg = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru");
                throw new NumberFormatException(errorMsg);
            }

            // The table's selected row index is used directly as the index into the document's
            // line items.
            DocumentItem document = form.getDocument().getLineItems().getItem(form.tableView.getTable().getSelectedRow());
            document.setPrice(weight);
            document.setActive(true);

            form.tableView.validate();
            form.tableView.repaint();
        } catch (ScaleException e) {
            // Communication errors are shown with their message only; other scale errors also pass
            // the exception to showError.
            if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
                form.session.showError("", e.getMessage());
            } else {
                form.session.showError("", e.getMessage(), e);
            }
        } catch (DocumentException e) {
            form.session.showError("", e.getMessage(), e);
            e.printStackTrace();
        }
    }
}
