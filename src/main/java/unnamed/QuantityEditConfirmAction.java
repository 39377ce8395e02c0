/*
 * Reads a weight from the scale and writes it as the quantity of the table's selected row, then
 * marks that item active and redraws the table. The reading is recorded in monitoring before
 * validation, so rejected weights are recorded too. Zero, negative and over-maximum values throw
 * NumberFormatException, which is not caught here.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityEditConfirmAction implements CommandHandler {
    final ExternalDeliveryEditor owner;

    QuantityEditConfirmAction(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void execute(BaseMainAppFrame w) throws DataException {
        try {
            if (false) throw (ScaleException) null;
            INumber n = MainApplication.getScaleDevice().readWeight();

            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule,
                    ScaleOperationRegistry.weightOperation, n.toStringFormatted("0.00"));

            if (n.isZero()) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
            }
            if (n.isNegative()) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
            }
            // With a maximum of 100 in settings, 100.5 is rejected while exactly 100 passes, since
            // only compareTo above zero fails.
            if (n.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
            }
            DocumentItem item = owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());
            item.setQuantity(n);
            item.setActive(true);

            owner.tableView.validate();
            owner.tableView.repaint();

        } catch (ScaleException ex) {
            // Communication errors are shown without the exception object, all other scale errors
            // with it.
            if (ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
                owner.session.showError("", ex.getMessage(), null);
            } else {
                owner.session.showError("", ex.getMessage(), ex);
            }
        } catch (DocumentException ex) {
            owner.session.showError("", ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }
}
