/*
 * Reads a weight from the scale and checks that it is positive and no larger than the configured
 * maximum. It then stores the weight as the price of the item in the selected table row, activates
 * that item and repaints the table. Scale communication errors are shown as info and other scale
 * errors as errors. A DocumentException is shown and printed.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityConfirmAction implements CommandHandler
{
  QuantityConfirmAction(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void execute(BaseMainAppFrame app) throws DataException
  {
    try
    {
      INumber scaleValue = MainApplication.getScaleDevice().readWeight();
      // The reading is recorded, formatted to two decimals, before validation, so rejected
      // readings are logged too.
      MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, scaleValue.toStringFormatted("0.00"));
      // NumberFormatException is not caught here, so a rejected reading propagates to the caller
      // with its localized message.
      if (scaleValue.isZero())
        throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
      if (scaleValue.isNegative())
      {
        throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
      }

      INumber maxQty = TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity());
      // compareTo > 0 lets the maximum itself through; for example, with a maximum of 999, a
      // weight of 999 is accepted and 999.01 is rejected.
      if (scaleValue.compareTo(maxQty) > 0)
        throw new NumberFormatException(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));

      DocumentItem documentItem = owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());
      // The weight is written through setPrice, which is the column this handler fills.
      documentItem.setPrice(scaleValue);
      documentItem.setActive(true);
      owner.tableView.validate();
      owner.tableView.repaint();
    }
    catch (ScaleException e)
    {
      if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR)
      {
        owner.session.showInfo("", e.getMessage());
      }
      else
      {
        owner.session.showError("", e.getMessage(), e);
      }
    }
    catch (DocumentException e)
    {
      owner.session.showError("", e.getMessage(), e);
      e.printStackTrace();
    }
  }
}
