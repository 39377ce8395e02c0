/*
 * Reads a weight from the scale and records it in monitoring, formatted to two decimals. It then
 * checks the value and stores it on the selected document line through setPrice, marks that line
 * active and repaints the table.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductQuantityAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ProductQuantityAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         INumber weight = MainApplication.getScaleDevice().readWeight();
         MonitoringFactory.builder.addSimpleRecord(
             ModuleRegistry.undefinedModule,
             ScaleOperationRegistry.weightOperation,
             weight.toStringFormatted("0.00"));

         // Zero, negative and over-maximum readings are rejected in that order; with a configured
         // maximum of 50, a reading of 50 passes and 50.01 is rejected.
         if (weight.isZero()) {
            // NumberFormatException is not one of the caught types, so it leaves execute and goes
            // to the caller.
            throw new NumberFormatException(
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
         }

         if (weight.isNegative()) {
            throw new NumberFormatException(
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
         }

         if (weight.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
            throw new NumberFormatException(
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
         }

         DocumentItem docLine =
             owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());
         
         docLine.setPrice(weight);
         docLine.setActive(true);
         owner.tableView.validate();
         owner.tableView.repaint();
      } catch (ScaleException e) {
         if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR)
            owner.session.showInfo("", e.getMessage());
         else owner.session.showError("", e.getMessage(), e);
      } catch (DataException e) {
         owner.session.showError("", e.getMessage(), e);
         e.printStackTrace();
      }
   }
}
