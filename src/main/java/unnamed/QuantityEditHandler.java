/*
 * Reads a weight from the scale service, records it for monitoring, checks that it is positive and
 * within the configured maximum, then passes it to setPrice on the selected line item, marks that
 * item active and redraws the table. Scale communication errors are shown as info and other scale
 * errors as errors.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityEditHandler implements CommandHandler
{
   final InternalDeliveryReturnEditor editor;
   
   QuantityEditHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) throws DataException 
   {
      try
      {
         INumber q = pl.com.galnolix.pcpos7.application.main.MainApplication.getScaleService().readWeight();
         // The reading is recorded before any check, so rejected readings are logged too.
         MonitoringFactory.builder.addSimpleRecord( ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, q.toStringFormatted( "0.00" ) );
         if ( q.isZero() )
            throw new NumberFormatException( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa" ) );
         if ( q.isNegative() )
            throw new NumberFormatException( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna" ) );
         // With a maximum of 100, a reading of 100 passes and 100.5 is rejected; these
         // NumberFormatExceptions are not caught below and reach the caller.
         if ( q.compareTo( TNumbersFactory.createNumber( ApplicationContext.getSettings().getMaxQuantity() ) ) > 0 )
            throw new NumberFormatException( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru" ) );
         // The item is found by the table's selected row index.
         DocumentItem item = editor.getDocument().getLineItems().getItem( editor.tableView.getTable().getSelectedRow() );
         item.setPrice( q );
         item.setActive( true );
         editor.tableView.validate();
         editor.tableView.repaint();
      }
      catch ( ScaleException ex )
      {
         if ( ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR )
            editor.session.showInfo( "", ex.getMessage() );
         else
            editor.session.showError( "", ex.getMessage(), ex );
      }
      catch ( DocumentException ex )
      {
         editor.session.showError( "", ex.getMessage(), ex );
         ex.printStackTrace();
      }
   }
}
