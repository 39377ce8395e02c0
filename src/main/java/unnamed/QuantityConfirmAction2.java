/*
 * Command handler that reads a weight from the application's scale device and records it for
 * monitoring. It then checks the weight against zero, negative values and the configured maximum
 * quantity, and stores it on the selected document item.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityConfirmAction2 implements CommandHandler {

    final InternalIssueEditor owner;

    QuantityConfirmAction2(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) throws DataException {
        INumber weight = null;

        try {
            weight = MainApplication.getScaleDevice().readWeight();
            // The reading is recorded before validation, formatted with two decimals, so rejected
            // weights are logged too.
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, weight.toStringFormatted("0.00"));
            // Each rejection throws a NumberFormatException, which is not caught here and leaves
            // the item unchanged.
            if (weight.isZero()) {
                throw new NumberFormatException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
            } else if (weight.isNegative()) {
                throw new NumberFormatException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
            } else if (weight.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
                throw new NumberFormatException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
            }

            // The weight is written through setPrice on the item at the table's selected row, and
            // that item is then marked active.
            DocumentItem docItem = owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());
            docItem.setPrice(weight);
            docItem.setActive(true);

            owner.tableView.validate();
            owner.tableView.repaint();


        } catch (ScaleException e) {
            // Scale communication errors are shown as plain information, while other scale errors
            // are shown as errors with the exception attached.
            if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
                owner.session.showInfo("", e.getMessage());
            } else {
                owner.session.showError("", e.getMessage(), e);
            }
        } catch (DocumentException e) {
            owner.session.showError("", e.getMessage(), e);
            e.printStackTrace();
        }
    }
}
