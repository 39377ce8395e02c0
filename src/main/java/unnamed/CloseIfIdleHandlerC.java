package unnamed;

/**
 * Closes the document unless the close guard is active
 */
class CloseIfIdleHandlerC implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   CloseIfIdleHandlerC( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      if ( !editor.closeGuard.isActive() )
      {
         try
         {
            editor.closeDocument( true );
         }
         catch ( Throwable throwable )
         {
         }
      }
   }
}
