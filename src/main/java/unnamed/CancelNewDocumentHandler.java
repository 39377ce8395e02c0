/*
 * Asks the session a yes/no question built from a localized message and, only when the answer is
 * YES, calls setModal(true) on the held InternalDeliveryReturnEditor.
 */
package unnamed;

class CancelNewDocumentHandler implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   CancelNewDocumentHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      try
      {
         if ( editor.session.createDialog( "", DeliveryMessages2.getInstance().getString( "TVEInternalDeliveryCorrection.Rezygnacja_z_nowego_dokumentu" ) ) == YesNoOption.YES )
            editor.setModal( true );
      }
      catch ( ProcessingException ex )
      {
         // A ProcessingException from the dialog or from setModal is printed and not rethrown.
         ex.printStackTrace();
      }
   }
}
