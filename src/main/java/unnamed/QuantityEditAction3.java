/*
 * Reads a weight from the scale device and logs it as a monitoring record, so zero or negative
 * readings are logged too. The reading is then validated and stored on the line item of the
 * selected table row, and the table is redrawn. Scale errors of the communication category are
 * shown as information, and any other scale error is shown as an error.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityEditAction3 implements CommandHandler
{
    final WasteDocumentEditor2 owner;

    QuantityEditAction3(final WasteDocumentEditor2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) throws DataException
    {
        try
        {
            INumber wage = MainApplication.getScaleDevice().readWeight();
            // Loguje ew. wage
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, wage.toStringFormatted("0.00"));
            
            // The checks run in this order: zero, negative, above the configured maximum. Each
            // throws NumberFormatException, which neither catch below handles, so it leaves
            // execute to the caller.
            if (wage.isZero())
            {
                throw new NumberFormatException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
            }
            if (wage.isNegative())
            {
                throw new NumberFormatException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
            }
            // A result of compareTo above zero means strictly greater, so a reading equal to the
            // maximum passes: with a maximum of 10, 10.00 passes and 10.01 fails.
            if (wage.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0)
            {
                throw new NumberFormatException(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
            }
            
            DocumentItem item = owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());
            item.setPrice(wage);
            item.setActive(true);
            owner.tableView.validate();
            owner.tableView.repaint();
        }
        catch (ScaleException ex)
        {
            if (ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR)
            {
                owner.session.showInfo("", ex.getMessage());
            }
            else
            {
                owner.session.showError("", ex.getMessage(), ex);
            }
        }
        catch (DocumentException ex)
        {
            owner.session.showError("", ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }
}
