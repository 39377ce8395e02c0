/*
 * Runs copyDifferingQuantities(false) on the ReturnToSupplierEditor; a DocumentException is shown
 * with its message and printed, and a DataException propagates to the caller as declared.
 */
package unnamed;

/**
 * Fills in the document items
 */
class FillItemsHandlerB implements CommandHandler
{
   final ReturnToSupplierEditor editor;
   
   FillItemsHandlerB( ReturnToSupplierEditor ref )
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
         // The error title uses the same message key as the InternalDeliveryReturnEditor handler.
         editor.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEZwrotDostawyWewnetrznej.Blad_podczas_uzupelniania_pozycji" ), documentException.getMessage() );
         documentException.printStackTrace();
      }
   }
}
