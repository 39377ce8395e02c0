/*
 * Reads a weight from the scale, records it in monitoring, checks it and writes it to the line
 * item selected in the editor's table, then revalidates and repaints the table. A zero, negative
 * or too large weight throws NumberFormatException with a translated message, which this method
 * does not catch. Scale errors and document errors are caught and reported through the editor's
 * session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ApplyQuantityAction implements CommandHandler
{
   final InventoryDocumentEditor editor;

   ApplyQuantityAction(InventoryDocumentEditor editor) {
      this.editor = editor;
   }

   @Override
   public void execute(BaseMainAppFrame inParent) throws DataException {
      try {
         INumber aWeight = MainApplication.getScaleDevice().readWeight();
         // The reading is logged before it is checked, so rejected weights are recorded too,
         // formatted with two decimals.
         MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, aWeight.toStringFormatted("0.00"));

         if (aWeight.isZero())
            throw new NumberFormatException(Translations.getBundle().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
         if (aWeight.isNegative())
            throw new NumberFormatException(Translations.getBundle().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
         // The limit comes from the settings; a weight equal to the limit is accepted, and only a
         // strictly greater one is rejected.
         if (aWeight.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0)
            throw new NumberFormatException(Translations.getBundle().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));

         // The item index is the table's currently selected row, so the table and the line item
         // list must share row order.
         DocumentItem anItem = editor.getDocument().getLineItems().getItem(editor.tableView.getTable().getSelectedRow());
         anItem.setPrice(aWeight);
         anItem.setActive(true);

         editor.tableView.validate();
         editor.tableView.repaint();

      } catch (ScaleException e) {
         // A communication error is shown as a warning; every other scale error category is shown
         // as an error with the exception attached.
         if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
            editor.session.showWarning("", e.getMessage());
         }
         else {
            editor.session.showError("", e.getMessage(), e);
         }
      } catch (DocumentException e) {
         editor.session.showError("", e.getMessage(), e);
         e.printStackTrace();
      }
   }
}
