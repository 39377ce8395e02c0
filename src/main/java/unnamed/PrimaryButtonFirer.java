/*
 * Simulates a click on the delivery date field's picker button by calling each of its action
 * listeners directly with a null event, so those listeners must not depend on the event.
 */
package unnamed;

import java.awt.event.ActionListener;

class PrimaryButtonFirer implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   PrimaryButtonFirer( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      ActionListener[] actionListeners;
      for ( int count = ( actionListeners = editor.deliveryDateField.getPickerButton().getActionListeners() ).length, i = 0; i < count; i++ )
      {
         actionListeners[ i ].actionPerformed( null );
      }
   }
}
