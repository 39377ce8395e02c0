package unnamed;

import java.awt.event.ActionListener;

/**
 * Simulates a click on the issue date field's picker button by calling each of its action
 * listeners directly with a null event, so those listeners must not depend on the event.
 */
class SecondaryButtonFirer implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   SecondaryButtonFirer( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      ActionListener[] actionListeners;
      for ( int count = ( actionListeners = editor.issueDateField.getPickerButton().getActionListeners() ).length, i = 0; i < count; i++ )
      {
         actionListeners[ i ].actionPerformed( null );
      }
   }
}
