/*
 * Reads a weight from the scale, records it for monitoring, and checks it against the limits. The
 * weight must be non-zero, non-negative and no larger than the configured maximum. It is then
 * stored on the selected line item through setPrice, the item is marked active, and the table is
 * redrawn. A communication-category ScaleException is shown as info, other ScaleExceptions and
 * DocumentExceptions as errors.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityInputAction implements CommandHandler {
    final ExternalDocumentEditor owner;	

    QuantityInputAction(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */        
    @Override
    public void execute(BaseMainAppFrame frame) throws DataException {
        try {
            if (false) {
                throw (ScaleException) null;
            }
            // Pobierz wagę z wagi
            INumber quantity = MainApplication.getScaleDevice().readWeight();
            // The reading is recorded before validation, so rejected weights are recorded as well.
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, quantity.toStringFormatted("0.00"));
            // The limit checks throw NumberFormatException, which neither catch below handles, so
            // a rejected weight leaves execute as an unchecked exception.
            if (quantity.isZero())
            {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
            }

            // Sprawdź czy wartość jest dodatnia
            if (quantity.isNegative()) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
            }

            // Czy ilość nie przekracza maksymalnej ilości
            if (quantity.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
                throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
            }

            // Pobierz pozycję rozliczenia
          DocumentItem line2 = owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());

            // Zapisz ilość pozycji
            line2.setPrice(quantity);

            // Oznacz pozycję jako aktywną
            line2.setActive(true);

            // Odśwież tabelę pozycji
            owner.tableView.validate();
            // The line item was changed without notifying the table, so the view is validated and
            // repainted explicitly.
            owner.tableView.repaint();
        } catch (ScaleException ex) {
            if (ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
                owner.session.showInfo("", ex.getMessage());
            } else {
                owner.session.showError("", ex.getMessage(), ex);
            }
        } catch (DocumentException ex) {
            owner.session.showError("", ex.getMessage(), ex);
            ex.printStackTrace();
        }    
    }                     
}
