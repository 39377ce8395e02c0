/*
 * Takes a weight from the scale for the editor's selected line. The reading is logged to
 * monitoring with two decimals and validated. It is then written to the line through setPrice, the
 * line is activated and the table is repainted.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityEditAction2 implements CommandHandler {
   final DeliveryDocumentEditor4 owner;

   QuantityEditAction2(DeliveryDocumentEditor4 owner) {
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

         // Zero comes first, then negative, then above the configured maximum; with a maximum of
         // 50, the reading 50 is accepted and 50.01 is rejected.
         if (weight.isZero()) {
            // Only ScaleException and DataException are caught below, so this
            // NumberFormatException propagates out of execute.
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
         
         // The selected table row is used directly as the index into the document's line items.
         DocumentItem docLine =
             owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());
         
         docLine.setPrice(weight);
         docLine.setActive(true);
         owner.tableView.validate();
         owner.tableView.repaint();
      } catch (ScaleException e) {
         // A communication failure with the scale is shown as information; any other scale error
         // is shown as an error with the exception attached.
         if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR)
            owner.session.showInfo("", e.getMessage());
         else owner.session.showError("", e.getMessage(), e);
      } catch (DataException e) {
         owner.session.showError("", e.getMessage(), e);
         e.printStackTrace();
      }
   }
}
