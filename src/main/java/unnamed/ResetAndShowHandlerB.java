/*
 * Runs editComment, then sets the text of the comment field's component, which must be a
 * JTextField, to the holder's current value with no prefix.
 */
package unnamed;

import javax.swing.JTextField;

class ResetAndShowHandlerB implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   ResetAndShowHandlerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) 
   {
      editor.editComment();
      ((JTextField)editor.commentField.getComponent()).setText( editor.documentHolder.getCurrent() );
   }
}
