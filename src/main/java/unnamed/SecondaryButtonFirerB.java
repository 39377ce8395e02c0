/*
 * Each listener on the ReturnToSupplierEditor's deliveryButton is called directly with a null
 * event, from an array taken before the loop, so listeners added meanwhile do not run.
 */
package unnamed;

import java.awt.event.ActionListener;

/**
 * Fires the action listeners of the delivery button
 */
class SecondaryButtonFirerB implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   SecondaryButtonFirerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) 
   {
      ActionListener[] actionListeners;
      for ( int count = ( actionListeners = editor.deliveryButton.getActionListeners() ).length, i = 0; i < count; i++ )
      {
         actionListeners[ i ].actionPerformed( null );
      }
   }
}
