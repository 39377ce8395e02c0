/*
 * Prints the InternalDeliveryReturnEditor's label buffer; a FormatException is shown to the user
 * with its localized message, printed, and not rethrown.
 */
package unnamed;

class ExternalDeliveryPrinter implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   ExternalDeliveryPrinter( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      try
      {
         editor.printLabelBuffer();
      }
      catch ( FormatException ex )
      {
         editor.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Blad_podczas_wydruku_etykiet" ), ex.getLocalizedMessage() );
         ex.printStackTrace();
      }
   }
}
