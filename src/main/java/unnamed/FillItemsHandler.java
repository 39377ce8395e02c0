/*
 * Calls copyDifferingQuantities(false) on the InternalDeliveryReturnEditor; a DocumentException is
 * shown with its message and printed, while a DataException propagates to the caller as declared.
 */
package unnamed;

class FillItemsHandler implements CommandHandler
{
   final InternalDeliveryReturnEditor editor;
   
   FillItemsHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) throws DataException
   {
      try
      {
         editor.copyDifferingQuantities( false );
      }
      catch ( DocumentException documentException )
      {
         editor.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEZwrotDostawyWewnetrznej.Blad_podczas_uzupelniania_pozycji" ), documentException.getMessage() );
         documentException.printStackTrace();
      }
   }
}
